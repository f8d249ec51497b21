/*
 * Bus event reporting the outcome of a download install, keyed by download id.
 */
package com.evmerix.android.api.download.downloader.events;

public class DownloadComplete {

    Long downloadId;
    /**
     * False when installing the file threw an IOException.
     */
    boolean downloadResult;

    public DownloadComplete(Long downloadId, boolean downloadResult) {
        this.downloadId = downloadId;
        this.downloadResult = downloadResult;
    }

    public Long getDownloadId() {
        return downloadId;
    }

    public boolean isDownloadResult() {
        return downloadResult;
    }
}
