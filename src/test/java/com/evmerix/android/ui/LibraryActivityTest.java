/*
 * Drives the library screen against the catalogue that KioskRun serves. It covers the refresh
 * listing, downloads and their md5 check, content updates, activity lifecycle while requests are
 * pending, and rebinding a card. Tests build the activity with the base's library helper, find
 * cards by title and move background work along with Device.until and Device.downloads. Catalogue
 * files are edited in place after a download is requested, so the bytes served no longer match the
 * md5 already handed out. Realm state is read through the activity's Realm, or through a fresh
 * Realm once the activity has been destroyed.
 */
package com.evmerix.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evmerix.android.KioskRun;
import com.evmerix.android.R;
import com.evmerix.android.api.content.Issue;
import com.evmerix.android.api.download.downloader.events.DownloadComplete;
import com.evmerix.android.app.OomphApplication;
import com.evmerix.android.content.ContentHelper;
import com.evmerix.android.database.Query;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import device.Device;

import io.realm.Realm;

public class LibraryActivityTest extends KioskRun {

    private static Issue issue(LibraryActivity library, String productId) {
        // some() takes the value out of the option, so this suits only product ids the catalogue
        // is known to list.
        return Query.getIssueByProductId(library.getRealm(), productId).some();
    }

    /** The issue's installed md5 as stored now, read through a Realm of its own; null for no issue. */
    private static String installedMd5(String productId) {
        // A separate Realm is opened and closed by try-with-resources because this is polled after
        // the activity, and its Realm, may already be destroyed.
        try (Realm realm = Realm.getInstance(RuntimeEnvironment.getApplication())) {
            // toNull turns a missing issue into null. Callers use that to tell "not stored yet"
            // apart from an empty md5, which means "stored but not installed".
            return Query.getIssueByProductId(realm, productId).map(Issue::getInstalledMd5).toNull();
        }
    }

    private static void edit(String file, String from, String to) throws Exception {
        // Plain string replacement keeps the file's name and path, so a download already requested
        // for it gets different bytes; if from is absent the file is rewritten unchanged.
        File f = new File(catalogue, file);
        FileUtils.writeStringToFile(f, FileUtils.readFileToString(f, StandardCharsets.UTF_8).replace(from, to), StandardCharsets.UTF_8);
    }

    /** Taps Download on the card and lets the device fetch the issue until the card says View. */
    static void download(LibraryActivity library, String title, int button) {
        // button is either the issue button for a first download or the update button for new
        // content. Waiting for Downloading... makes sure the request is queued before
        // Device.downloads transfers it, and the final check reads the issue button whichever was
        // tapped.
        buttonOf(library, title, button).performClick();
        Device.until(() -> text(card(library, title), button).equals("Downloading..."));
        Device.downloads();
        Device.until(() -> text(card(library, title), R.id.issue_button).equals("View"));
    }

    private static View buttonOf(LibraryActivity library, String title, int button) {
        // The lookup is scoped to the card with that title because every card holds the same view
        // ids.
        return card(library, title).findViewById(button);
    }

    @Test
    public void refreshListsIssuesNewestFirstWithTheirActions() {
        LibraryActivity library = library(3).get();

        // Cards are ordered newest first by their title.
        assertEquals(Arrays.asList("December 2026", "November 2026", "October 2026"),
                Arrays.asList(text(cards(library).get(0), R.id.issue_title),
                        text(cards(library).get(1), R.id.issue_title), text(cards(library).get(2), R.id.issue_title)));
        // The newest issue offers Buy, while the one below offers Download and has an empty update
        // label because no newer version is listed.
        assertEquals("Buy", text(card(library, "December 2026"), R.id.issue_button));
        assertEquals("Download", text(card(library, "November 2026"), R.id.issue_button));
        assertEquals("", text(card(library, "November 2026"), R.id.issue_content_update_button));
    }

    /** The library is left before the API answers its refresh, then before it answers a download. */
    @Test
    public void refreshAndDownloadAnsweredAfterTheLibraryClosedStillLand() {
        // Going through StartActivity grants storage and creates the content directory; the
        // library intent it starts is reused for both activities below.
        Intent intent = shadowOf(startGranted(new Intent(Intent.ACTION_MAIN))).getNextStartedActivity();
        // The whole lifecycle runs at once, so the refresh is still unanswered when the activity
        // is destroyed; the poll then shows the issue was stored anyway.
        Robolectric.buildActivity(LibraryActivity.class, intent).create().start().resume().pause().stop().destroy();
        Device.until(() -> installedMd5("kiosk-2026-11") != null);

        // setup creates, starts and resumes; all three cards must be showing before the download
        // button is tapped.
        ActivityController<LibraryActivity> controller = Robolectric.buildActivity(LibraryActivity.class, intent).setup();
        Device.until(() -> cards(controller.get()).size() == 3);
        buttonOf(controller.get(), "November 2026", R.id.issue_button).performClick();
        // Destroying right after the tap leaves the download queued with no activity left to
        // receive it.
        controller.pause().stop().destroy();
        // Each pass transfers any pending downloads and then checks for a non-empty md5, which
        // marks the content as installed.
        Device.until(() -> {
            Device.downloads();
            return !installedMd5("kiosk-2026-11").isEmpty();
        });
    }

