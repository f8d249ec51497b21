/*
 * Wraps the system DownloadManager. download enqueues an ApprovedDownload and returns the id that
 * DownloadStore and DownloadReceiver later key on. lookupDownload reads one download's status for
 * the receiver. inProgress lists the ids of downloads not yet finished. Each query opens a cursor
 * and closes it before returning.
 */
package com.evmerix.android.api.download.downloader;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import fj.data.List;
import fj.data.Option;

public class Downloader {

    public static Long download(Context c, ApprovedDownload ad, String title) {
        // The returned value is the DownloadManager id that later broadcasts carry.
        return downloadManager(c).enqueue(createRequest(ad.product_id, title, ad.url));
    }

    public static DownloadManager downloadManager(Context c) {
        return (DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private static DownloadManager.Request createRequest(String productId, String title, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        // Saves to the public Downloads folder as the product id plus ".zip", e.g. product "abc"
        // becomes abc.zip.
        request.setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DOWNLOADS, String.format("%s.zip", productId)
        );
        request.setAllowedOverRoaming(false);
        // Wi-Fi only, with roaming also disallowed.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        return request;
    }

    public static Option<DownloadStatus> lookupDownload(Context c, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        final Cursor cursor = downloadManager(c).query(query);
        final Option<DownloadStatus> maybeResult;

        // An empty cursor means no download with that id exists.
        if (cursor.moveToFirst()) {
            DownloadStatus ds = DownloadResult.readFromCursor(cursor);
            cursor.close();
            maybeResult = Option.some(ds);
        } else {
            maybeResult = Option.none();
            cursor.close();
        }
        return maybeResult;
    }

    public static List<Long> inProgress(Context c) {
        List.Buffer<Long> buf = new List.Buffer<>();
        // The status constants are bit flags, so OR-ing them matches any of the three states.
        DownloadManager.Query query = new DownloadManager.Query().setFilterByStatus(
            DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_PENDING |
            DownloadManager.STATUS_RUNNING);
        Cursor cursor = downloadManager(c).query(query);
        cursor.moveToFirst();

        // Walks every row in order, so an empty cursor returns an empty list.
        while( ! cursor.isAfterLast()) {
            Long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
            buf.snoc(id);
            cursor.moveToNext();
        }
        cursor.close();
        return buf.toList();
    }
}
