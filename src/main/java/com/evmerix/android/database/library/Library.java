package com.evmerix.android.database.library;

import android.content.Context;
import android.util.Log;

import com.evmerix.android.api.content.Issue;
import com.evmerix.android.api.content.IssueOrigin;
import com.evmerix.android.content.ContentHelper;
import com.evmerix.android.database.Query;

import fj.F2;
import fj.data.Option;
import fj.function.Effect2;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.List;

public class Library {

    /**
     * Does nothing when no issue with this product id is stored, and opens a transaction only when
     * toUpdate finds a change.
     */
    private static Effect2<Realm, Issue> updateIssueIfRequired = (realm, newIssue) -> {
        Option<Issue> oldIssue = Query.getIssueByProductId(realm, newIssue.getProduct_id());
        oldIssue.foreachDoEffect(oi -> {
            if (toUpdate(newIssue, oi)) {
                realm.executeTransaction(r -> {
                    Issue updatedIssue = copyFromIssue(newIssue, oi);
                    Log.i("OOMPH!", updatedIssue.getProduct_id());
                    r.copyToRealmOrUpdate(updatedIssue);
                });
            }
        });
    };

    /**
     * True only when a newer version exists and the installed content is present, e.g. version 3,
     * currentVersion 2, content present.
     */
    public static F2<Context, Issue, Boolean> contentNeedsUpdating = (c, i) -> {
      return (i.getVersion() > i.getCurrentVersion() &&
              ContentHelper.contentItemExists(c, i.getInstalledMd5()));
    };

    public static void updateIssueInstalledMd5(Realm realm,
                                               final String pid,
                                               final String md5,
                                               Option<RealmChangeListener> listener) {
        Query.getIssueByProductId(realm, pid).foreachDoEffect(issue -> {
            // The listener is registered only while this one transaction runs, and only when the
            // issue is found.
            listener.foreachDoEffect(l -> realm.addChangeListener(l));
            realm.executeTransaction(r -> {
                issue.setInstalledMd5(md5);
                r.copyToRealmOrUpdate(issue);
            });
            listener.foreachDoEffect(l -> realm.removeChangeListener(l));
        });
    }

    public static void updateIssueInstalled(Realm realm,
                                            final String pid,
                                            final String md5,
                                            final int version,
                                            Option<RealmChangeListener> listener) {
        Query.getIssueByProductId(realm, pid).foreachDoEffect(issue -> {
            listener.foreachDoEffect(l -> realm.addChangeListener(l));
            realm.executeTransaction(r -> {
                issue.setInstalledMd5(md5);
                issue.setCurrentVersion(version);
                r.copyToRealmOrUpdate(issue);
            });
            listener.foreachDoEffect(l -> realm.removeChangeListener(l));
        });
    }

    public static void updateIssueInstalledAndNextMd5(Realm realm,
                                                      String productId,
                                                      String mD5Installed,
                                                      String md5Next,
                                                      Option<RealmChangeListener> listener) {
        // Here the listener is registered even when no issue matches productId.
        listener.foreachDoEffect(l -> realm.addChangeListener(l));
        Query.getIssueByProductId(realm, productId).foreachDoEffect(issue -> {
            realm.executeTransaction(r -> {
                issue.setNextMd5(md5Next);
                issue.setInstalledMd5(mD5Installed);
                r.copyToRealmOrUpdate(issue);
            });
        });
        listener.foreachDoEffect(l -> realm.removeChangeListener(l));
    }

    public static void updateIssueNextMd5(Realm realm,
                                          String productId,
                                          String mD5,
                                          Option<RealmChangeListener> listener) {
        listener.foreachDoEffect(l -> realm.addChangeListener(l));
        Query.getIssueByProductId(realm, productId).foreachDoEffect(issue -> {
            realm.executeTransaction(r -> {
                issue.setNextMd5(mD5);
                r.copyToRealmOrUpdate(issue);
            });
        });
        listener.foreachDoEffect(l -> realm.removeChangeListener(l));
    }

    /**
     * Brings the stored set of downloaded issues in line with a new list of issues.
     * Each step that changes Realm objects runs in its own transaction.
     * The gist is:
     * Issues stored in Realm that are not in the new list and whose content item does not
     * exist on the device are removed from Realm.
     * Issues in the new list that are not stored yet are marked as downloaded and added.
     * Finally every entry in the new list is compared with the stored entry with the same
     * product_id and, if its attributes changed, its values are copied onto the stored
     * Realm object, which is then updated.
     *
     * @param c Application context
     * @param realm Realm instance
     * @param newList a new list of Issues
     */
    public static void updateIssuesFromNewList(Context c, Realm realm, List<Issue> newList) {
        fj.data.List<Issue> n = fj.data.List.iterableList(newList);
        // map hands back the same Issue objects after tagging them, so n and dn share instances
        // and every element of newList is marked as a download.
        fj.data.List<Issue> dn = n.map(i -> {
            i.setContentOrigin(IssueOrigin.Download.toString());
            return i;
        });
        realm.executeTransaction(r -> {
            fj.data.List<Issue> cl = fj.data.List.iterableList(Query.getIssuesDownloaded(realm));
            outdatedIssues(c, n, cl).foreachDoEffect(i -> i.removeFromRealm());
        });
        // Downloaded issues are queried again so that cl holds no object deleted by the previous
        // transaction.
        realm.executeTransaction(r -> {
            fj.data.List<Issue> cl = fj.data.List.iterableList(Query.getIssuesDownloaded(realm));
            fj.data.List<Issue> list = newIssues(dn, cl);
            list.foreachDoEffect(i -> r.copyToRealmOrUpdate(i));
        });
        // This runs for every new issue, including those just added, and each change gets its own
        // transaction.
        n.foreachDoEffect(ni -> updateIssueIfRequired.f(realm, ni));
        Query.getIssuesSorted(realm);
    }

