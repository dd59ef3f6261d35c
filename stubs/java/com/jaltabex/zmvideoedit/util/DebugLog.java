// Stand-in for the closed video-edit SDK's logger (callers' members only).
package com.jaltabex.zmvideoedit.util;

import android.util.Log;

import com.jaltabex.zmvideoedit.config.ZMVEConfig;

public class DebugLog {
    public static void log(String tag, String message) {
        if (ZMVEConfig.isLoggable()) {
            Log.d(tag, message);
        }
    }
}
