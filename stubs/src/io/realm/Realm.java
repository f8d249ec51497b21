// Stand-in for the Realm 0.8x library, written for this project from what its callers use.
// It is not the real Realm library: data lives in memory only, for the life of the process.

package io.realm;

import android.content.Context;

import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One thread's handle on a Realm file. A file's tables live in memory, shared by every instance and
 * thread of the process, with one write transaction at a time per file. Managed objects are the
 * generated proxies (io.realm.XRealmProxy for model class X), used by reflection.
 */
public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Map<String, ImplicitTransaction> FILES = new HashMap<>();
    /** Tables already built and validated, keyed by file path and model class name. */
    private static final Map<String, Table> TABLES = new HashMap<>();
    private static final ThreadLocal<Map<String, Realm>> OPEN = ThreadLocal.withInitial(HashMap::new);

    private final ImplicitTransaction file;
    private final ReentrantLock writeLock;
    private final List<RealmChangeListener> listeners = new ArrayList<>();
    private int openCount;
    private volatile boolean closed;

    private Realm(ImplicitTransaction file) {
        this.file = file;
        this.writeLock = file.getWriteLock();
    }

    /** Returns this thread's instance for the app's file; each call must be matched by a close(). */
    public static Realm getInstance(Context context) {
        return getInstance(new File(context.getFilesDir(), "default.realm").getPath());
    }

    static Realm getInstance(String path) {
        Realm realm = OPEN.get().get(path);
        if (realm == null) {
            synchronized (FILES) {
                if (!FILES.containsKey(path)) {
                    FILES.put(path, new ImplicitTransaction(path));
                }
                realm = new Realm(FILES.get(path));
            }
            OPEN.get().put(path, realm);
        }
        realm.openCount++;
        return realm;
    }

    /** Ends the instance once every getInstance that returned it has been closed. */
    @Override
    public void close() {
        if (closed || --openCount > 0) {
            return;
        }
        closed = true;
        listeners.clear();
        OPEN.get().remove(getPath(), this);
        if (writeLock.isHeldByCurrentThread()) {
            writeLock.unlock();
        }
    }

    boolean isClosed() {
        return closed;
    }

    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public String getPath() {
        return file.getPath();
    }

    /** Waits until no other thread is writing to the file, then starts a write transaction. */
    public void beginTransaction() {
        checkIfValid();
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Nested transactions are not allowed.");
        }
        writeLock.lock();
    }

    /** Ends the write transaction, then runs this instance's change listeners on this thread. */
    public void commitTransaction() {
        checkIfValid();
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("No write transaction is open on this thread.");
        }
        writeLock.unlock();
        for (RealmChangeListener listener : new ArrayList<>(listeners)) {
            listener.onChange();
        }
    }

    /** Runs the block in a write transaction; if it throws, the transaction ends and it goes on. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        boolean done = false;
        try {
            transaction.execute(this);
            done = true;
        } finally {
            if (!done && writeLock.isHeldByCurrentThread()) {
                writeLock.unlock();
            }
        }
        commitTransaction();
    }

    public void addChangeListener(RealmChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener listener) {
        listeners.remove(listener);
    }

    /** Adds a row of default values ("", 0, false) and returns its managed object. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        Table table = getTable(clazz);
        return bind(clazz, table.getUncheckedRow(table.addEmptyRow()));
    }

    /** Sets the (string) primary key too, null as ""; throws if a row with that key exists. */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKey) {
        Table table = getTable(clazz);
        long column = table.getPrimaryKey();
        String key = primaryKey == null ? "" : primaryKey.toString();
        if (table.findFirstString(column, key) != -1) {
            throw new IllegalArgumentException("Primary key constraint broken: " + clazz.getSimpleName() + " '" + key + "' exists already.");
        }
        E object = createObject(clazz);
        object.row.setString(column, key);
        return object;
    }

    /** Stores a copy of a plain object and returns it; throws if the primary key is taken. */
    public <E extends RealmObject> E copyToRealm(E object) {
        return copyOrUpdate(object, false);
    }

    /** Like copyToRealm, but overwrites the stored object with the same primary key, if any. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return copyOrUpdate(object, true);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz, getTable(clazz));
    }

    /**
     * Returns the model class's table. On its first use for the file the proxy builds it
     * (initTable) and checks it (validateTable, which also sets the proxy's column indexes).
     */
    public Table getTable(Class<? extends RealmObject> clazz) {
        checkIfValid();
        Class<?> proxy = proxyClass(clazz);
        synchronized (TABLES) {
            String key = getPath() + "\n" + proxy.getName();
            if (!TABLES.containsKey(key)) {
                Table table = (Table) call(proxy, "initTable", new Class<?>[] {ImplicitTransaction.class}, file);
                call(proxy, "validateTable", new Class<?>[] {ImplicitTransaction.class}, file);
                TABLES.put(key, table);
            }
            return TABLES.get(key);
        }
    }

    /** Makes a managed object (a proxy) bound to the row. */
    <E extends RealmObject> E bind(Class<E> clazz, Row row) {
        E object;
        try {
            object = clazz.cast(proxyClass(clazz).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create a managed " + clazz.getName(), e);
        }
        object.realm = this;
        object.row = row;
        return object;
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copyOrUpdate(E object, boolean update) {
        Class<? extends RealmObject> model = modelClass(object.getClass());
        getTable(model);
        Map<RealmObject, RealmObjectProxy> cache = new IdentityHashMap<>();
        return (E) call(proxyClass(model), "copyOrUpdate", new Class<?>[] {Realm.class, model, boolean.class, Map.class},
                this, object, update, cache);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends RealmObject> modelClass(Class<? extends RealmObject> clazz) {
        while (RealmObjectProxy.class.isAssignableFrom(clazz)) {
            clazz = (Class<? extends RealmObject>) clazz.getSuperclass();
        }
        return clazz;
    }

    private static Class<?> proxyClass(Class<? extends RealmObject> clazz) {
        Class<?> model = modelClass(clazz);
        try {
            return Class.forName("io.realm." + model.getSimpleName() + "RealmProxy", true, model.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(model.getName() + " is not part of the schema for this Realm.", e);
        }
    }

    /** Calls a static method of a proxy class, passing on what it throws. */
    private static Object call(Class<?> proxy, String method, Class<?>[] types, Object... args) {
        try {
            return proxy.getMethod(method, types).invoke(null, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot call " + proxy.getName() + "." + method, e);
        }
    }
}
