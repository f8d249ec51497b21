/*
 * Bus event carrying the GCM token obtained by RegistrationIntentService.
 */
package com.evmerix.android.api.register;

public class RegisterEvent {
    String gcmToken;
    public RegisterEvent(String gcmToken) {
        this.gcmToken = gcmToken;
    }

    public String getGcmToken() {
        return gcmToken;
    }
}
