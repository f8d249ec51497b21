package com.evmerix.android.util;

/**
 * {@link PermissionHelper} permission helper needs this type,
 * so it can choose support permission type
 */
public enum  PermissionType {
    /**
     * support location permission type
     */
    LOCATION,
    /**
     * support calling permission type
     */
    CALL,
    /**
     * support storage permission type
     */
    STORAGE,
}
