/*
 * A Flinger backed by android.widget.OverScroller, with each method forwarding directly to it.
 * updateScroll advances the animation to the current time and returns true while it is still
 * running. It is therefore called once per frame, before the current position is read.
 */
package com.belrerex.wemeet.photoview.scroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

/**
 * SDK版本要求在9以上，提供了一种移动器的实现方式。
 *
 */
@TargetApi(9)
public class OverScrollerFlinger extends Flinger {

    /**
     * Protected so the level-14 subclass drives this same instance.
     */
    protected final OverScroller scroller;

    public OverScrollerFlinger(Context context) {
        scroller = new OverScroller(context);
    }

    @Override
    public final void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
                            int minY, int maxY) {
        // The two trailing zeros give no overscroll range, so the fling stops at the min and max
        // bounds.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
    }

    @Override
    public boolean updateScroll() {
        return scroller.computeScrollOffset();
    }

    @Override
    public final void stop() {
        scroller.forceFinished(true);
    }

    @Override
    public final boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public final int getCurrentX() {
        return scroller.getCurrX();
    }

    @Override
    public final int getCurrentY() {
        return scroller.getCurrY();
    }
}