    public static void addIssue(Realm realm, Issue i, Option<RealmChangeListener> listener) {
        listener.foreachDoEffect(l -> realm.addChangeListener(l));
        try {
            realm.executeTransaction(r -> {
                // Unlike copyToRealmOrUpdate, this fails rather than overwriting when an issue with
                // the same key is already stored.
                r.copyToRealm(i);
            });
        } finally {
            listener.foreachDoEffect(l -> realm.removeChangeListener(l));
        }
    }

    public static void deleteIssue(Realm realm,
                                   Issue i,
                                   Option<RealmChangeListener> listener) {
        listener.foreachDoEffect(l -> realm.addChangeListener(l));
        realm.executeTransaction(r -> {
            // i must be an object stored in this Realm.
            i.removeFromRealm();
        });
        listener.foreachDoEffect(l -> realm.removeChangeListener(l));
    }

    /**
     * Remove from the first list every item whose product_id matches an item in the second list
     * and return the remaining items of the first list.
     *
     * @param n A list of Issues
     * @param o A list of Issues
     * @return a list of Issues that didn't match in list o
     */
    public static fj.data.List<Issue> newIssues(fj.data.List<Issue> n, fj.data.List<Issue> o) {
        // product_id is compared case-insensitively. An empty o returns all of n.
        return n.removeAll(ni -> o.exists(oi -> issuesMatch(ni, oi)));
    }

    /**
     * Compare the stored Issues to the new list and return those that don't match any new Issue
     * and whose content item doesn't exist on the device.
     *
     * @param c an app context
     * @param n Issues from the new list
     * @param o Issues stored as downloaded
     * @return a list of outdated Issues
     */
    private static fj.data.List<Issue> outdatedIssues(Context c, fj.data.List<Issue> n, fj.data.List<Issue> o) {
        // Stored issues absent from the new list are deleted only when their installed content is
        // missing, so issues with content on the device stay.
        fj.data.List<Issue> toDelete = o.removeAll(oi -> n.exists(ni -> issuesMatch(ni, oi)));
        return toDelete.removeAll(td -> ContentHelper.contentItemExists(c, td.getInstalledMd5()));
    }

    /**
     * This changes the stored Realm object in place, so it must run inside a transaction.
     * installedMd5, nextMd5, currentVersion and the content origin are left as they are.
     */
    private static Issue copyFromIssue(Issue newIssue, Issue oldIssue) {
        oldIssue.setVersion(newIssue.getVersion());
        oldIssue.setName(newIssue.getName());
        oldIssue.setThumbnail(newIssue.getThumbnail());
        oldIssue.setDescription(newIssue.getDescription());
        oldIssue.setAvailable_from(newIssue.getAvailable_from());
        oldIssue.setIs_available(newIssue.is_available());
        oldIssue.setMagdata_version(newIssue.getMagdata_version());
        oldIssue.setProofing(newIssue.isProofing());
        oldIssue.setIs_compatible(newIssue.is_compatible());
        oldIssue.setIs_free(newIssue.is_free());
        oldIssue.setPublished_at(newIssue.getPublished_at());
        return oldIssue;
    }

    private static boolean toUpdate(Issue ni, Issue oi) {
        return (issuesMatch(ni, oi) && issuesAttributesChanged(ni, oi));
    }

    private static boolean issuesMatch(Issue ni, Issue oi) {
        // The new issue's product_id must not be null.
        return ni.getProduct_id().equalsIgnoreCase(oi.getProduct_id());
    }

    private static boolean issuesAttributesChanged(Issue ni, Issue oi) {
        // Only a higher version counts as a change, and text differing only in case does not.
        // Name, thumbnail and description of the new issue must not be null.
        return (ni.getVersion() > oi.getVersion() ||
                !ni.getName().equalsIgnoreCase(oi.getName()) ||
                !ni.getThumbnail().equalsIgnoreCase(oi.getThumbnail()) ||
                !ni.getDescription().equalsIgnoreCase(oi.getDescription()) ||
                ni.getAvailable_from() != oi.getAvailable_from() ||
                ni.is_available() != oi.is_available() ||
                ni.getMagdata_version() != oi.getMagdata_version() ||
                ni.isProofing() != oi.isProofing() ||
                ni.is_compatible() != oi.is_compatible() ||
                ni.is_free() != oi.is_free() ||
                ni.getPublished_at() != oi.getPublished_at());
    }

}
