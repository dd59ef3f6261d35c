/*
 * Adds pinch scaling on top of the pointer-tracking drag detector. Each event goes first to a
 * platform ScaleGestureDetector, which reports scale factors through the shared listener. The same
 * event then goes to the parent for drag and fling handling. isScaling mirrors whether that
 * detector is in the middle of a gesture.
 */
package com.belrerex.wemeet.photoview.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 由于该手势监听类提供了缩放功能，因此系统API版本要求在8以上。
 */
@TargetApi(8)
public final class PinchGestureDetector extends PointerTrackingDetector {

    protected final ScaleGestureDetector scaleDetector;

    public PinchGestureDetector(Context context) {
        super(context);

        ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            public final boolean onScale(ScaleGestureDetector detector) {
                final float scaleFactor = detector.getScaleFactor();
                // A NaN or infinite factor is not forwarded. Returning false lets the detector
                // keep accumulating movement until it produces a factor that is accepted.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }

            public final boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true lets the detector go on to deliver onScale calls for this
                // gesture.
                return true;
            }

            public final void onScaleEnd(ScaleGestureDetector detector) {

            }
        };
        scaleDetector = new ScaleGestureDetector(context, scaleListener);

    }

    @Override
    public final boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        try {
            scaleDetector.onTouchEvent(event);
            // Because the parent still sees the event, fingers moving during a pinch can also
            // produce drag deltas.
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            return true;
        }
    }
}
