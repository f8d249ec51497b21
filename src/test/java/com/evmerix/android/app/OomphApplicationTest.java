/*
 * Checks what the application sets up at start: exactly one AppData row seeded from config, with
 * the installation id and an idiom chosen by screen size. It also checks that a contents service
 * answers a ContentsEvent on the app's bus by storing the served issues in Realm.
 */
package com.evmerix.android.app;

import static org.junit.Assert.assertEquals;

import com.evmerix.android.KioskRun;
import com.evmerix.android.api.content.ContentsEvent;
import com.evmerix.android.config.AppData;
import com.evmerix.android.config.Installation;
import com.evmerix.android.database.Query;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import device.Device;

public class OomphApplicationTest extends KioskRun {

    @Test
    public void setUpSeedsAppDataFromConfigAndPutsServicesOnTheBus() {
        OomphApplication app = (OomphApplication) RuntimeEnvironment.getApplication();
        try (Realm realm = Realm.getInstance(app)) {
            assertEquals(1, realm.where(AppData.class).findAll().size());
            AppData ad = Query.getAppData(realm).some();
            assertEquals("com.evmerix.kiosk", ad.getBundle_id());
            // Installation.id reads back the same file the app wrote, so equal values show that
            // AppData took its udid from it.
            assertEquals(Installation.id(app), ad.getUdid());
            assertEquals("iPhone", ad.getIdiom());

            // ContentsService answers on the app's bus
            app.getBus().post(new ContentsEvent());
            // The reply arrives asynchronously, so the test waits for the first stored issues
            // before counting them; the sample catalogue serves 3.
            Device.until(() -> !Query.getIssues(realm).isEmpty());
            assertEquals(3, Query.getIssues(realm).size());
        }
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletIdiom() {
        try (Realm realm = Realm.getInstance(RuntimeEnvironment.getApplication())) {
            // The sw600dp qualifier gives a smallest width of at least 600dp, which yields iPad;
            // the default w411dp screen in the other test yields iPhone.
            assertEquals("iPad", Query.getAppData(realm).some().getIdiom());
        }
    }
}
