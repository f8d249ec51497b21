package com.evmerix.android.database;

import com.evmerix.android.api.content.Issue;
import com.evmerix.android.api.content.IssueOrigin;
import com.evmerix.android.config.AppData;

import fj.data.Option;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public class Query {

    /**
     * Returns the first AppData configuration object from the realm, or none
     * @param realm database realm to query
     * @return Option<AppData>
     */
    public static Option<AppData> getAppData(Realm realm) {
        RealmQuery<AppData> q = realm.where(AppData.class);
        RealmResults<AppData> results = q.findAll();
        // An empty table maps to none. Only the first row is used, so any further AppData rows are
        // ignored.
        return (results.isEmpty()) ? Option.none() : Option.some(results.first());
    }

    /**
     * Returns the Issues sorted by their available_from date, most recent first.
     *
     * @param realm Database realm to query
     * @return the sorted RealmResults of Issues
     */
    public static RealmResults<Issue> getIssuesSorted(Realm realm) {
        RealmResults<Issue> i = getIssues(realm);
        // false requests descending order, so the newest available_from comes first.
        i.sort("available_from", false);
        return i;
    }

    /**
     *  Returns all the Issues in the database
     * @param realm realm to search
     * @return all of the Issue objects in the database
     */
    public static RealmResults<Issue> getIssues(Realm realm) {
        RealmQuery<Issue> q = realm.where(Issue.class);
        // Covers the whole Issue table. An empty table gives empty results, not null.
        return q.findAll();
    }

    /**
     * Returns all Issues whose content origin is a download
     *
     * @return a RealmResult containing Issues
     */
    public static RealmResults<Issue> getIssuesDownloaded(Realm realm) {
        // contains is a substring match, not equality, so any origin whose text includes the
        // Download name also matches.
        RealmQuery<Issue> q = realm.where(Issue.class)
                .contains("contentOrigin", IssueOrigin.Download.toString());
        return q.findAll();
    }

    /**
     * Returns an optional Issue which is identified by the given product id
     *
     * @param realm Database realm
     * @param productId the product id to lookup
     *
     * @return an Option<Issue> for the given product id
     */
    public static Option<Issue> getIssueByProductId(Realm realm, String productId) {
        // If no Issue has this product_id, the lookup gives null and the result is none. If
        // several match, only the first is returned.
        return Option.fromNull(realm.where(Issue.class).equalTo("product_id", productId).findFirst());
    }

}
