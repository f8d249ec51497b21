// Stand-in for the Realm 0.8x library, written for this project from what its callers use.
// It is not the real Realm library: data lives in memory only, for the life of the process.

package io.realm.internal;

public enum ColumnType {
    STRING, INTEGER, BOOLEAN
}
