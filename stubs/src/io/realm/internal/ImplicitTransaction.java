// Stand-in for the Realm 0.8x library, written for this project from what its callers use.
// It is not the real Realm library: data lives in memory only, for the life of the process.

package io.realm.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The tables of one Realm file, shared by every instance and thread that opens it, and the file's
 * write lock: rows may only be changed by the thread holding it.
 */
public class ImplicitTransaction {
    private final String path;
    private final ReentrantLock writeLock = new ReentrantLock();
    private final Map<String, Table> tables = new HashMap<>();

    public ImplicitTransaction(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public ReentrantLock getWriteLock() {
        return writeLock;
    }

    public synchronized boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    /**
     * Returns the named table, creating an empty one when it is absent.
     */
    public synchronized Table getTable(String name) {
        if (!tables.containsKey(name)) {
            tables.put(name, new Table(name, writeLock));
        }
        return tables.get(name);
    }
}
