/*
 * ViewPager whose touch paging is off until setScrollable(true) is called. Only touch handling is
 * overridden, so page changes made from code are not affected by these overrides.
 */
package com.belrerex.wemeet.comm.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
    // 是否可以滚动，默认不可
    private boolean scrollable = false;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollable) {
            return super.onInterceptTouchEvent(event);
        }
        // Never intercepting while disabled lets child views receive every touch.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollable) {
            return super.onTouchEvent(event);
        }
        // Reporting the event as handled keeps the touch from reaching parent views, while no
        // paging takes place.
        return true;
    }

    /**
     * @param scrollable the scrollable to set
     */
    public void setScrollable(boolean scrollable) {
        // Takes effect from the next touch event.
        this.scrollable = scrollable;
    }

}
