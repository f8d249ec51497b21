package com.evmerix.android.util;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GooglePlayServicesChecker {

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Check the device to make sure it has the Google Play Services APK. If it
     * doesn't, display a dialog that allows users to download the APK from the
     * Google Play Store or enable it in the device's system settings.
     */
    public static boolean checkPlayServices(Activity c, String tag) {
        // Returns true only on SUCCESS. A recoverable error shows the resolution dialog with
        // request code 9000; any other error finishes the activity. Both failure paths return
        // false.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(c);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, c, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(tag, "This device is not supported.");
                c.finish();
            }
            return false;
        }
        return true;
    }
}
