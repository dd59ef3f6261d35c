/*
 * Builds one OkHttpClient per instance and makes Retrofit instances on top of it. A streaming
 * client has no read timeout and only the given network interceptor. A normal client gets
 * 60-second connect, read and write timeouts, the server-time interceptor, and the TLS setup from
 * CustomTrustConfig. createRetrofit pairs the shared client with the base URL, the JSON converter
 * and the RxJava 2 call adapter.
 */
package com.belrerex.wemeet.basecomm.network;

import com.belrerex.wemeet.basecomm.network.interceptor.ServerTimeInterceptor;
import com.belrerex.wemeet.basecomm.network.json.JsonConverterFactory;
import com.belrerex.wemeet.basecomm.network.tls.CustomTrustConfig;
import com.belrerex.wemeet.comm.BaseApplication;
import com.belrerex.wemeet.comm.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class RetrofitFactory {

    public OkHttpClient httpClient;

    private HttpUrl baseUrl;

    private boolean streaming;

    public RetrofitFactory(HttpUrl baseUrl, Interceptor interceptor, boolean streaming) {
        this.baseUrl = baseUrl;
        CustomTrustConfig trustConfig = new CustomTrustConfig();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (streaming) {
            // In OkHttp a read timeout of 0 disables it, so long-lived streams are not cut off
            // between chunks. Connect and write timeouts keep OkHttp's defaults, and the custom
            // trust setup is not applied.
            builder = builder.readTimeout(0L, TimeUnit.SECONDS).addNetworkInterceptor(interceptor);
        } else {
            builder = builder.connectTimeout(60L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .addNetworkInterceptor(interceptor)
                    .addInterceptor(new ServerTimeInterceptor())
                    .sslSocketFactory(trustConfig.sslSocketFactory, trustConfig.trustManager);
        }
        // Debug builds log full headers, and bodies for non-streaming factories, through
        // Logger.error. BODY level buffers the whole body before logging it.
        if (BaseApplication.getInstance().isDebuggable()) {
            HttpLoggingInterceptor logger = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Logger.error(message);
                }
            }).setLevel(streaming ? HttpLoggingInterceptor.Level.HEADERS : HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logger);
        }
        httpClient = builder.build();
        this.streaming = streaming;
    }

    /**
     * Each call returns a new Retrofit that shares this one client, so the connection pool and
     * interceptors are common to all of them.
     */
    public final Retrofit createRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(this.baseUrl)
                .client(this.httpClient)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
