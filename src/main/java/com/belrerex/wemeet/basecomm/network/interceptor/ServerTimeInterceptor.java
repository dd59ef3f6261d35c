/*
 * Lets each request go through unchanged and reads the response's HTTP Date header until a server
 * base time has been recorded. The parsed server epoch millis and the device's elapsed realtime at
 * that moment are stored together in ServerClock as a pair.
 */
package com.belrerex.wemeet.basecomm.network.interceptor;

import android.os.SystemClock;
import android.text.TextUtils;

import com.belrerex.wemeet.basecomm.common.ServerClock;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Server time reader interceptor. Accessing server time from OkHttp response headers.
 */
public final class ServerTimeInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        Response originResponse = chain.proceed(chain.request());
        // Zero means no base has been recorded yet. Once it is set, later responses skip the
        // parsing entirely.
        if (0 == ServerClock.baseServerTime.get()) {
            String dateStr = originResponse.header("Date");
            if (!TextUtils.isEmpty(dateStr)) {
                try {
                    // The pattern matches the RFC 1123 date form. The US locale keeps day and
                    // month names in English whatever the device language, and the UTC zone yields
                    // plain epoch millis.
                    DateTimeFormatter formatter = DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'")
                            .withZone(DateTimeZone.UTC).withLocale(Locale.US);
                    DateTime date = DateTime.parse(dateStr, formatter);
                    ServerClock.baseServerTime.set(date.getMillis());
                    // This is taken right after the parse so both values describe the same moment.
                    // elapsedRealtime is monotonic and does not move when the wall clock is
                    // changed.
                    ServerClock.elapsedBase.set(SystemClock.elapsedRealtime());
                } catch (Exception e) {
                    // A parse failure is only printed and leaves the base at zero, so the next
                    // response tries again.
                    e.printStackTrace();
                }
            }
        }
        return originResponse;
    }
}
