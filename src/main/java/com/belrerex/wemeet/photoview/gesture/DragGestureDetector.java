/*
 * Turns single-pointer touch events into drag and fling callbacks on an OnGestureListener.
 * ACTION_DOWN records the start point and opens a VelocityTracker. ACTION_MOVE reports deltas once
 * the movement passes the system touch slop. ACTION_UP turns the tracked velocity into a fling
 * when it reaches the system minimum. getEventX and getEventY are the hooks a subclass overrides
 * to read a chosen pointer instead of the primary one.
 */
package com.belrerex.wemeet.photoview.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.belrerex.wemeet.photoview.logging.LoggerProvider;

/**
 * 拖拽手势监听类。
 */
public class DragGestureDetector implements GestureHandler {

    /**
     * Obtained on each ACTION_DOWN and recycled and nulled on ACTION_UP or ACTION_CANCEL, so it is
     * non-null only within a gesture.
     */
    private VelocityTracker velocityTracker;
    // Listener
    protected OnGestureListener listener;
    /**
     * Both thresholds are pixel values scaled for the device density by ViewConfiguration, and
     * they are read once at construction.
     */
    final float minFlingVelocity;
    final float touchSlop;
    /**
     * Last reported drag point. It only advances while dragging, so before the slop is crossed
     * each delta is measured from the DOWN point.
     */
    float lastX;
    float lastY;
    private boolean dragging;

    public DragGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    float getEventX(MotionEvent event) {
        return event.getX();
    }

    @Override
    public final void setListener(OnGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    float getEventY(MotionEvent event) {
        return event.getY();
    }

    @Override
    public final boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(event);
                } else {
                    LoggerProvider.getLogger();
                }
                lastX = getEventX(event);
                lastY = getEventY(event);
                dragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float x = getEventX(event);
                final float y = getEventY(event);
                final float dx = x - lastX;
                final float dy = y - lastY;

                // Once dragging is true it stays true until the next ACTION_DOWN, so small later
                // moves are still reported. Example: with a slop of 8, dx=6 and dy=6 give about
                // 8.49, which starts the drag.
                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (dragging) {
                    // The first delta carries the whole distance from DOWN, including the part
                    // inside the slop.
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;
                    // Only moves reported as drags reach the tracker, so the velocity ignores
                    // motion made before the slop was crossed.
                    if (null != velocityTracker) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    // Nulling the tracker makes the null checks in the MOVE and UP branches skip
                    // it after a cancel.
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                // A fling is considered only when the gesture became a drag.
                if (dragging && null != velocityTracker) {
                    lastX = getEventX(event);
                    lastY = getEventY(event);
                    // Compute velocity in pixels per second
                    velocityTracker.addMovement(event);
                    // 1000 gives pixels per second, the same unit as minFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();
                    // If the velocity is at least minVelocity, perform a fling
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                        // The velocities are negated, so a fast swipe to the right (vX > 0)
                        // reaches onFling with a negative velocityX, starting from the release
                        // point.
                        listener.onFling(lastX, lastY, -vX, -vY);
                    }
                }
                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }
        // Always true, so the view keeps receiving the rest of the gesture.
        return true;
    }
}
