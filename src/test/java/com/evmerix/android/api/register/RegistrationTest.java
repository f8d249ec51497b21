/*
 * Checks that opening the library registers the device for push. The test subscribes itself on the
 * app's bus, records the token from the RegisterEvent and the Registered reply, waits for the
 * reply, then checks the token's sender suffix and that proofing is off.
 */
package com.evmerix.android.api.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evmerix.android.KioskRun;
import com.evmerix.android.app.OomphApplication;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import device.Device;

public class RegistrationTest extends KioskRun {
    private String token;
    private Registered registered;

    @Subscribe
    public void onRegisterEvent(RegisterEvent event) {
        token = event.getGcmToken();
    }

    @Subscribe
    public void onRegistered(Registered event) {
        registered = event;
    }

    @Test
    public void libraryRegistersTheDeviceForPush() {
        ((OomphApplication) RuntimeEnvironment.getApplication()).getBus().register(this);

        library(3);
        Device.until(() -> registered != null);

        // The token ends with a colon and the sender id, the same id GcmListenerTest sends its
        // message from.
        assertTrue(token.endsWith(":123456789012"));
        assertEquals(Boolean.FALSE, registered.getIsProofing());
    }
}
