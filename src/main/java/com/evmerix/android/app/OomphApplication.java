/*
 * At process start, registers itself and three API services on the shared Otto bus, and seeds a
 * Realm AppData record from the bundled config when none is stored yet. The config is read once
 * through ConfigReader; if reading fails, the Validation holds the error and seeding is skipped
 * without a message. Each service gets the shared bus and this application as its context, so
 * events posted anywhere in the app reach them from then on.
 */
package com.evmerix.android.app;

import android.support.multidex.MultiDexApplication;

import com.evmerix.android.R;
import com.evmerix.android.api.OomphApiClient;
import com.evmerix.android.api.content.ContentsService;
import com.evmerix.android.api.download.DownloadService;
import com.evmerix.android.api.register.RegisterService;
import com.evmerix.android.api.register.Registered;
import com.evmerix.android.config.AppData;
import com.evmerix.android.config.ConfigReader;
import com.evmerix.android.config.Installation;
import com.evmerix.android.database.Query;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import fj.data.Option;

import io.realm.Realm;

public class OomphApplication extends MultiDexApplication {
    /**
     * The bus comes from BusProvider, and getBus hands it to components that hold the application.
     */
    private Bus bus = BusProvider.getInstance();

    @Override
    public void onCreate() {
        super.onCreate();
        bus.register(this);

        // try-with-resources closes this Realm once seeding ends, whether or not the config
        // loaded.
        try (Realm realm = Realm.getInstance(this))
        {
            ConfigReader.config.f(this).foreachDoEffect(cfg -> configAppData(realm, cfg.getBundle_id()));
        }

        final RegisterService registerService = new RegisterService(OomphApiClient.client(), bus, this);
        bus.register(registerService);

        final ContentsService contentsService = new ContentsService(OomphApiClient.issuesClient(), bus, this);
        bus.register(contentsService);

        final DownloadService dlService = new DownloadService(OomphApiClient.client(), bus, this);
        bus.register(dlService);

    }

    /**
     * Creates the AppData row only when Query finds none, so later launches keep the stored
     * values, including the installation id. All fields except bundle_id and udid get fixed
     * strings, and idiom is one of two strings chosen by the R.bool.isTablet resource.
     */
    private void configAppData(Realm r, String bundle_id) {
        Realm ra = Realm.getInstance(this);
        Option<AppData> appDataOption = Query.getAppData(r);
        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (appDataOption.isNone()) {
            ra.beginTransaction();
            AppData ad = ra.createObject(AppData.class);
            ad.setMagdata_version("26");
            ad.setBundle_id(bundle_id);
            ad.setUdid(Installation.id(this));
            ad.setDisplay("768x1024");
            if (tabletSize) {
                ad.setIdiom("iPad");
            } else {
                ad.setIdiom("iPhone");
            }
            ad.setTimezone("Europe/Amsterdam");
            ad.setScale("1.0");
            ad.setBundle_version("1.0.0");
            ra.commitTransaction();
        }
        ra.close();
    }


    @Subscribe
    public void onRegistered(Registered event){
        event.getIsProofing();
    }

    public Bus getBus() {
        return bus;
    }
}
