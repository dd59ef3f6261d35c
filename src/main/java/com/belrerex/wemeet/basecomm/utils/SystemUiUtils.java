/*
 * Hides the status and navigation bars for dialogs and views and keeps them hidden.
 * hideSystemUiOnShow sets the immersive flags on a dialog's decor view and keeps the window
 * unfocusable until the dialog shows, then restores focusability. It also re-applies the flags
 * whenever the bars come back. hideSystemUi applies a similar set of flags to one view once,
 * chosen by API level.
 */
package com.belrerex.wemeet.basecomm.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public final class SystemUiUtils {

    /**
     * Must be called before dialog.show(), because it relies on the show listener; it replaces any
     * show listener and system UI visibility listener already set on the dialog.
     */
    public static void hideSystemUiOnShow(final Dialog dialog, final Activity activity) {
        // A window flagged not focusable does not take input focus when it is added; the flag is
        // cleared only once the dialog is showing.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        dialog.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN );

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Clearing the flag changes only the attributes, so updateViewLayout pushes them
                // to the window manager, letting the already added window become focusable and
                // receive input.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                windowManager.updateViewLayout(dialog.getWindow().getDecorView(), dialog.getWindow().getAttributes());
            }
        });
        dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Once the system bars come back, hide them again.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    final View decorView = dialog.getWindow().getDecorView();
                    // API 12 to 18 get View.GONE as the visibility value, and API 19 and later get
                    // the same immersive set as above; on 11 and below nothing is re-applied.
                    if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
                        decorView.setSystemUiVisibility(View.GONE);
                    } else if (Build.VERSION.SDK_INT >= 19) {
                        decorView.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN );
                    }
                }
            }
        });
    }

    /**
     * Unlike the dialog version, this leaves out LAYOUT_STABLE, sets nothing on API 11 and below,
     * and installs no listener to re-apply the flags.
     */
    public static void hideSystemUi(View view) {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            view.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            view.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN );
        }
    }
}
