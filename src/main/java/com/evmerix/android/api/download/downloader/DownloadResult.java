/*
 * Turns the current row of a DownloadManager cursor into a DownloadStatus.
 */
package com.evmerix.android.api.download.downloader;

import android.app.DownloadManager;
import android.database.Cursor;

import fj.data.Option;

public class DownloadResult {

    static DownloadStatus readFromCursor(Cursor c) {
        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

        // The local filename column is read only for a successful download, so other statuses
        // carry none.
        return status(
            status,
            (status == DownloadManager.STATUS_SUCCESSFUL)
                ? Option.some(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME)))
                : Option.<String>none()
        );
    }

    private static DownloadStatus status(int downloadStatus, Option<String> maybeLocalFilename) {
        return new DownloadStatus(downloadStatus, maybeLocalFilename);
    }
}
