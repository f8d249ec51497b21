// Stand-in for the Realm 0.8x library, written for this project from what its callers use.
// It is not the real Realm library: data lives in memory only, for the life of the process.

package io.realm.internal;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * An in-memory table of typed columns and rows. Its methods synchronize on the table, and changing
 * rows requires the current thread to hold the file's write lock.
 */
public class Table {
    private final String name;
    private final ReentrantLock writeLock;
    private final List<String> columnNames = new ArrayList<>();
    private final List<ColumnType> columnTypes = new ArrayList<>();
    private final Set<Long> searchIndexes = new HashSet<>();
    private final List<Row> rows = new ArrayList<>();
    private long primaryKey = -2;

    Table(String name, ReentrantLock writeLock) {
        this.name = name;
        this.writeLock = writeLock;
    }

    public String getName() {
        return name;
    }

    public synchronized long addColumn(ColumnType type, String name) {
        columnNames.add(name);
        columnTypes.add(type);
        for (Row row : rows) {
            row.values.add(defaultValue(type));
        }
        return columnNames.size() - 1;
    }

    public synchronized void addSearchIndex(long column) {
        searchIndexes.add(column);
    }

    public synchronized boolean hasSearchIndex(long column) {
        return searchIndexes.contains(column);
    }

    public synchronized long getColumnCount() {
        return columnNames.size();
    }

    public synchronized String getColumnName(long column) {
        return columnNames.get((int) column);
    }

    public synchronized ColumnType getColumnType(long column) {
        return columnTypes.get((int) column);
    }

    /** Returns -1 when there is no column of that name. */
    public synchronized long getColumnIndex(String name) {
        return columnNames.indexOf(name);
    }

    /** Returns the key column's index, or -2 when the table has no primary key. */
    public synchronized long getPrimaryKey() {
        return primaryKey;
    }

    public synchronized void setPrimaryKey(String name) {
        if (getColumnIndex(name) == -1) {
            throw new IllegalArgumentException("No column '" + name + "' in " + this.name);
        }
        primaryKey = getColumnIndex(name);
    }

    /** Returns the index of the first row holding value in the column, or -1. */
    public synchronized long findFirstString(long column, String value) {
        for (int i = 0; i < rows.size(); i++) {
            if (Objects.equals(value, rows.get(i).values.get((int) column))) {
                return i;
            }
        }
        return -1;
    }

    public synchronized Row getUncheckedRow(long index) {
        return rows.get((int) index);
    }

    /** Appends a row of default values ("", 0, false) and returns its index. */
    public synchronized long addEmptyRow() {
        checkWritable();
        List<Object> values = new ArrayList<>();
        for (ColumnType type : columnTypes) {
            values.add(defaultValue(type));
        }
        rows.add(new Row(this, values));
        return rows.size() - 1;
    }

    /** Removes a row: later rows move up one place, and the removed Row is detached. */
    public synchronized void remove(long index) {
        checkWritable();
        rows.remove((int) index).attached = false;
    }

    /** Returns a copy of the list of rows. */
    public synchronized List<Row> getRows() {
        return new ArrayList<>(rows);
    }

    synchronized long indexOf(Row row) {
        return row.attached ? rows.indexOf(row) : -1;
    }

    synchronized Object get(Row row, long column) {
        checkAttached(row);
        return row.values.get((int) column);
    }

    synchronized void set(Row row, long column, Object value) {
        checkWritable();
        checkAttached(row);
        row.values.set((int) column, value);
    }

    private void checkWritable() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a write transaction.");
        }
    }

    private void checkAttached(Row row) {
        if (!row.attached) {
            throw new IllegalStateException("The row has been removed from " + name);
        }
    }

    private static Object defaultValue(ColumnType type) {
        return type == ColumnType.STRING ? "" : type == ColumnType.INTEGER ? (Object) 0L : false;
    }
}
