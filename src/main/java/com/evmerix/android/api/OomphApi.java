/*
 * Retrofit interface for three endpoints, each returning an rx Observable and sending its map as
 * URL query parameters.
 */
package com.evmerix.android.api;

import com.evmerix.android.api.content.Issues;
import com.evmerix.android.api.download.DownloadDetails;
import com.evmerix.android.api.download.DownloadInfo;
import com.evmerix.android.api.register.RegisterData;
import com.evmerix.android.api.register.Registered;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.QueryMap;

import rx.Observable;

/**
 * Retrofit interface for the api endpoints
 */
public interface OomphApi {

    @GET("/issues")
    Observable<Issues> issues(@QueryMap Map<String, String> query);

    @POST("/devices/register")
    Observable<Registered> register(@Body RegisterData data, @QueryMap Map<String, String> query);

    /**
     * productId fills the {product_id} segment of the path and details is serialized as the
     * request body.
     */
    @POST("/issues/{product_id}/purchase")
    Observable<DownloadInfo> download(@Body DownloadDetails details, @Path("product_id") String productId, @QueryMap Map<String, String> query);

}
