package com.evmerix.android.api.download;

/**
 * Body of the purchase call: the store receipt and the issue version asked for.
 */
public class DownloadDetails {
    private String receipt;
    private int version;

    public DownloadDetails(String receipt, int version) {
        this.receipt = receipt;
        this.version = version;
    }

    public int getVersion() {
        return version;
    }
}
