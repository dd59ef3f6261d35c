/*
 * Retrofit declarations for posting analytics events, singly or in batches, to a path chosen by
 * event type.
 */
package com.belrerex.wemeet.basecomm.repository;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Analytics service API declaration.
 */

public interface AnalyticsApi {

    @POST("events/{event_type}")
    Observable<ResponseBody> events(@Path("event_type") String type, @Body RequestBody body);

    /**
     * The batch body is declared as deflate-compressed raw bytes, so the caller must pass an
     * already-deflated RequestBody.
     */
    @Headers({"Content-Type: application/octet-stream", "Content-Encoding: deflate"})
    @POST("events/{event_type}/batch")
    Observable<ResponseBody> eventsBatch(@Path("event_type") String type, @Body RequestBody body);

}
