// Stand-in for the Wi-Fi-key SDK's logger (closed SDK): writes to android.util.Log.
package com.wifi.openapi.common.log;

import android.util.Log;

public final class WkLog {
    private static final String TAG = "WkLog";

    private WkLog() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
