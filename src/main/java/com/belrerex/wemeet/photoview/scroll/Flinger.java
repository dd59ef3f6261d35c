/*
 * Abstract fling animator. fling starts a motion within bounds. Callers then poll updateScroll and
 * read getCurrentX and getCurrentY until it finishes or stop is called. This lets the backing
 * scroller differ by platform level.
 */
package com.belrerex.wemeet.photoview.scroll;

/**
 * 移动器。根据不同的系统版本，可以有不同的实现。
 *
 */
public abstract class Flinger {

    public abstract int getCurrentX();

    public abstract int getCurrentY();

    public abstract void fling(int startX, int startY, int velocityX, int velocityY,
                               int minX, int maxX, int minY, int maxY);

    public abstract boolean isFinished();

    public abstract boolean updateScroll();

    public abstract void stop();
}
