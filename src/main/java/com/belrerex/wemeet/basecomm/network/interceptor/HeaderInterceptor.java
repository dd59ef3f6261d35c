/*
 * Adds a User-Agent and a Token header to each outgoing OkHttp request, reading both from
 * SessionManager on every call, then passes the rebuilt request down the chain.
 */
package com.belrerex.wemeet.basecomm.network.interceptor;

import com.belrerex.wemeet.basecomm.network.SessionManager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Append http headers here.
 */
public final class HeaderInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        String userAgent = SessionManager.getUserAgent();
        String token = SessionManager.getToken();
        // header() replaces any existing header of that name. A null token is sent as an empty
        // Token header rather than being dropped. Method, body and URL are carried over from the
        // original request.
        Request newRequest = request.newBuilder()
                .header("User-Agent", userAgent)
                .header("Token", null == token ? "" : token)
                .method(request.method(), request.body())
                .url(httpUrl)
                .build();
        return chain.proceed(newRequest);
    }
}
