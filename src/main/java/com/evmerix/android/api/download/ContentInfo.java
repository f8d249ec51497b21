package com.evmerix.android.api.download;

/**
 * Content Info which holds info retrieved from api
 */
public class ContentInfo {
    /**
     * Package-private. DownloadService reads md5 and url directly.
     */
    String md5;
    String url;

    public ContentInfo(String md5, String url) {
        this.md5 = md5;
        this.url = url;
    }
}
