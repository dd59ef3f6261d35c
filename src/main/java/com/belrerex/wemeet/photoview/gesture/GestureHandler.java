/*
 * Common contract for touch detectors: accept a listener, take MotionEvents, and report drag and
 * scale state.
 */
package com.belrerex.wemeet.photoview.gesture;

import android.view.MotionEvent;

/**
 * 手势处理器接口。
 *
 */
public interface GestureHandler {

    void setListener(OnGestureListener listener);

    boolean isScaling();

    boolean isDragging();

    boolean onTouchEvent(MotionEvent ev);
}
