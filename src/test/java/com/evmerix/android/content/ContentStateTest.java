/*
 * Checks which button ContentState.actionForState gives an issue at each stage of its life, and
 * when updateContent offers an update. Issues are written straight into Realm: a helper stores one
 * with a chosen origin, free flag, installed and next md5 and versions, then reads back the
 * managed copy. Each state is set up by writing prefs, enqueuing a download through DownloadStore,
 * or creating the content directory for an md5.
 */
package com.evmerix.android.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.evmerix.android.KioskRun;
import com.evmerix.android.api.content.Issue;
import com.evmerix.android.api.content.IssueOrigin;
import com.evmerix.android.api.download.downloader.ApprovedDownload;
import com.evmerix.android.api.download.downloader.DownloadStore;
import com.evmerix.android.app.OomphApplication;
import com.evmerix.android.database.Query;
import com.evmerix.android.util.Prefs;
import com.squareup.otto.Bus;

import io.realm.Realm;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ContentStateTest extends KioskRun {
    private Context c;
    private Realm realm;
    private Bus bus;

    @Before
    public void open() {
        c = RuntimeEnvironment.getApplication();
        realm = Realm.getInstance(c);
        bus = ((OomphApplication) c).getBus();
    }

    @After
    public void close() {
        realm.close();
    }

    private Issue issue(String pid, boolean free, IssueOrigin origin, String installed, String next, int version, int current) {
        // pid serves as both product id and name, version and free go in their places, and the
        // other arguments stay fixed across these tests.
        Issue i = new Issue(pid, pid, "", 0, true, version, 26, false, true, free, false, 0, "");
        i.setContentOrigin(origin.toString());
        i.setInstalledMd5(installed);
        i.setNextMd5(next);
        i.setCurrentVersion(current);
        realm.executeTransaction(r -> r.copyToRealm(i));
        // Returns the managed copy, so later reads see the values Realm stored rather than the
        // detached object.
        return Query.getIssueByProductId(realm, pid).some();
    }

    private String action(Issue i) {
        return ContentState.actionForState(c, realm, i, bus).getButtonText();
    }

    @Test
    public void actionFollowsTheIssueState() {
        // A paid issue with nothing fetched gives Buy, a free one gives Download, and a sideloaded
        // issue with no installed md5 gives Installing...
        assertEquals("Buy", action(issue("paid", false, IssueOrigin.Download, "", "", 1, 0)));
        assertEquals("Download", action(issue("free", true, IssueOrigin.Download, "", "", 1, 0)));
        assertEquals("Installing...", action(issue("side", true, IssueOrigin.SideLoad, "", "", 0, 0)));

        // Fetched, not yet installed
        Issue fetched = issue("fetched", true, IssueOrigin.Download, "", "abc", 1, 0);
        // The prefs entry keyed by the product id is what moves this issue from Download to
        // Installing..., and "{}" is enough as its value.
        Prefs.writeToPrefs(c, "fetched", "{}");
        assertEquals("Installing...", action(fetched));

        // Still with the download manager
        Issue loading = issue("loading", true, IssueOrigin.Download, "", "def", 1, 0);
        DownloadManager dm = (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);
        // Enqueuing gives a download id, and DownloadStore ties that id to the issue's product id
        // and next md5; that link is what the Downloading... label reflects.
        long id = dm.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/loading.zip")));
        DownloadStore.store.f(c, id, new ApprovedDownload("loading", "def", "", 1));
        assertEquals("Downloading...", action(loading));
    }

    @Test
    public void installedContentIsViewedAndUpdatedOnlyForAHigherVersion() {
        // The content directory named by the installed md5 is created first, so both issues read
        // as having content installed.
        assertTrue(new File(ContentHelper.contentDir(c), "aaa").mkdirs());
        Issue current = issue("current", true, IssueOrigin.Download, "aaa", "aaa", 1, 1);
        Issue newer = issue("newer", true, IssueOrigin.Download, "aaa", "aaa", 2, 1);

        assertEquals("View", action(current));
        // With version 1 and current version 1 there is no update; with version 2 over current 1
        // there is one, with an Update button, while the main action still reads View.
        assertTrue(ContentState.updateContent(c, realm, current, bus).isNone());
        assertEquals("View", action(newer));
        assertEquals("Update", ContentState.updateContent(c, realm, newer, bus).some().getButtonText());
    }
}