    @Test
    public void noNetworkShowsDialogAndFetchesNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the connectivity check reports offline before the library is even
        // created.
        shadowOf(cm).setActiveNetworkInfo(null);
        LibraryActivity library = library(0).get();
        // The pause gives any refresh the activity starts time to run, so a fetch made despite the
        // dialog would show up in the Realm check below.
        Thread.sleep(500);
        Device.until(() -> true);

        assertTrue(dialogTexts().contains("No network, please check connection"));
        assertTrue(Query.getIssues(library.getRealm()).isEmpty());
    }

    @Test
    public void downloadInstallsTheIssueContent() {
        LibraryActivity library = library(3).get();
        List<Boolean> completions = new ArrayList<>();
        ((OomphApplication) library.getApplication()).getBus().register(new Object() {
            @Subscribe
            public void onComplete(DownloadComplete complete) {
                completions.add(complete.isDownloadResult());
            }
        });
        download(library, "November 2026", R.id.issue_button);
        // An empty list also passes this check, so it is the installed files below that prove the
        // download happened.
        assertFalse(completions.contains(false));

        Issue issue = issue(library, "kiosk-2026-11");
        // Content is unpacked under a directory named after the installed md5, with index.html at
        // its root.
        assertTrue(new File(ContentHelper.contentDir(library), issue.getInstalledMd5() + "/index.html").exists());
        // A first install records version 1.
        assertEquals(1, issue.getCurrentVersion());
        assertEquals("View", text(card(library, "November 2026"), R.id.issue_button));
    }

    @Test
    public void downloadWithWrongMd5IsNotInstalled() throws Exception {
        LibraryActivity library = library(3).get();
        buttonOf(library, "October 2026", R.id.issue_button).performClick();
        Device.until(() -> text(card(library, "October 2026"), R.id.issue_button).equals("Downloading..."));
        // The content changes after the md5 was handed out
        edit("kiosk-2026-10/index.html", "</body>", "<p>changed</p></body>");
        Device.downloads();
        // The button stays at Installing... because the check fails and nothing is installed.
        Device.until(() -> text(card(library, "October 2026"), R.id.issue_button).equals("Installing..."));

        Issue issue = issue(library, "kiosk-2026-10");
        // An empty installed md5 is the value used throughout for no installed content.
        assertEquals("", issue.getInstalledMd5());
        assertFalse(new File(ContentHelper.contentDir(library), issue.getNextMd5()).exists());
    }

    @Test
    public void higherVersionOffersUpdateWhichInstallsNewContent() throws Exception {
        ActivityController<LibraryActivity> controller = library(3);
        LibraryActivity library = controller.get();
        download(library, "November 2026", R.id.issue_button);
        String first = issue(library, "kiosk-2026-11").getInstalledMd5();

        // Raising the listed version to 2 and editing the page gives the server new content with a
        // new md5.
        listing("kiosk-2026-11", "version", 2);
        edit("kiosk-2026-11/index.html", "</body>", "<p>corrected</p></body>");
        // Pausing and then resuming makes the library refresh, which is how the higher version
        // reaches the card as an Update label.
        controller.pause().resume();
        Device.until(() -> text(card(library, "November 2026"), R.id.issue_content_update_button).equals("Update"));

        // The update goes through the same download helper using the update button; once it is
        // done the update label clears.
        download(library, "November 2026", R.id.issue_content_update_button);
        Device.until(() -> text(card(library, "November 2026"), R.id.issue_content_update_button).isEmpty());
        Issue issue = issue(library, "kiosk-2026-11");
        assertEquals(2, issue.getCurrentVersion());
        // The md5 differs, so the new content went into its own directory and the page read below
        // is the new one.
        assertTrue(!first.equals(issue.getInstalledMd5()));
        assertTrue(FileUtils.readFileToString(new File(ContentHelper.contentDir(library),
                issue.getInstalledMd5() + "/index.html"), StandardCharsets.UTF_8).contains("corrected"));
    }

    @Test
    public void rebindingACardToAnotherDownloadFollowsThatDownload() {
        LibraryActivity library = library(3).get();
        // Both downloads are started so that each card holds a download id.
        buttonOf(library, "November 2026", R.id.issue_button).performClick();
        buttonOf(library, "October 2026", R.id.issue_button).performClick();
        Device.until(() -> text(card(library, "November 2026"), R.id.issue_button).equals("Downloading...")
                && text(card(library, "October 2026"), R.id.issue_button).equals("Downloading..."));

        RecyclerView grid = library.findViewById(R.id.library_grid_view);
        IssueView.IssueViewHolder november = (IssueView.IssueViewHolder) grid.getChildViewHolder(card(library, "November 2026"));
        IssueView.IssueViewHolder october = (IssueView.IssueViewHolder) grid.getChildViewHolder(card(library, "October 2026"));
        // Binding the November holder to October's position must move October's download id onto
        // it, so a recycled card follows the download of the issue it now shows.
        library.mIa.onBindViewHolder(november, october.getAdapterPosition());
        assertEquals(october.downloadId, november.downloadId);
    }
}
