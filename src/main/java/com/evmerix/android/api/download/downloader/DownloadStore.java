/*
 * Keeps ApprovedDownload records in preferences, keyed by DownloadManager id, and answers queries
 * over lists of ids.
 */
package com.evmerix.android.api.download.downloader;

import android.content.Context;

import com.evmerix.android.util.Prefs;

import fj.F2;
import fj.F3;
import fj.P2;
import fj.data.List;
import fj.data.Option;
import fj.function.Effect3;

public class DownloadStore {

    public static F2<Context, Long, Option<P2<Long, ApprovedDownload>>> lookup =
        Prefs.readJsonableFromPreferences::f;

    /**
     * Ids without a stored record are dropped, so the result may be shorter than the input.
     */
    public static F2<Context, List<Long>, List<P2<Long, ApprovedDownload>>> lookupAll = (c, ids) ->
        Option.somes(ids.map(id -> lookup.f(c, id)));


    public static Effect3<Context, Long, ApprovedDownload> store =
        Prefs.writeJsonableToPreferences::f;

    /**
     * Returns the first stored pair whose product id matches ignoring case; none if no match.
     */
    public static F3<Context, String, List<Long>, Option<P2<Long, ApprovedDownload>>> downloadIdForProductId =
        (c, pid, ids) -> lookupAll.f(c, ids).find(p2 -> p2._2().getProduct_id().equalsIgnoreCase(pid));
}
