package com.evmerix.android;

/**
 * Custom permissions to protect broadcast messages from other apps.
 */
public final class Manifest {
    /**
     * Full permission name, prefixed with the app package so it cannot clash with another app's
     * permission of the same short name.
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "com.evmerix.android.permission.C2D_MESSAGE";
    }
}
