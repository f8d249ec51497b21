// Stand-in for the Realm 0.8x library, written for this project from what its callers use.
// It is not the real Realm library: data lives in memory only, for the life of the process.

package io.realm.internal;

import java.util.List;

/**
 * One row of a Table. Removing other rows does not move a Row's data; once removed itself it is
 * detached and can no longer be read or written.
 */
public class Row {
    private final Table table;
    final List<Object> values;
    boolean attached = true;

    Row(Table table, List<Object> values) {
        this.table = table;
        this.values = values;
    }

    public Table getTable() {
        return table;
    }

    /** Returns the row's current position in its table, or -1 once it has been removed. */
    public long getIndex() {
        return table.indexOf(this);
    }

    public boolean isAttached() {
        synchronized (table) {
            return attached;
        }
    }

    public String getString(long column) {
        return (String) table.get(this, column);
    }

    public void setString(long column, String value) {
        table.set(this, column, value);
    }

    public long getLong(long column) {
        return (Long) table.get(this, column);
    }

    public void setLong(long column, long value) {
        table.set(this, column, value);
    }

    public boolean getBoolean(long column) {
        return (Boolean) table.get(this, column);
    }

    public void setBoolean(long column, boolean value) {
        table.set(this, column, value);
    }
}
