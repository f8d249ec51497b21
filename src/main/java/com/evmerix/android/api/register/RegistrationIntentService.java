/*
 * Fetches a GCM token on the IntentService worker thread and hands it to server registration. The
 * app config supplies the sender id and InstanceID issues the token. The token is logged and
 * posted on the app bus as a RegisterEvent for RegisterService. A missing config or failed fetch
 * ends the intent without posting.
 */
package com.evmerix.android.api.register;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.evmerix.android.app.OomphApplication;
import com.evmerix.android.config.Config;
import com.evmerix.android.config.ConfigReader;
import com.google.android.gms.iid.InstanceID;
import com.squareup.otto.Bus;

import fj.F;
import fj.Try;
import fj.data.Validation;
import fj.function.Effect1;
import fj.function.Try2;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";
    private static final String[] TOPICS = {"global"};

    /**
     * Try.f turns getToken's IOException into a failed Validation, which foreachDoEffect skips
     * instead of throwing. getToken is declared later but is read only when this lambda runs,
     * after construction.
     */
    private F<Config, Validation<IOException, String>> getGcmToken = con -> {
        InstanceID instanceID = InstanceID.getInstance(this);
        return Try.f(this.getToken).f(instanceID, con);
    };

    private Try2<InstanceID, Config, String, IOException> getToken = (i, c) -> i.getToken(c.getGcm_sender_id(), "GCM", null);

    private Effect1<String> sendRegistrationToServer = token -> getBus().post(new RegisterEvent(token));

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PreferenceManager.getDefaultSharedPreferences(this);
        try {
            synchronized (TAG) {
                ConfigReader.config.f(this).foreachDoEffect(con ->
                    getGcmToken.f(con).foreachDoEffect(token -> {
                        Log.i(TAG, "GCM Registration Token: " + token);
                        sendRegistrationToServer.f(token);
                    })
                );
            }
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
        }
    }

    private Bus getBus() {
        OomphApplication app = (OomphApplication) getApplication();
        return app.getBus();
    }
}
