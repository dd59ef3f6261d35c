/*
 * Takes over the touch stream when the finger moves up while the child's bottom edge sits more
 * than 200 pixels above the parent's height.
 */
package com.belrerex.wemeet.basecomm.ui.behavior;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

import com.belrerex.wemeet.comm.Logger;

public class ShouldScrolledBehavior extends AppBarLayout.ScrollingViewBehavior {

    private float lastTouchX=0,lastTouchY =0;

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        Logger.debug("CoordinatorLayout="+parent.getHeight()+","+child.getHeight()+","+child.getBottom());
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_MOVE:
                Logger.debug("y="+ev.getY()+" mPosY="+ lastTouchY);
                float dy = ev.getY() - lastTouchY;
                // A negative dy means the finger moved up. For example, a parent height of 1000
                // and a child bottom of 700 give 900 < 1000, so an upward move is intercepted.
                if(dy<0&&child.getBottom()+200<parent.getHeight()) {//上滑
                    Logger.info("true");
                    return true;//要拦截
                }
                // 未拦截时记录本次位置
            case MotionEvent.ACTION_DOWN:
                lastTouchX = ev.getX();
                lastTouchY =ev.getY();
                break;

            // After this reset, a MOVE that arrives without a prior DOWN is measured from 0.
            case MotionEvent.ACTION_UP:
                lastTouchX = 0;
                lastTouchY =0;
                break;
        }
        return false;
    }
}
