package com.evmerix.android.api;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.RealmObject;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Builds the Retrofit clients of the api. The system property oomph.base_url, when set, replaces
 * the base url.
 */
public class OomphApiClient {

    public static OomphApi client() {
        return client(new Gson());
    }

    /**
     * Issues are RealmObjects, so Gson leaves out the fields that RealmObject declares.
     */
    public static OomphApi issuesClient() {
        return client(new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getDeclaringClass().equals(RealmObject.class);
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create());
    }

    private static OomphApi client(Gson gson) {
        return new RestAdapter.Builder()
                .setEndpoint(System.getProperty("oomph.base_url", OomphBaseUrl.getBase()))
                .setConverter(new GsonConverter(gson))
                .build()
                .create(OomphApi.class);
    }
}
