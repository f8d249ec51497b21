// Stand-in for the Realm 0.8x library, written for this project from what its callers use.
// It is not the real Realm library: data lives in memory only, for the life of the process.

package io.realm;

import io.realm.internal.Row;

/**
 * Base class of the model classes. A plain instance holds its own field values; a managed one is
 * a proxy (io.realm.XRealmProxy) whose accessors read and write the bound row.
 */
public abstract class RealmObject {

    /** Set on managed objects only; transient, so Gson neither reads nor fills them. */
    protected transient Realm realm;
    protected transient Row row;

    /** True while the object is bound to a row that is still stored, and its Realm is open. */
    public boolean isValid() {
        return row != null && !realm.isClosed() && row.isAttached();
    }

    /** Deletes the bound row from its table; must run inside a write transaction. */
    public void removeFromRealm() {
        if (row == null) {
            throw new IllegalStateException("Only objects stored in a Realm can be removed from it.");
        }
        realm.checkIfValid();
        if (!row.isAttached()) {
            throw new IllegalStateException("The object has already been removed from the Realm.");
        }
        row.getTable().remove(row.getIndex());
    }
}
