// Stand-in for the Huawei HMS agent kit's log (closed SDK, obfuscated name kept): android.util.Log.
package com.huawei.android.hms.agent.common;

import android.util.Log;

public final class g {
    private static final String TAG = "HMSAgent";

    public static void a(String msg) {
        Log.d(TAG, msg);
    }

    public static void b(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.e(TAG, msg);
    }
}
