/*
 * Detects a swipe from the finger-down point to the finger-up point, ignoring the path in between.
 * It attaches either to an activity's window callback or to a single view's touch listener,
 * depending on which factory was used. install feeds each event to onTouch, which records the down
 * point and, on up, hands the deltas to finish. finish compares them with the slop and the
 * size-based trigger, then notifies the listeners and the action callbacks. Settings are public
 * fields and chained setters, and must be set before the gesture they should affect.
 */
package com.belrerex.wemeet.basecomm.utils;

import android.app.Activity;
import android.support.v7.view.WindowCallbackWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe gestures over a screen or a view. On an activity, a left-to-right swipe (swipe back) and,
 * when direction bit 2 is set, a right-to-left swipe are reported; on a view, a downward swipe
 * reports onDismiss. A swipe counts once it passes threshold (a fraction of the width or height).
 */
public final class GestureHelper {

    /**
     * The callbacks a swipe reports; a listener overrides the ones it wants.
     */
    public interface GestureListener {
        /**
         * Default no-op bodies let a listener implement only the callbacks it cares about.
         */
        default void onSwipeBack() {
        }

        default void onSwipe() {
        }

        default void onLeftToRight() {
        }

        default void onDismiss() {
        }
    }

    public interface GestureAction {
        void run();
    }

    /**
     * Fraction of the target's width (activity) or height (view) a swipe must cover; with width
     * 1080 the default needs 270 px.
     */
    public float threshold = 0.25F;
    /**
     * When above 0, replaces threshold as the fraction; see ratio().
     */
    public float triggerRatio = 0F;
    /**
     * When above 0, the minimum movement becomes this fraction of the width instead of the system
     * touch slop.
     */
    public float touchSlopRatio = 0F;
    /**
     * Bit 1 allows left-to-right swipes, bit 2 right-to-left; the default of 1 allows only
     * left-to-right.
     */
    public int directions = 1;
    public GestureAction rightToLeftListener;
    public GestureAction leftToRightListener;
    /**
     * Consulted only when checkScrollable is true, and only in activity mode.
     */
    public List<Class<?>> scrollableClasses;
    public boolean checkScrollable;

    private final Activity activity;
    private final View view;
    private final List<GestureListener> listeners = new ArrayList<>();
    private final List<Class<?>> excluded = new ArrayList<>();
    private boolean swipeEnabled = true;
    private boolean installed;
    private float downX;
    private float downY;
    /**
     * False after a down on an excluded view, so the following up is ignored.
     */
    private boolean tracking;

