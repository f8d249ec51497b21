/*
 * Turns a RegisterEvent from the bus into an API register call with device data plus the stored
 * app data as a map. It then posts Registered with the server's proofing flag.
 */
package com.evmerix.android.api.register;

import android.content.Context;

import com.evmerix.android.api.ApiService;
import com.evmerix.android.api.OomphApi;
import com.evmerix.android.config.AppData;
import com.evmerix.android.database.Query;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import io.realm.Realm;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterService extends ApiService {
    public RegisterService(OomphApi api, Bus bus, Context c) {
        super(api, bus, c);
    }

    @Subscribe
    public void onRegister(RegisterEvent event) {
        try (Realm realm = Realm.getInstance(c)) {

            RegisterData data = new RegisterData(
                    "8.3", 296049,
                    475946, "NO_NOTIFICATION_DEVICE_TOKEN",
                    "iPad Simulator", "iPhone OS");


            // The request is sent only if app data is stored; otherwise the event is dropped.
            Query.getAppData(realm).foreachDoEffect(ad -> register(data, ad));
        }
    }

    private void register(RegisterData data, AppData appData) {
        // Runs on the io scheduler and delivers on the main thread; errors are only printed, so no
        // Registered follows.
        api.register(data, AppData.toHashMap(appData))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(registerResponse -> bus.post(new Registered(registerResponse.getIsProofing())), throwable -> throwable.printStackTrace());

    }
}
