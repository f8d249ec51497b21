/*
 * Event object that carries only the id of a download that has started.
 */
package com.evmerix.android.api.download.downloader.events;

public class DownloadStarted {

    long downloadId;

    public DownloadStarted(long downloadId) {
        this.downloadId = downloadId;
    }

    public long getDownloadId() {
        return downloadId;
    }
}
