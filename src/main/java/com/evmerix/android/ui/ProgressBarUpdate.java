/*
 * Reports a DownloadManager download's progress as a whole percentage and polls it into a
 * ProgressBar. progressBar returns a function that, given a bar and a scheduler, recomputes
 * progressValue once a second starting immediately and hands back the ScheduledFuture, which the
 * caller cancels to stop polling.
 */
package com.evmerix.android.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.widget.ProgressBar;

import com.evmerix.android.api.download.downloader.Downloader;

import fj.F2;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ProgressBarUpdate {

    @NonNull public static F2<ProgressBar, ScheduledExecutorService, ScheduledFuture<?>> progressBar(
            final Context c, final Long did) {
        // The task runs on the executor's thread, and each tick makes a fresh DownloadManager
        // query.
        return (progressBar, s) ->
                s.scheduleAtFixedRate(() -> progressBar.setProgress(progressValue(c, did)), 0, 1000, TimeUnit.MILLISECONDS);
    }

    // progress value at time of invocation
    public static int progressValue(Context c, Long did) {
        DownloadManager downloadManager = Downloader.downloadManager(c);
        DownloadManager.Query q = new DownloadManager.Query();
        q.setFilterById(did);
        Cursor cursor = downloadManager.query(q);
        int bytes_downloaded;
        int bytes_total;
        try {
            // Reads the first row of the id-filtered result; the finally block closes the cursor
            // even if a column read throws.
            cursor.moveToFirst();
            bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
        } finally {
            cursor.close();
        }
        // Dividing as doubles keeps the fraction before scaling, e.g. 250 of 1000 bytes gives 0.25
        // * 100 = 25; the cast truncates, so 999 of 1000 gives 99, and 0 of 0 gives NaN, which
        // casts to 0.
        return (int) (((double)bytes_downloaded / (double)bytes_total) * 100.0);
    }

}
