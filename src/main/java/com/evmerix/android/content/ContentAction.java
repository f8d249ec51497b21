/*
 * Models what an issue's button shows and does: a label plus an optional action that is either an
 * effect to run or a download-progress handle. Factory methods build each state, and callers pass
 * a handler to apply, which is called only when an action is present. The download effect checks
 * connectivity and purchase state when it runs, then posts a DownloadEvent on the bus.
 */
package com.evmerix.android.content;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.evmerix.android.api.content.Issue;
import com.evmerix.android.api.download.DownloadDetails;
import com.evmerix.android.api.download.DownloadEvent;
import com.evmerix.android.database.Query;
import com.evmerix.android.ui.LibraryActivity;
import com.evmerix.android.ui.ProgressBarUpdate;
import com.evmerix.android.ui.ViewerActivity;
import com.evmerix.android.util.ConnectionChecker;
import com.evmerix.android.util.ShowNoNetz;
import com.squareup.otto.Bus;

import fj.F3;
import fj.data.Either;
import fj.data.Option;
import fj.function.Effect0;
import fj.function.Effect1;

import io.realm.Realm;

public class ContentAction {

    private static Dialog dialog;
    /**
     * Pairs the progress-bar updater from ProgressBarUpdate with the download id.
     */
    private static F3<Context, Bus, Long, ContentDownloadProgress> progress = (c, b, did) ->
                                                    new ContentDownloadProgress(ProgressBarUpdate.progressBar(c, did), did);
    private String                                                 buttonText;
    /**
     * none means no action, left holds an effect to run on tap, and right holds a progress handle
     * for a running download.
     */
    private Option<Either<Effect0, ContentDownloadProgress>>       actions;

    public ContentAction(String bt, Option<Either<Effect0, ContentDownloadProgress>> e) {
        buttonText  = bt;
        actions     = e;
    }

    public static ContentAction view(Context c, String startUrlForIssue, Issue i) {
        return new ContentAction("View", Option.some(Either.left(viewAction(c, i, startUrlForIssue))));
    }

    public static ContentAction downloading(Context c, Long did, Bus b) {
        return new ContentAction("Downloading...", Option.some(Either.right(progress.f(c, b, did))));
    }

    public static ContentAction installing() {
        return new ContentAction("Installing...", Option.none());
    }

    public static ContentAction download(Context c, Realm r, Issue i, Bus b, String text) {
        return new ContentAction(text, Option.some(Either.left(downloadAction(c, r, i, b))));
    }

    public String getButtonText() {
        return buttonText;
    }

    public Option<Either<Effect0, ContentDownloadProgress>> getActions() {
        return actions;
    }


    /**
     * Calls aa only when an action is present, so for installing() nothing happens.
     */
    public void apply(Effect1<Either<Effect0, ContentDownloadProgress>> aa) {

        getActions().foreachDoEffect(aa::f);

    }

    /**
     * Opens ViewerActivity with the issue's start URL as content_path and its name as title.
     */
    private static  Effect0 viewAction(Context c, Issue i, String startUrlForIssue){
        return () -> {
            final Intent intent = new Intent(c, ViewerActivity.class);
            intent.putExtra("content_path", startUrlForIssue);
            intent.putExtra("title", i.getName());
            c.startActivity(intent);
        };
    }

    /**
     * The returned effect checks everything when it runs, not when it is built. Offline, it shows
     * the no-network notice. For an issue that is neither free nor purchased, it opens the
     * purchase dialog, and the cast throws ClassCastException unless c is a LibraryActivity.
     * Otherwise it looks up the stored issue with the same product id and posts a DownloadEvent
     * carrying that issue's version. If no stored issue matches, nothing is posted.
     */
    private static  Effect0 downloadAction(Context c, Realm r, Issue i, Bus b){
        return () -> {
            if (!ConnectionChecker.isConnected(c)) {
                ShowNoNetz.show(c, null);
            } else {
                if (!i.is_free() && !i.is_purchase()) {
                    LibraryActivity act = (LibraryActivity) c;
                    act.dialogPurchase(i);
                } else {
                    Query.getIssueByProductId(r, i.getProduct_id()).foreachDoEffect(
                            j -> {
                                DownloadDetails dd = new DownloadDetails("", j.getVersion());
                                b.post(new DownloadEvent(i.getProduct_id(), dd, i.getName()));
                            }
                    );
                }
            }
        };
    }


}
