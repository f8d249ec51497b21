package com.evmerix.android.api.download;

import android.content.Context;

import com.evmerix.android.api.ApiService;
import com.evmerix.android.api.OomphApi;
import com.evmerix.android.api.download.downloader.ApprovedDownload;
import com.evmerix.android.api.download.downloader.DownloadStore;
import com.evmerix.android.api.download.downloader.Downloader;
import com.evmerix.android.config.AppData;
import com.evmerix.android.content.ContentsUpdated;
import com.evmerix.android.database.Query;
import com.evmerix.android.database.library.Library;
import com.evmerix.android.util.Prefs;
import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import fj.data.Option;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Service to get contents (location/md5) from api
 * and start the download
 */
public class DownloadService extends ApiService {

    public DownloadService(OomphApi api, Bus bus, Context c) {
        super(api, bus, c);
    }

    @Subscribe
    public void onDownload(DownloadEvent de) {
        try (Realm r = Realm.getInstance(c)) {
            Query.getAppData(r).foreachDoEffect(ad -> download(de, ad));
        }
    }

    private void download(DownloadEvent event, AppData appData) {
        api
                .download(event.getDetails(), event.getProduct_id(), AppData.toHashMap(appData))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        downloadAction(event),
                        Throwable::printStackTrace
                );
    }

    private Action1<DownloadInfo> downloadAction(DownloadEvent event) {

        // Only the first content item is used, and an empty content list throws here. The version
        // comes from the request details, not from the response. The event's Realm is closed by
        // the time the response is handled, so it opens one of its own.
        return issueDownloadInfo -> {

            /* Take the first content item of the download info */
            ContentInfo ci = issueDownloadInfo.getContent().get(0);
            ApprovedDownload ad = new ApprovedDownload(issueDownloadInfo.getProduct_id(), ci.md5, ci.url, event.getDetails().getVersion());

            // The download starts from the listener passed to Library, so it runs only when that
            // callback fires, after the next md5 is recorded.
            try (Realm r = Realm.getInstance(c)) {
                Library.updateIssueNextMd5(r, issueDownloadInfo.getProduct_id(), ci.md5, Option.<RealmChangeListener>some(() -> {

                    long downloadId = Downloader.download(c, ad, event.getName());

                    // Maps the system download id to the approved download so it can be looked up when
                    // the download finishes.
                    DownloadStore.store.f(c, downloadId, ad);

                    // Stores the approved download as JSON, keyed by product id. A later download of
                    // the same product overwrites it.
                    Prefs.writeToPrefs(c, issueDownloadInfo.getProduct_id(), new Gson().toJson(ad));

                    bus.post(new ContentsUpdated());

                }));
            }

        };
    }

}
