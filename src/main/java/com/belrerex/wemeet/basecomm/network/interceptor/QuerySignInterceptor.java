package com.belrerex.wemeet.basecomm.network.interceptor;

import com.belrerex.wemeet.basecomm.network.SessionManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the session's User-Agent and Token headers to each request of its host.
 */
public final class QuerySignInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = SessionManager.getToken();
        Request newRequest = request.newBuilder()
                .header("User-Agent", SessionManager.getUserAgent())
                .header("Token", null == token ? "" : token)
                .build();
        return chain.proceed(newRequest);
    }
}
