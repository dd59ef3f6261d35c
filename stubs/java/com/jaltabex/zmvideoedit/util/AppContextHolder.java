// Stand-in for the closed video-edit SDK's context holder (callers' members only).
package com.jaltabex.zmvideoedit.util;

import android.app.Activity;
import android.content.Context;

public class AppContextHolder {
    /** The recording screen; set by ZMSurfaceView. */
    public static Object activity;
    public static int frameRate = 25;
    public static int recordFlag;

    public static Context getContext() {
        return activity == null ? null : ((Activity) activity).getApplicationContext();
    }
}
