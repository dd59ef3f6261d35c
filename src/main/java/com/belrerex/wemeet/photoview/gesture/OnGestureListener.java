/*
 * Callbacks fired by the detectors with drag deltas, a fling start point and velocity, and a pinch
 * scale about a focus point.
 */
package com.belrerex.wemeet.photoview.gesture;

/**
 * 与手势有关的监听接口。
 *
 */
public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
