/*
 * Makes drag tracking follow one chosen pointer when several fingers are down. It keeps the id of
 * the active pointer and hands over to another pointer when that one lifts. Before delegating to
 * the drag logic, it stores the active pointer's index. The overridden getEventX and getEventY
 * then read coordinates from that index.
 */
package com.belrerex.wemeet.photoview.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

/**
 * 由于该手势监听类提供了多指检测功能，因此系统的API版本需要5以上。
 *
 */
@TargetApi(5)
public class PointerTrackingDetector extends DragGestureDetector {

    /**
     * Means no pointer is active. The index lookup below then falls back to pointer id 0.
     */
    private static final int INVALID_POINTER_ID = -1;

    private int activePointerId = INVALID_POINTER_ID;
    /**
     * Index of the active pointer within the current event. It is refreshed on every onTouchEvent
     * before the parent reads coordinates.
     */
    private int pointerIndex = 0;

    public PointerTrackingDetector(Context context) {
        super(context);
    }

    @Override
    final float getEventX(MotionEvent event) {
        // If reading at the stored index throws, as it can for an index of -1, the primary
        // pointer's coordinate is used instead.
        try {
            return event.getX(pointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    @Override
    final float getEventY(MotionEvent event) {
        try {
            return event.getY(pointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer-index bits, so a secondary pointer's up event matches
        // ACTION_POINTER_UP whichever finger it was.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                break;

            case MotionEvent.ACTION_UP:
                activePointerId = INVALID_POINTER_ID;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                final int action = event.getAction();
                final int sdkVersion = Build.VERSION.SDK_INT;
                // Example: the second finger lifting gives action 0x0106. Masking with 0xff00 and
                // shifting by 8 yields index 1.
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);

                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    // Resetting to the new pointer's position keeps the next ACTION_MOVE from
                    // jumping by the gap between the two fingers.
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                activePointerId = INVALID_POINTER_ID;
                break;
        }

        // findPointerIndex returns -1 when the id is absent from this event, and getEventX and
        // getEventY then fall back to the primary pointer.
        this.pointerIndex = event.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

}
