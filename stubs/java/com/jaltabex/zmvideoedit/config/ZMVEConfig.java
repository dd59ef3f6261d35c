// Stand-in for the closed video-edit SDK's global settings (callers' members only).
package com.jaltabex.zmvideoedit.config;

import com.jaltabex.zmvideoedit.util.MediaEditClient;

public class ZMVEConfig {
    static boolean loggable;
    static boolean beauty;

    public static void setLoggable(boolean on) {
        loggable = on;
    }

    public static boolean isLoggable() {
        return loggable;
    }

    public static void setBeauty(boolean on) {
        beauty = on;
        MediaEditClient.setBeautyLevel(on ? 3 : 0);
    }

    /** Seconds a full zoom-in takes; RecordManager turns it into zoom steps. */
    public static float getZoomInDuration() {
        return 2f;
    }
}
