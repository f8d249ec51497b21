/*
 * Base class that holds the Retrofit api, the Otto bus and the Android context that subclasses use
 * for calls and results.
 */
package com.evmerix.android.api;

import android.content.Context;

import com.squareup.otto.Bus;

import javax.inject.Inject;

/**
 * Encapsulates Retrofit calls
 * via Otto notification
 */
public class ApiService {
    public OomphApi api;
    public Bus bus;
    public Context c;

    @Inject
    public ApiService(OomphApi api, Bus bus, Context c) {
        this.api = api;
        this.bus = bus;
        this.c = c;
    }

}
