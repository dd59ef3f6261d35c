/*
 * Estimates server time by advancing a stored server timestamp with the monotonic elapsed-realtime
 * clock, and falls back to device wall time while no base is set. The remaining methods return
 * fixed values.
 */
package com.belrerex.wemeet.basecomm.common;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicLong;

public final class ServerClock {
    public static AtomicLong baseServerTime = new AtomicLong(0L);
    public static AtomicLong elapsedBase = new AtomicLong(0L);

    public static boolean isDebug() {
        return false;
    }

    public static long getServerTime() {
        long timeBase = baseServerTime.get();

        if (timeBase > 0L) {
            long timeElapsed = SystemClock.elapsedRealtime() - elapsedBase.get();

            // For example, base 5,000 ms, elapsedBase 200 and a current elapsedRealtime of 1,200
            // give 6,000.
            return timeBase + timeElapsed;
        }
        else {
            return System.currentTimeMillis();
        }
    }

    public static int getDefaultType() {
        return 0;
    }

    public static boolean enabled;

    public static boolean isTestMode() {
        return false;
    }
}
