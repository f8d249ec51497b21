/*
 * Response of the purchase endpoint: a product id and its content items, each with an md5 and a
 * url.
 */
package com.evmerix.android.api.download;

import java.util.List;

/**
 * Download Info retrieved from api
 */
public class DownloadInfo {
    private String product_id;
    private List<ContentInfo> content;

    public DownloadInfo(String product_id, List<ContentInfo> content) {
        this.product_id = product_id;
        this.content = content;
    }

    public String getProduct_id() {
        return product_id;
    }

    public List<ContentInfo> getContent() {
        return content;
    }

    /**
     * ContentInfo has no toString override, so each content item prints as its class name and
     * hash.
     */
    @Override
    public String toString() {
        return "DownloadInfo{" +
                "product_id='" + product_id + '\'' +
                ", content=" + content +
                '}';
    }
}
