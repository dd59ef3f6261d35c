/*
 * Supplies the current wall-clock time in milliseconds since the epoch.
 */
package com.belrerex.wemeet.analytics.util;

public final class TimeUtil {
    private static boolean enabled;

    public static long now() {
        return System.currentTimeMillis();
    }
}
