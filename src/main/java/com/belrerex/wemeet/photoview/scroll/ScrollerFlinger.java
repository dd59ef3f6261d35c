/*
 * The default Flinger, backed by android.widget.Scroller and forwarding each call unchanged.
 * Unlike the OverScroller version, it takes no overscroll arguments. The caller still polls
 * updateScroll each frame to advance the position.
 */
package com.belrerex.wemeet.photoview.scroll;

import android.content.Context;
import android.widget.Scroller;

/**
 * 默认移动器的实现。
 *
 */
public final class ScrollerFlinger extends Flinger {

    private final Scroller scroller;

    public ScrollerFlinger(Context context) {
        scroller = new Scroller(context);
    }

    @Override
    public final void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
                            int minY, int maxY) {
        // The motion is clamped to the given bounds. Positions are whole pixels and velocities are
        // whole pixels per second.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public final boolean updateScroll() {
        return scroller.computeScrollOffset();
    }

    @Override
    public final void stop() {
        // forceFinished(true) halts at the current position without jumping to the final one.
        // isFinished then reports true.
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
