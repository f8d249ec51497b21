package com.evmerix.android.api.content;

/**
 * The event fired to get the contents from the api - trigger the call
 */
public class ContentsEvent {
    /**
     * Carries no data. Posting it makes ContentsService fetch the issue list when app data is
     * stored.
     */
    public ContentsEvent() {
    }
}