    private GestureHelper(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public static GestureHelper with(Activity activity) {
        return new GestureHelper(activity, null);
    }

    public static GestureHelper with(View view) {
        return new GestureHelper(null, view);
    }

    public static GestureHelper of(Activity activity) {
        return with(activity);
    }

    public static GestureHelper attach(Activity activity) {
        return with(activity);
    }

    /**
     * Like setGestureListener, this appends rather than replaces, so calling it twice keeps both
     * listeners.
     */
    public GestureHelper setListener(GestureListener listener) {
        return addListener(listener);
    }

    public GestureHelper setGestureListener(GestureListener listener) {
        return addListener(listener);
    }

    public GestureHelper addListener(GestureListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    public GestureHelper setLeftToRightListener(GestureAction action) {
        this.leftToRightListener = action;
        return this;
    }

    public GestureHelper exclude(Class<?> viewClass) {
        excluded.add(viewClass);
        return this;
    }

    public GestureHelper setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
        return this;
    }

    public GestureHelper build() {
        return this;
    }

    public GestureHelper prepare() {
        return this;
    }

    /**
     * Bit 1 is already set by default, so this matters only if directions was changed directly.
     */
    public GestureHelper enableSwipeBack() {
        directions |= 1;
        return this;
    }

    public GestureHelper enableLeftEdge() {
        return this;
    }

    public GestureHelper enable() {
        return install();
    }

    public GestureHelper start() {
        return install();
    }

    public void attach() {
        install();
    }

    /**
     * Starts listening; on an activity through its window callback, on a view through its touch
     * listener. Calling it again does nothing.
     */
    public GestureHelper install() {
        if (installed) {
            return this;
        }
        installed = true;
        if (activity != null) {
            Window window = activity.getWindow();
            // Wraps the existing window callback so every touch is observed before the normal
            // dispatch; onTouch's result is discarded, so swipes never block the views underneath.
            window.setCallback(new WindowCallbackWrapper(window.getCallback()) {
                @Override
                public boolean dispatchTouchEvent(MotionEvent event) {
                    onTouch(event);
                    return super.dispatchTouchEvent(event);
                }
            });
        } else if (view != null) {
            // Returning true claims every event for this view, which is what makes the later
            // ACTION_UP arrive here.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    GestureHelper.this.onTouch(event);
                    return true;
                }
            });
        }
        return this;
    }

    /**
     * For example, triggerRatio 0.4 gives 0.4; at its default of 0 the threshold of 0.25 is used.
     */
    private float ratio() {
        return triggerRatio > 0F ? triggerRatio : threshold;
    }

    /**
     * Feeds one touch event; returns true when it completed a swipe.
     */
    public boolean onTouch(MotionEvent event) {
        if (!swipeEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // Decided at the down point, so a swipe that starts on an excluded or scrollable
                // view is ignored even if it ends elsewhere.
                tracking = !startsInExcludedView(event);
                return false;
            case MotionEvent.ACTION_UP:
                if (!tracking) {
                    return false;
                }
                tracking = false;
                // Only the net displacement from down to up is judged; moves in between are never
                // looked at.
                return finish(event.getRawX() - downX, event.getRawY() - downY);
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                return false;
            default:
                return false;
        }
    }

    private boolean finish(float dx, float dy) {
        // In activity mode the decor view gives the window's size.
        View target = view != null ? view : activity.getWindow().getDecorView();
        // Taking the larger of view width and screen width keeps the trigger from being 0 when the
        // view is not laid out yet.
        int width = Math.max(target.getWidth(), target.getResources().getDisplayMetrics().widthPixels);
        // Clamped to 1 so an unmeasured view still gets a positive height.
        int height = Math.max(target.getHeight(), 1);
        float slop = touchSlopRatio > 0F ? touchSlopRatio * width
                : ViewConfiguration.get(target.getContext()).getScaledTouchSlop();
        if (view != null) {
            // A dismiss needs a downward move past the slop and the height fraction, and mostly
            // vertical: with height 800 and ratio 0.25, dy must exceed 200 and |dx|.
            if (dy > slop && dy > ratio() * height && dy > Math.abs(dx)) {
                // Iterates over a copy so a listener can add or remove listeners during its
                // callback.
                for (GestureListener listener : new ArrayList<>(listeners)) {
                    listener.onDismiss();
                }
                return true;
            }
            return false;
        }
        // Activity swipes must be mostly horizontal and pass both the slop and the width fraction;
        // e.g. dx 300 and dy 50 on a 1080 width pass at ratio 0.25.
        if (Math.abs(dx) <= Math.abs(dy) || Math.abs(dx) < slop || Math.abs(dx) < ratio() * width) {
            return false;
        }
        // Each listener receives all three callbacks in this order, and then leftToRightListener
        // runs.
        if (dx > 0 && (directions & 1) != 0) {
            for (GestureListener listener : new ArrayList<>(listeners)) {
                listener.onSwipeBack();
                listener.onSwipe();
                listener.onLeftToRight();
            }
            if (leftToRightListener != null) {
                leftToRightListener.run();
            }
            return true;
        }
        // A right-to-left swipe needs bit 2 and a non-null action; listeners are not notified for
        // it.
        if (dx < 0 && (directions & 2) != 0 && rightToLeftListener != null) {
            rightToLeftListener.run();
            return true;
        }
        return false;
    }

    /**
     * True when the touch starts on an excluded view, or (with checkScrollable) on one of the
     * scrollable classes that can still scroll left.
     */
    private boolean startsInExcludedView(MotionEvent event) {
        // In view mode, or with nothing to exclude and scroll checking off, no hit test is done.
        if (activity == null || (excluded.isEmpty() && !checkScrollable)) {
            return false;
        }
        // Raw coordinates are screen-based, matching the getLocationOnScreen positions used by
        // findViewAt.
        View hit = findViewAt(activity.getWindow().getDecorView(), (int) event.getRawX(), (int) event.getRawY());
        // Checks the touched view and each ancestor, so a touch inside an excluded container also
        // counts.
        for (View v = hit; v != null; ) {
            for (Class<?> c : excluded) {
                if (c.isInstance(v)) {
                    return true;
                }
            }
            if (checkScrollable && scrollableClasses != null) {
                for (Class<?> c : scrollableClasses) {
                    // canScrollHorizontally(-1) is true when the content can still move toward its
                    // start, so the drag is left to that view.
                    if (c.isInstance(v) && v.canScrollHorizontally(-1)) {
                        return true;
                    }
                }
            }
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        return false;
    }

    /**
     * Returns the deepest visible view whose screen rectangle holds the point, or null if the
     * point is outside root.
     */
    private static View findViewAt(View root, int x, int y) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] location = new int[2];
        root.getLocationOnScreen(location);
        if (x < location[0] || y < location[1] || x >= location[0] + root.getWidth() || y >= location[1] + root.getHeight()) {
            return null;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Children are tried last to first because later children are drawn on top.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findViewAt(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return root;
    }
}
