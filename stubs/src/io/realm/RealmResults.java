// Stand-in for the Realm 0.8x library, written for this project from what its callers use.
// It is not the real Realm library: data lives in memory only, for the life of the process.

package io.realm;

import io.realm.internal.ColumnType;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.AbstractList;
import java.util.Comparator;
import java.util.List;

/** The managed objects a query found: a snapshot taken when the query ran. */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Table table;
    private final List<E> objects;

    RealmResults(Table table, List<E> objects) {
        this.table = table;
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /** Throws IndexOutOfBoundsException when the results are empty. */
    public E first() {
        return objects.get(0);
    }

    /** Sorts the results in place (a stable sort) by a string, integer or boolean field. */
    public void sort(String field, boolean ascending) {
        long column = table.getColumnIndex(field);
        if (column == -1) {
            throw new IllegalArgumentException("Field '" + field + "' does not exist in " + table.getName());
        }
        ColumnType type = table.getColumnType(column);
        Comparator<E> order = (a, b) -> compare(type, column, a.row, b.row);
        objects.sort(ascending ? order : order.reversed());
    }

    private static int compare(ColumnType type, long column, Row a, Row b) {
        switch (type) {
            case STRING:
                String x = a.getString(column);
                String y = b.getString(column);
                return (x == null ? "" : x).compareTo(y == null ? "" : y);
            case INTEGER:
                return Long.compare(a.getLong(column), b.getLong(column));
            default:
                return Boolean.compare(a.getBoolean(column), b.getBoolean(column));
        }
    }
}
