/*
 * Installs a finished download into its issue on the IntentService worker thread. The download id
 * is looked up in DownloadStore, and the approved download's product id selects the issue.
 * ContentInstaller installs the file, then Library records the installed md5 and version. Library
 * also gets a callback that clears the download's preferences, may post ContentsUpdated, and
 * removes the download from the download manager. An IOException posts a failed DownloadComplete
 * instead.
 */
package com.evmerix.android.api.download.downloader;

import android.app.IntentService;
import android.content.Intent;

import com.evmerix.android.api.download.downloader.events.DownloadComplete;
import com.evmerix.android.app.OomphApplication;
import com.evmerix.android.content.ContentInstaller;
import com.evmerix.android.content.ContentsUpdated;
import com.evmerix.android.database.Query;
import com.evmerix.android.database.library.Library;
import com.evmerix.android.util.Prefs;

import fj.P2;
import fj.data.Option;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;

public class UnzipDownloadService extends IntentService {

    public UnzipDownloadService() {
        super("UnzipDownload");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra gives 0; nothing runs unless DownloadStore yields a record for the id.
        long downloadId = intent.getLongExtra("DOWNLOAD_ID", 0L);
        String downloadFilename = intent.getStringExtra("DOWNLOAD_FILENAME");

        try (Realm realm = Realm.getInstance(this)) {
            DownloadStore.lookup.f(this, downloadId).foreachDoEffect(a -> {
                Query.getIssueByProductId(realm, a._2().getProduct_id()).foreachDoEffect(i -> {
                    try {
                        ContentInstaller.installNextContent(this, i, new File(downloadFilename));
                        // Cleanup happens only inside this callback, so the download stays queued
                        // if Library never invokes it.
                        Library.updateIssueInstalled(realm, i.getProduct_id(), a._2().getMd5(), a._2().getVersion(), Option.some(() -> {
                            install(realm, downloadId, a);
                            Downloader.downloadManager(this).remove(downloadId);
                        }));
                    } catch (IOException e) {
                        e.printStackTrace();
                        ((OomphApplication) getApplication()).getBus().post(new DownloadComplete(downloadId, false));
                    }
                });
            });
        }
    }

    private void install(final Realm realm, Long did, P2<Long, ApprovedDownload> a) {
        Prefs.removeFromPrefs.f(this, did.toString());
        Prefs.removeFromPrefs.f(this, a._2().getProduct_id());

        // The refreshed issue is checked only when the stored id matches this download;
        // equalsIgnoreCase accepts md5 hex in either case.
        if (did.equals(a._1()))
            Query.getIssueByProductId(realm, a._2().getProduct_id()).foreachDoEffect(updatedIssue -> {
                if (updatedIssue.getInstalledMd5().equalsIgnoreCase(a._2().getMd5())) {
                    OomphApplication app = (OomphApplication) getApplication();
                    app.getBus().post(new ContentsUpdated());
                }
            });
    }

}
