// Stand-in for the Realm 0.8x library, written for this project from what its callers use.
// It is not the real Realm library: data lives in memory only, for the life of the process.

package io.realm;

import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/** A query on one model class's table; its conditions are joined with "and". */
public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Table table;
    private final List<Predicate<Row>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz, Table table) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = table;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        long column = column(field);
        conditions.add(row -> Objects.equals(row.getString(column), value));
        return this;
    }

    public RealmQuery<E> contains(String field, String value) {
        long column = column(field);
        conditions.add(row -> row.getString(column) != null && row.getString(column).contains(value));
        return this;
    }

    public RealmQuery<E> greaterThan(String field, long value) {
        long column = column(field);
        conditions.add(row -> row.getLong(column) > value);
        return this;
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, long value) {
        long column = column(field);
        conditions.add(row -> row.getLong(column) <= value);
        return this;
    }

    /** Returns the matching objects in table order. */
    public RealmResults<E> findAll() {
        realm.checkIfValid();
        List<E> found = new ArrayList<>();
        synchronized (table) {
            for (Row row : table.getRows()) {
                if (matches(row)) {
                    found.add(realm.bind(clazz, row));
                }
            }
        }
        return new RealmResults<>(table, found);
    }

    public RealmResults<E> findAllSorted(String field, boolean ascending) {
        RealmResults<E> results = findAll();
        results.sort(field, ascending);
        return results;
    }

    /** Returns the first matching object, or null when none matches. */
    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.first();
    }

    private boolean matches(Row row) {
        for (Predicate<Row> condition : conditions) {
            if (!condition.test(row)) {
                return false;
            }
        }
        return true;
    }

    private long column(String field) {
        long column = table.getColumnIndex(field);
        if (column == -1) {
            throw new IllegalArgumentException("Field '" + field + "' does not exist in " + table.getName());
        }
        return column;
    }
}
