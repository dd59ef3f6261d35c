/*
 * Lets a view be dragged off screen along one edge and reports when it has gone. SwipeBackHelper
 * only holds settings and the listener. SwipeBackLayout wraps the content, feeds touches to a
 * ViewDragHelper and clamps movement to the axis and direction chosen by edgeFlags. On release it
 * either settles the content back to 0 or moves it a full width or height away. Once the content
 * is a full size out, LayoutListener passes a single onDismiss to the helper's swipeListener.
 */
package com.belrerex.wemeet.share.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Swipe-to-close for a view (or an activity's content): ShareBuilder wraps the target in a
 * SwipeBackLayout, which drags it away from the tracked edge and calls swipeListener once it has
 * been swiped past scrollThreshold of its size.
 */
public final class SwipeBackHelper {
  /**
   * Bit mask of ViewDragHelper EDGE_* flags that picks the drag axis and direction.
   */
  public int edgeFlags;
  public ShareView.ShareViewListener swipeListener;
  public boolean clearBackground;
  public float scrollThreshold = 0.3F;
  public Activity activity;
  public View targetView;
  public SwipeBackLayout swipeLayout;
  public int startConfig;
  public int endConfig;
  public int startLimit = -1;
  public int endLimit = -1;

  public SwipeBackHelper(View targetView) {
    this.targetView = targetView;
  }

  /**
   * Tells the helper's listener that the swipe closed the target.
   */
  public static final class LayoutListener {
    final SwipeBackHelper helper;

    public LayoutListener(SwipeBackHelper helper) {
      this.helper = helper;
    }

    /**
     * Reads swipeListener at call time, so a listener set after the layout was built still gets
     * the dismiss.
     */
    void onSwipeFinished() {
      if (helper.swipeListener != null) {
        helper.swipeListener.onDismiss();
      }
    }
  }

  public static final class SwipeBackLayout extends ShareView.WrapperLayout {
    public final ViewDragHelper dragHelper;
    public View contentView;
    public LayoutListener listener;
    public boolean clearBackground;
    public int edgeFlags;
    public int startConfig;
    public int endConfig;
    public float scrollThreshold = 0.3F;
    public int startLimit = 90;
    public int endLimit = 90;
    /**
     * Becomes true on the first full swipe out and stays true, which stops later captures and
     * repeated callbacks.
     */
    private boolean finished;

    public SwipeBackLayout(Context context) {
      super(context);
      // The callback reads this layout's fields on every drag step, so changing edgeFlags or
      // scrollThreshold takes effect on the next drag.
      dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    private boolean vertical() {
      // Top or bottom makes the drag vertical even if left or right is also set; with neither, the
      // drag is horizontal.
      return (edgeFlags & (ViewDragHelper.EDGE_TOP | ViewDragHelper.EDGE_BOTTOM)) != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
      // Without content there is nothing to drag, so touches go on to the children as usual.
      return contentView != null && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      if (contentView == null) {
        return super.onTouchEvent(event);
      }
      dragHelper.processTouchEvent(event);
      // Returning true keeps the rest of the gesture coming to this layout.
      return true;
    }

    @Override
    public void computeScroll() {
      // Moves the settle animation one frame at a time until continueSettling reports that it has
      // finished.
      if (dragHelper.continueSettling(true)) {
        ViewCompat.postInvalidateOnAnimation(this);
      }
    }

    private final class DragCallback extends ViewDragHelper.Callback {
      @Override
      public boolean tryCaptureView(View child, int pointerId) {
        // Only the wrapped content can be grabbed, and not after it has been swiped out.
        return child == contentView && !finished;
      }

      @Override
      public int getViewVerticalDragRange(View child) {
        // A zero range on the other axis means ViewDragHelper never starts a drag along it.
        return vertical() ? getHeight() : 0;
      }

      @Override
      public int getViewHorizontalDragRange(View child) {
        return vertical() ? 0 : getWidth();
      }

      @Override
      public int clampViewPositionVertical(View child, int top, int dy) {
        // EDGE_TOP lets the view move down only, from 0 to the height; EDGE_BOTTOM lets it move up
        // only, from minus the height to 0. With a height of 1000, a drag to 1200 is held at 1000.
        // EDGE_TOP wins when both are set.
        if ((edgeFlags & ViewDragHelper.EDGE_TOP) != 0) {
          return Math.max(0, Math.min(top, getHeight()));
        }
        if ((edgeFlags & ViewDragHelper.EDGE_BOTTOM) != 0) {
          return Math.min(0, Math.max(top, -getHeight()));
        }
        // With neither vertical edge set, the view keeps its current top.
        return child.getTop();
      }

      @Override
      public int clampViewPositionHorizontal(View child, int left, int dx) {
        if ((edgeFlags & ViewDragHelper.EDGE_LEFT) != 0) {
          // The same rule across: EDGE_LEFT allows 0 up to the width, EDGE_RIGHT allows minus the
          // width up to 0.
          return Math.max(0, Math.min(left, getWidth()));
        }
        if ((edgeFlags & ViewDragHelper.EDGE_RIGHT) != 0) {
          return Math.min(0, Math.max(left, -getWidth()));
        }
        return child.getLeft();
      }

      @Override
      public void onViewReleased(View child, float xvel, float yvel) {
        // Measures the share of the size that was dragged; max(1, ...) avoids dividing by zero
        // before layout. With a width of 1000, a left of 350 gives 0.35 > 0.3, so the view settles
        // at 1000; at 250 it returns to 0. Velocity is not used.
        float fraction = vertical()
            ? Math.abs(child.getTop()) / (float) Math.max(1, getHeight())
            : Math.abs(child.getLeft()) / (float) Math.max(1, getWidth());
        int left = 0;
        int top = 0;
        if (fraction > scrollThreshold) {
          if (vertical()) {
            // The exit side follows the side the view is on, so a view dragged upward leaves
            // through the top.
            top = child.getTop() >= 0 ? getHeight() : -getHeight();
          } else {
            left = child.getLeft() >= 0 ? getWidth() : -getWidth();
          }
        }
        dragHelper.settleCapturedViewAt(left, top);
        // Starts the computeScroll frames that carry the view to its target.
        ViewCompat.postInvalidateOnAnimation(SwipeBackLayout.this);
      }

      @Override
      public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        // Only a full size out counts, so settling back to 0 never dismisses.
        boolean out = vertical() ? Math.abs(top) >= getHeight() : Math.abs(left) >= getWidth();
        if (out && !finished) {
          finished = true;
          if (listener != null) {
            listener.onSwipeFinished();
          }
        }
      }
    }
  }
}
