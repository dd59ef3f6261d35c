package com.belrerex.wemeet.basecomm.util;

/**
 * App-wide screen flags.
 */
public final class AppState {

    /** True while the logged-out home (FeedsNoLoginActivity) exists. */
    public static boolean isNoLoginHomeShowing = false;

    private AppState() {
    }
}
