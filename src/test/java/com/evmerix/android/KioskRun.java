/*
 * Base for the app's Robolectric tests. Once per class it makes a temporary catalogue directory,
 * starts ApiServer on it and points the app's api at that server through the oomph.base_url
 * property. Before each test it copies the sample catalogue in again, and after each test it
 * clears the bus singleton. Helpers launch the app through StartActivity into LibraryActivity,
 * edit the served issue listing, and read back card, dialog and view texts, so subclasses can
 * drive the app and check what a user would see.
 */
package com.evmerix.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmerix.android.app.BusProvider;
import com.evmerix.android.ui.LibraryActivity;
import com.evmerix.android.ui.StartActivity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import device.Device;
import device.DeviceDownloadManager;
import publisher.ApiServer;

/**
 * Runs the app on Robolectric as a device does, against the publisher API stand-in serving a
 * fresh copy of the sample catalogue for each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceDownloadManager.class, qualifiers = "w411dp-h891dp")
public abstract class KioskRun {
    /**
     * Shared by every test in the class; tests may change files here, and the next test's fresh
     * copy replaces them.
     */
    protected static File catalogue;
    private static ApiServer server;

    @BeforeClass
    public static void startApi() throws Exception {
        catalogue = Files.createTempDirectory("catalogue").toFile();
        server = new ApiServer(catalogue).start();
        // OomphApiClient.client() reads this property each time it builds a client, so every
        // client the app makes talks to this server.
        System.setProperty("oomph.base_url", server.baseUrl());
    }

    @AfterClass
    public static void stopApi() {
        server.stop();
    }

    @Before
    public void freshCatalogue() throws Exception {
        // No Play Store on this device: binding to its billing service fails
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        // Cleaning first removes files a test added, not only files it changed; if catalogue.dir
        // is unset, new File(null) throws NullPointerException.
        FileUtils.cleanDirectory(catalogue);
        FileUtils.copyDirectory(new File(System.getProperty("catalogue.dir")), catalogue);
    }

    /** The next test's app gets a bus of its own. */
    @After
    public void freshBus() throws Exception {
        // Once the static field is null, BusProvider builds a new Bus on its next getInstance, so
        // subscribers registered in one test cannot receive the next test's events; reflection is
        // needed because the field is private and has no reset.
        Field bus = BusProvider.class.getDeclaredField("bus");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Changes a field of an issue in the catalogue's listing; a null field drops the issue. */
    protected static void listing(String productId, String field, Object value) throws Exception {
        // Example: listing(pid, "version", 2) sets that issue's "version" to 2 in issues.json, and
        // listing(pid, null, null) removes the issue. Only the first issue with that product_id is
        // touched; an unknown id leaves the content unchanged, though the file is still rewritten.
        File file = new File(catalogue, "issues.json");
        JsonObject json = JsonParser.parseString(FileUtils.readFileToString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray issues = json.getAsJsonArray("issues");
        for (int i = 0; i < issues.size(); i++) {
            JsonObject issue = issues.get(i).getAsJsonObject();
            if (issue.get("product_id").getAsString().equals(productId)) {
                if (field == null) {
                    // The break right after the removal keeps the loop from reading the shifted
                    // array any further.
                    issues.remove(i);
                } else {
                    // JsonObject.add replaces an existing member of the same name, and Gson turns
                    // the value into the matching JSON type; for example, an Integer becomes a
                    // number.
                    issue.add(field, new Gson().toJsonTree(value));
                }
                break;
            }
        }
        FileUtils.writeStringToFile(file, json.toString(), StandardCharsets.UTF_8);
    }

    protected static String serverRoot() {
        return server.baseUrl().replace("/api/v1/", "");
    }

    /** Starts StartActivity with the intent and taps Allow on its storage permission request. */
    protected static StartActivity startGranted(Intent intent) {
        // setup runs create, start and resume, during which StartActivity asks for the permission;
        // the shadow records that request instead of showing a dialog.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        // The permission is granted at package level as well as answered in the callback, so later
        // permission checks agree with the simulated Allow tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        return start;
    }

    /** Launches the app and follows into the library until its refresh shows the cards. */
    protected static ActivityController<LibraryActivity> library(int cards) {
        StartActivity start = startGranted(new Intent(Intent.ACTION_MAIN));
        // The library is built from the intent StartActivity fired, so it gets whatever extras
        // StartActivity passes on.
        ActivityController<LibraryActivity> library = Robolectric.buildActivity(
                LibraryActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        // The grid fills only after the refresh, so the helper waits until exactly the expected
        // number of cards is shown.
        Device.until(() -> cards(library.get()).size() == cards);
        return library;
    }

    protected static List<View> cards(Activity library) {
        // Counts only attached child views, meaning the cards laid out on the w411dp-h891dp screen
        // set in @Config, not the adapter's full item count.
        RecyclerView grid = library.findViewById(R.id.library_grid_view);
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            cards.add(grid.getChildAt(i));
        }
        return cards;
    }

    protected static View card(Activity library, String title) {
        for (View card : cards(library)) {
            if (text(card, R.id.issue_title).equals(title)) {
                return card;
            }
        }
        // Returns null when no card shows that title; button() then throws NullPointerException.
        return null;
    }

    protected static String button(Activity library, String title) {
        return text(card(library, title), R.id.issue_button);
    }

    protected static String text(View view, int id) {
        View v = view.findViewById(id);
        // Hidden or gone views read as "", so a test can assert that a label is absent by
        // comparing with ""; if the id is missing from the view, this throws NullPointerException.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
    }

    /** Every text a view tree shows. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown needs the view and all its ancestors to be visible, so text hidden at any level
        // is skipped; the result is depth-first, with each parent before its children.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    protected static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty list when no dialog has been shown yet.
        return dialog == null ? new ArrayList<>() : texts(dialog.getWindow().getDecorView());
    }
}
