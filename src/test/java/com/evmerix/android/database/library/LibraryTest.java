/*
 * Checks how Library.updateIssuesFromNewList merges a fresh issue list into Realm. Four issues are
 * stored in different states and a list naming only "changed" and "new" is applied. The test then
 * checks which stored issues survive, what a new issue is given and what a changed one keeps.
 */
package com.evmerix.android.database.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evmerix.android.KioskRun;
import com.evmerix.android.api.content.Issue;
import com.evmerix.android.api.content.IssueOrigin;
import com.evmerix.android.content.ContentHelper;
import com.evmerix.android.database.Query;

import io.realm.Realm;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LibraryTest extends KioskRun {

    /**
     * Empty md5 strings stand for no installed and no next content; version is the sixth
     * constructor argument.
     */
    private static Issue issue(String pid, String name, int version) {
        Issue i = new Issue(pid, name, "", 0, true, version, 26, false, true, true, false, 0, "");
        i.setInstalledMd5("");
        i.setNextMd5("");
        return i;
    }

    /**
     * Sets the origin and installed md5 before storing, and returns the managed copy so later
     * assertions see what the merge writes.
     */
    private static Issue stored(Realm realm, Issue i, IssueOrigin origin, String installed) {
        i.setContentOrigin(origin.toString());
        i.setInstalledMd5(installed);
        realm.executeTransaction(r -> r.copyToRealm(i));
        return Query.getIssueByProductId(realm, i.getProduct_id()).some();
    }

    @Test
    public void newListAddsUpdatesAndDropsOnlyIssuesWithoutContent() {
        Context c = RuntimeEnvironment.getApplication();
        try (Realm realm = Realm.getInstance(c)) {
            assertTrue(new File(ContentHelper.contentDir(c), "kept").mkdirs());
            Issue changed = stored(realm, issue("changed", "Old name", 1), IssueOrigin.Download, "kept");
            stored(realm, issue("installed", "Installed", 1), IssueOrigin.Download, "kept");
            // "stale" has no installed content and is missing from the new list, so it is dropped;
            // "installed" has the "kept" directory and stays, and the sideloaded issue stays as
            // well.
            stored(realm, issue("stale", "Stale", 1), IssueOrigin.Download, "");
            stored(realm, issue("side", "Sideloaded", 0), IssueOrigin.SideLoad, "");

            Library.updateIssuesFromNewList(c, realm, Arrays.asList(issue("changed", "New name", 2), issue("new", "New", 1)));

            assertTrue(Query.getIssueByProductId(realm, "stale").isNone());
            assertTrue(Query.getIssueByProductId(realm, "installed").isSome());
            assertTrue(Query.getIssueByProductId(realm, "side").isSome());
            Issue added = Query.getIssueByProductId(realm, "new").some();
            // An issue first seen in the list is marked as a download.
            assertEquals(IssueOrigin.Download.toString(), added.getContentOrigin());
            // Changed attributes are copied; the local state stays
            assertEquals("New name", changed.getName());
            assertEquals(2, changed.getVersion());
            assertEquals("kept", changed.getInstalledMd5());
            // The four are changed, installed, side and new; stale is gone.
            assertEquals(4, Query.getIssues(realm).size());
        }
    }
}
