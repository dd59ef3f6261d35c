// Stand-in for the Huawei HMS agent kit's HMSAgentLog (closed SDK): android.util.Log.
package com.huawei.android.hms.agent.common;

import android.util.Log;

public final class HMSAgentLog {
    private static final String TAG = "HMSAgent";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
