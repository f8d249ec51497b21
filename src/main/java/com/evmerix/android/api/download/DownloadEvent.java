package com.evmerix.android.api.download;

/**
 * The event fired to request an issue download from the api - trigger the call
 */
public class DownloadEvent {
    /**
     * product_id goes into the request path and details become the body. name is handed to
     * Downloader.
     */
    DownloadDetails details;
    String product_id;
    String name;

    public DownloadEvent(String product_id, DownloadDetails details, String name) {
        this.product_id = product_id;
        this.details = details;
        this.name = name;
    }

    public String getProduct_id() {
        return product_id;
    }

    public DownloadDetails getDetails() {
        return details;
    }

    public String getName() {
        return name;
    }
}
