/*
 * Event object that carries only the id of a download that has ended.
 */
package com.evmerix.android.api.download.downloader.events;

public class DownloadEnded {

    long downloadId;

    public DownloadEnded(long downloadId) {
        this.downloadId = downloadId;
    }

    public long getDownloadId() {
        return downloadId;
    }
}
