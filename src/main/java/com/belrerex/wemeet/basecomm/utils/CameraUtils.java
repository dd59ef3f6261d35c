/*
 * Forwards two calls unchanged to MediaUtils, one for a formatted current time and one for a
 * camera capture into a file.
 */
package com.belrerex.wemeet.basecomm.utils;

import android.app.Activity;

import java.io.File;

/**
 * MediaUtils under the names the album screen calls.
 */
public final class CameraUtils {

    private CameraUtils() {
    }

    public static String formatCurrentTime(String pattern) {
        return MediaUtils.formatTimestamp(pattern);
    }

    public static void startCapture(Activity activity, int requestCode, File file) {
        MediaUtils.startCamera(activity, requestCode, file);
    }
}
