/*
 * Immutable-by-convention record of a download cleared to fetch: product id, expected MD5
 * checksum, source URL and version, read through getters and stored against a DownloadManager id.
 */
package com.evmerix.android.api.download.downloader;

public class ApprovedDownload {
    String product_id;
    String md5;
    String url;
    int version;

    public ApprovedDownload(String product_id, String md5, String url, int version) {
        this.product_id = product_id;
        this.md5 = md5;
        this.url = url;
        this.version = version;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }
}
