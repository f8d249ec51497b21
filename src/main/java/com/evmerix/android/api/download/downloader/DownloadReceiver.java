/*
 * Handles DownloadManager completion broadcasts by looking up the finished download's status. A
 * success starts MD5 checking in Md5DownloadService and posts DownloadEnded when the id has a
 * stored ApprovedDownload. A failure posts an unsuccessful DownloadComplete on the application
 * bus.
 */
package com.evmerix.android.api.download.downloader;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmerix.android.api.download.downloader.events.DownloadComplete;
import com.evmerix.android.api.download.downloader.events.DownloadEnded;
import com.evmerix.android.app.OomphApplication;

import fj.data.Option;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only ACTION_DOWNLOAD_COMPLETE is acted on; other actions fall through.
        switch(action) {
            case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                complete(context, intent);
                break;
        }
    }

    private void clickedNotification(Context c) {
        Intent dm = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
        dm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(dm);
    }

    private void complete(final Context context, Intent intent) {
        // A missing extra yields id 0, which the lookup below treats like any other id.
        final long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        Option<DownloadStatus> maybeResult = Downloader.lookupDownload(context, downloadId);

        // Nothing happens when DownloadManager no longer knows the id.
        maybeResult.foreachDoEffect(ds -> {
            switch (ds.getDownloadStatus()) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    Intent md5Intent = new Intent(context, Md5DownloadService.class);
                    md5Intent.putExtra("DOWNLOAD_ID", downloadId);
                    // some() holds because readFromCursor fills the filename whenever the status
                    // is STATUS_SUCCESSFUL.
                    md5Intent.putExtra("DOWNLOAD_FILENAME", ds.getLocalFilename().some());
                    DownloadStore.lookup.f(context, downloadId).foreachDoEffect(p -> {
                        // Posts DownloadEnded only for downloads this app recorded in
                        // DownloadStore; the checksum service still starts either way.
                        if (downloadId == p._1()) {
                            OomphApplication app = (OomphApplication) context.getApplicationContext();
                            app.getBus().post(new DownloadEnded(downloadId));
                        }
                    });
                    context.startService(md5Intent);
                    break;
                // Statuses other than successful or failed, such as paused, are ignored.
                case DownloadManager.STATUS_FAILED:
                    OomphApplication app = (OomphApplication) context.getApplicationContext();
                    app.getBus().post(new DownloadComplete(downloadId, false));
                    break;
            }
        });
    }
}
