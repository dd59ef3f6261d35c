// Stand-in for the closed video-edit SDK's entry point (callers' members only).
package com.jaltabex.zmvideoedit;

import com.jaltabex.zmvideoedit.util.MediaEditClient;

public class ZMVideoEdit {
    static boolean initialized;

    /** Opens a new, empty edit session. */
    public static void init() {
        MediaEditClient.resetSession();
        initialized = true;
    }

    /** Clears the session's frames, music and settings, keeping it open. */
    public static void reset() {
        MediaEditClient.resetSession();
    }

    /** Frees the session. */
    public static void release() {
        MediaEditClient.stopEncode();
        MediaEditClient.resetSession();
        initialized = false;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
