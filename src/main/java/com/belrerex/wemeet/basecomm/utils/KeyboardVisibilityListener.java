/*
 * Detects whether the soft keyboard is shown by comparing a view's height with the window's
 * visible display frame after each global layout. attach registers a layout listener that keeps
 * the instance alive, and no reference is returned. No call here removes the listener, so reports
 * go on for as long as the view tree keeps it. A report is made only when the visible frame height
 * changes.
 */
package com.belrerex.wemeet.basecomm.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.belrerex.wemeet.comm.Logger;

public final class KeyboardVisibilityListener {

    public interface KeyboardListener {
        void onKeyboardShown(int visibleHeight);
        void onKeyboardHidden();
    }

    View contentView;
    KeyboardListener listener;
    /**
     * Visible frame height seen at the last report; because it starts at 0, the first layout with
     * a non-empty frame produces a report.
     */
    int visibleHeight;
    int fullHeight;
    boolean firstLayout = true;

    public static void attach(Activity activity, View contentView, KeyboardListener listener) {
        new KeyboardVisibilityListener(activity, contentView, listener);
    }

    /**
     * With a null view, the first child of android.R.id.content is watched instead. If content is
     * missing or has no children, the constructor returns before registering, and the listener is
     * never called.
     */
    private KeyboardVisibilityListener(Activity activity, View view, KeyboardListener listener) {
        this.listener = listener;
        if (null == view) {
            ViewGroup decorView = activity.findViewById(android.R.id.content);
            if (null == decorView) {
                return;
            }
            if (decorView.getChildCount() <= 0) {
                return;
            }
            view = decorView.getChildAt(0);
        }
        this.contentView = view;
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    fullHeight = contentView.getHeight();
                    firstLayout = false;
                }
                obtainVisibilityChange();
            }
        });
    }

    /**
     * A gap larger than a quarter of the view height counts as the keyboard being shown. Example:
     * a view height of 1920 and a visible frame of 1100 give a difference of 820, which is above
     * 480, so onKeyboardShown(820) is called. A visible frame of 1850 gives 70, so
     * onKeyboardHidden() is called.
     */
    void obtainVisibilityChange() {
        Rect rect = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(rect);
        int visibleHeightNow = rect.bottom - rect.top;
        Logger.info("resize:" + visibleHeight + "," + visibleHeightNow);
        if (visibleHeightNow != visibleHeight) {
            int heightDifference = contentView.getHeight() - visibleHeightNow;
            int areaSameAsTotal = (contentView.getHeight() / 4);
            if (heightDifference > areaSameAsTotal) {
                Logger.info("show keyboard:" + heightDifference);
                if (null != listener) {
                    listener.onKeyboardShown(heightDifference);
                }
            } else {
                Logger.info("hide keyboard:" + heightDifference);
                if (null != listener) {
                    listener.onKeyboardHidden();
                }
            }
            visibleHeight = visibleHeightNow;
        }
    }
}
