/*
 * Holds the device details sent as the body of the API register call.
 */
package com.evmerix.android.api.register;

public class RegisterData {
    public String device_system_version;
    public int device_mb_free;
    public int device_mb_capacity;
    public String device_token;
    public String device_model;
    public String device_system_name;

    /**
     * Free and capacity arrive as Integer and are unboxed into int fields, so passing null throws
     * NullPointerException.
     */
    public RegisterData(String device_system_version, Integer device_mb_free, Integer device_mb_capacity, String device_token, String device_model, String device_system_name) {
        this.device_system_version = device_system_version;
        this.device_mb_free = device_mb_free;
        this.device_mb_capacity = device_mb_capacity;
        this.device_token = device_token;
        this.device_model = device_model;
        this.device_system_name = device_system_name;
    }
}
