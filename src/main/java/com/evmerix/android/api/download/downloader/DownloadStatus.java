/*
 * Mutable holder pairing a DownloadManager status code with the downloaded file's local path, when
 * one exists.
 */
package com.evmerix.android.api.download.downloader;

import fj.data.Option;

public class DownloadStatus {

    int downloadStatus;
    /**
     * Some(path) only when built from a successful row by DownloadResult; none otherwise.
     */
    Option<String> localFilename;

    public DownloadStatus(int downloadStatus, Option<String> localFilename) {
        this.downloadStatus = downloadStatus;
        this.localFilename = localFilename;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public Option<String> getLocalFilename() {
        return localFilename;
    }

    public void setLocalFilename(Option<String> localFilename) {
        this.localFilename = localFilename;
    }
}
