package com.evmerix.android.api;

import retrofit.RestAdapter;

/**
 * Builds the Retrofit clients of the api. The system property oomph.base_url, when set, replaces
 * the base url.
 */
public class OomphApiClient {

    public static OomphApi client() {
        return new RestAdapter.Builder()
                .setEndpoint(System.getProperty("oomph.base_url", OomphBaseUrl.getBase()))
                .build()
                .create(OomphApi.class);
    }

    /**
     * Gson builds each Issue, a RealmObject, from the answer; RealmObject's own fields are
     * transient, so Gson leaves them alone.
     */
    public static OomphApi issuesClient() {
        return client();
    }
}
