package com.evmerix.android.app;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Holds the app's one Otto Bus. Events are posted from IntentService worker threads as well as
 * the main thread, so the bus takes posts from any thread.
 */
public class BusProvider {
    private static Bus bus;

    public static synchronized Bus getInstance() {
        if (bus == null) {
            bus = new Bus(ThreadEnforcer.ANY);
        }
        return bus;
    }
}
