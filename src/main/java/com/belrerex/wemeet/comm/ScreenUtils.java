/*
 * Supplies the screen size in pixels, dp-to-pixel conversions, the status bar height and a
 * translucent-status flag. The screen size comes from metrics that init captures from an
 * activity's default display. Before init, it falls back to the system resources' metrics.
 * getWidth, getHeight, dipToPx and applyStatusBar only delegate to the other methods.
 */
package com.belrerex.wemeet.comm;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * Screen size, dp conversion and the status bar.
 */
public final class ScreenUtils {

    /**
     * Static, so it is shared by every caller and replaced on each init call.
     */
    private static DisplayMetrics metrics;

    public static void init(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        metrics = dm;
    }

    private static DisplayMetrics metrics() {
        // Falls back to the system metrics while init hasn't run.
        return metrics != null ? metrics : Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getWidth() {
        return getScreenWidth();
    }

    public static int getHeight() {
        return getScreenHeight();
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 is 27.5, which becomes 28.
        return (int) (dpToPx(context, dp) + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimen by name. An id of 0 means not found, and the method then
        // returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Lays the screen under a translucent status bar. */
    public static void initStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static void applyStatusBar(Activity activity) {
        initStatusBar(activity);
    }
}
