/*
 * Covers issue archives opened from outside the app, and the removal of installed content through
 * the library's selection mode. Sideloading copies a served archive into the cache under a new
 * name and starts the app with a view intent for it. It then follows StartActivity into the
 * library, where the file name becomes the card's title and product id. Deleting long-presses a
 * card, waits for the selection count and clicks Delete by its label. Downloaded issues go back to
 * Download with cleared md5s, while sideloaded ones are removed from the Realm.
 */
package com.evmerix.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerix.android.KioskRun;
import com.evmerix.android.R;
import com.evmerix.android.api.content.Issue;
import com.evmerix.android.content.ContentHelper;
import com.evmerix.android.database.Query;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import device.Device;

public class SideloadAndDeleteTest extends KioskRun {

    /** Opens an issue file with the app, as a file manager does, and waits for its card. */
    private static LibraryActivity sideload() throws Exception {
        // The archive's name without its extension becomes the card title and product id, here
        // my-issue.
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "my-issue.zip");
        FileUtils.copyURLToFile(new URL(serverRoot() + "/content/kiosk-2026-11.zip"), zip);
        StartActivity start = startGranted(new Intent(Intent.ACTION_VIEW, Uri.fromFile(zip)));
        // The library is built from the intent StartActivity starts next, so the opened file
        // travels with it.
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        // The card shows up before its content is installed, so the test waits for both the card
        // and its View label.
        Device.until(() -> card(library, "my-issue") != null
                && text(card(library, "my-issue"), R.id.issue_button).equals("View"));
        return library;
    }

    private static boolean clickText(View view, String text) {
        // Searches the view tree depth first for a TextView whose text equals the label, ignoring
        // case, and clicks the first match. It returns false when nothing matches, so callers
        // assert the result.
        if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(text)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void delete(LibraryActivity library, String title) {
        View decor = library.getWindow().getDecorView();
        // The long press enters selection mode; the count text appears once the mode is active,
        // and only then can Delete be found.
        card(library, title).performLongClick();
        Device.until(() -> texts(decor).contains("1 selected"));
        assertTrue(clickText(decor, "Delete"));
    }

    @Test
    public void sideloadedFileBecomesAnInstalledIssue() throws Exception {
        LibraryActivity library = sideload();

        Issue issue = Query.getIssueByProductId(library.getRealm(), "my-issue").some();
        // Sideloaded content lives under its own sideloaded directory, again named by md5.
        assertTrue(new File(ContentHelper.contentDir(library), "sideloaded/" + issue.getInstalledMd5() + "/index.html").exists());
        // It has no cover of its own: the placeholder shows
        Device.until(() -> ((ImageView) card(library, "my-issue").findViewById(R.id.issue_cover)).getDrawable() != null);
    }

    @Test
    public void sideloadedFileWithAnUnreadableEntryIsNotInstalled() throws Exception {
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken-issue.zip");
        // Each entry is written with ZipOutputStream's default deflate method.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[]{"index.html", "sections/one.html"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(("<html><body>" + name + "</body></html>").getBytes(StandardCharsets.UTF_8));
            }
        }
        // The second entry's compressed data starts with a block of an unknown type
        try (ZipFile zf = new ZipFile(zip); RandomAccessFile raf = new RandomAccessFile(zip, "rw")) {
            // getDataOffset is where the entry's compressed bytes begin, past its local header.
            // Only the second entry is damaged, so the archive still opens and the failure comes
            // partway through unpacking.
            raf.seek(zf.getEntry("sections/one.html").getDataOffset());
            raf.write(0xff);
        }
        StartActivity start = startGranted(new Intent(Intent.ACTION_VIEW, Uri.fromFile(zip)));
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        // The card appears before unpacking; runServices then runs the install work.
        Device.until(() -> card(library, "broken-issue") != null);
        Device.runServices();

        // An empty installed md5 means the damaged archive was not installed.
        assertEquals("", Query.getIssueByProductId(library.getRealm(), "broken-issue").some().getInstalledMd5());
    }

    @Test
    public void deletingDownloadedContentOffersTheDownloadAgain() {
        LibraryActivity library = library(3).get();
        LibraryActivityTest.download(library, "November 2026", R.id.issue_button);
        Issue issue = Query.getIssueByProductId(library.getRealm(), "kiosk-2026-11").some();
        // The directory is captured before the delete because the md5 it is named after gets
        // cleared.
        File content = new File(ContentHelper.contentDir(library), issue.getInstalledMd5());

        // A card without content offers no selection
        card(library, "October 2026").performLongClick();
        assertFalse(texts(library.getWindow().getDecorView()).contains("1 selected"));

        delete(library, "November 2026");
        Device.until(() -> text(card(library, "November 2026"), R.id.issue_button).equals("Download"));
        assertFalse(content.exists());
        // The issue read before the delete already shows the cleared md5s, because a managed Realm
        // object reflects later writes.
        assertEquals("", issue.getInstalledMd5());
        assertEquals("", issue.getNextMd5());
    }

    @Test
    public void deletingSideloadedContentDropsTheIssue() throws Exception {
        LibraryActivity library = sideload();

        delete(library, "my-issue");
        // The sideloaded card disappears while the three catalogue cards stay.
        Device.until(() -> card(library, "my-issue") == null && cards(library).size() == 3);
        assertTrue(Query.getIssueByProductId(library.getRealm(), "my-issue").isNone());
        assertNull(card(library, "my-issue"));
    }
}
