/*
 * Holds base URLs for several server environments; getBase always returns the production one, so
 * switching means changing its return.
 */
package com.evmerix.android.api;

/**
 * To store the base url for the api
 */
public class OomphBaseUrl {
    private static final String local = "http://local-host.example:3001/api/v1/";
    private static final String development = "http://dev.example/api/v1/";
    private static final String integration = "https://api-integration.example/api/v1/";
    private static final String production = "https://api.example/api/v1/";

    public static String getBase() {
        return production;
    }
}
