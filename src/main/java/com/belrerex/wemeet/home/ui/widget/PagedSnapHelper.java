/*
 * Snaps a vertical RecyclerView to one item per page and reports which item holds focus. A fling
 * goes through onFling and snapFromFling, which project the fling distance with the Scroller and
 * smooth-scroll to a chosen item. A drag goes through scrollListener, which corrects the position
 * once scrolling turns idle. The chosen page is kept in targetPosition, and updateFocus copies it
 * into focusPosition and notifies focusListener. updateFocus runs only while no smooth scroll is
 * running and the scroll state is idle; the nested SnapLayoutManager's scroller sets and clears
 * that running flag. The caller must assign recyclerView and scroller and register the listeners.
 */
package com.belrerex.wemeet.home.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Scroller;

import com.belrerex.wemeet.comm.Logger;

public final class PagedSnapHelper extends RecyclerView.OnFlingListener {

    /**
     * onFling and snapFromFling dereference recyclerView and scroller without null checks, so both
     * must be set before any fling reaches this listener.
     */
    public RecyclerView recyclerView;
    public Scroller scroller;

    /**
     * This mirrors the last state given to onScrollStateChanged. Together with smoothScrolling, it
     * gates updateFocus so focus is only reported once all motion has stopped.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    private boolean smoothScrolling = false;

    /**
     * focusPosition is the position last reported to focusListener, with -1 meaning none yet.
     * targetPosition is the page being snapped to.
     */
    public int focusPosition = -1;
    public int targetPosition = 0;

    public FocusListener focusListener;
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Records that real movement happened since the last idle, so the snap correction runs
        // once after each drag and not on every idle event.
        boolean scrolled = false;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Logger.info("scroll: state=" + newState + ", scrolled=" + scrolled);
            scrollState = newState;

            // Worked example with an item 1000 px tall, giving an offset of 300. Moving down (pos
            // >= target), a first visible item whose top is at -400 has been scrolled more than
            // 30% past, so pos becomes the next item. Moving up, if that item's bottom is at 200
            // (at most 300 showing), pos becomes the next item, so the list snaps back down.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
                scrolled = false;

                // 找到滚动后当前定位
                if (recyclerView != null) {
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm != null) {
                        // The cast assumes a LinearLayoutManager, which SnapLayoutManager extends;
                        // any other layout manager throws ClassCastException here.
                        int pos = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos);
                        if (holder != null) {
                            View view = holder.itemView;
                            if (view != null) {
                                int offset = (int) (0.3f * view.getHeight());
                                if (pos >= targetPosition) {
                                    // 往下滑动位置+1
                                    if (Math.abs(view.getTop()) > offset) {
                                        pos += 1;
                                    }
                                } else {
                                    // 往上滑动位置=+1
                                    if (Math.abs(view.getTop() + view.getHeight()) <= offset) {
                                        pos += 1;
                                    }
                                }
                                targetPosition = pos;
                                recyclerView.smoothScrollToPosition(pos);
                                Logger.info("scroll: target=" + pos);
                            }
                        }
                    }
                }
            }

            // If the snap above started a smooth scroll, focus is not reported mid-animation; the
            // scroller's onStop reports it instead.
            if (!smoothScrolling && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                updateFocus();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Callbacks with zero dx and dy do not count as movement, so they cannot trigger a
            // snap.
            if (dx != 0 || dy != 0) {
                // 当有位置变化时，设置标志位
                scrolled = true;
            }
            if (!smoothScrolling && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                updateFocus();
            }
        }
    };
    public RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            // Only the first attached child triggers this, so the listener hears about the initial
            // targetPosition 0 without any scroll.
            if (firstAttach) {
                firstAttach = false;
                updateFocus();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
        }
    };
    public boolean firstAttach = true;
    /**
     * Set when the list's items changed under the focused page: the next update reports
     * focusPosition again, as the new target.
     */
    public boolean dataChanged = false;

    private void updateFocus() {
        Logger.info("updateFocus: old=" + focusPosition + ", new=" + targetPosition);
        // Resetting focusPosition to -1 forces the comparison below to differ, so the listener
        // fires even though the index itself has not changed.
        if (dataChanged) {
            dataChanged = false;
            targetPosition = focusPosition;
            focusPosition = -1;
        }
        // The listener fires only on a change, so repeated idle callbacks for the same page are
        // silent.
        if (focusPosition != targetPosition) {
            focusPosition = targetPosition;
            if (focusListener != null) {
                focusListener.onFocusChanged(focusPosition);
            }
        }
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            // Returning false leaves the fling to RecyclerView's default handling.
            return false;
        }
        final RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return false;
        }
        final int minFlingVelocity = recyclerView.getMinFlingVelocity();
        // A fling is taken over only when one axis beats the minimum velocity and snapFromFling
        // finds a target.
        if ((Math.abs(velocityY) > minFlingVelocity || Math.abs(velocityX) > minFlingVelocity)
                && snapFromFling(layoutManager, velocityX, velocityY)) {
            return true;
        }
        return false;
    }

    private boolean snapFromFling(@NonNull RecyclerView.LayoutManager layoutManager, int velocityX
            , int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return false;
        }

        // 获取当前滚动位置
        int pos = -1;
        if (((RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager)
                instanceof RecyclerView.SmoothScroller.ScrollVectorProvider
                && layoutManager.getItemCount() != 0) {

            int[] toScroll = new int[2];
            // This simulates a fling from the origin with unbounded limits, so the final
            // coordinates are the projected fling distance. Only the vertical value is used below.
            scroller.fling(0, 0, velocityX, velocityY,
                    Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
            toScroll[0] = scroller.getFinalX();
            toScroll[1] = scroller.getFinalY();

            pos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos);
            if (holder != null) {
                View view = holder.itemView;
                if (view != null) {
                    int offset = (int) (0.3f * view.getHeight());
                    if (pos >= targetPosition) {
                        // 往下滑动位置+1
                        int distance = Math.abs(view.getTop()) + toScroll[1];
                        if (distance > offset) {
                            pos += 1;
                        } else if (distance < -offset) {
                            pos -= 1;
                        }
                    } else {
                        // 往上滑动位置=+1
                        int distance = Math.abs(view.getTop() + view.getHeight()) - toScroll[1];
                        if (distance < -offset) {
                            pos += 2;
                        } else if (distance <= offset) {
                            pos += 1;
                        }
                    }

                    // Clamps pos to the range from 0 to itemCount - 1. The earlier check makes
                    // itemCount at least 1.
                    if (0 > pos) {
                        pos = 0;
                    }
                    if (pos >= recyclerView.getAdapter().getItemCount()) {
                        pos = recyclerView.getAdapter().getItemCount() - 1;
                    }
                    Logger.info("fling: target=" + pos);
                } else {
                    pos = -1;
                }
            } else {
                pos = -1;
            }
        }

        if (pos == -1) {
            return false;
        }
        // Returning true consumes the fling; the smooth scroll that follows performs the motion
        // and later triggers updateFocus.
        recyclerView.smoothScrollToPosition(pos);
        return true;
    }

    public interface FocusListener {
        /**
         * Called only from updateFocus, with the new focusPosition.
         */
        void onFocusChanged(int position);
    }

    /**
     * 根据系统自动对齐的layoutManager优化，实现手动膜拜对齐
     *
     */
    public final class SnapLayoutManager extends LinearLayoutManager {
        /**
         * The orientation and reverseLayout arguments are ignored; layout is always vertical and
         * not reversed. Being an inner class, it needs a PagedSnapHelper instance, whose
         * smoothScrolling flag its scroller writes.
         */
        public SnapLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, VERTICAL, false);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView
                , RecyclerView.State state, int position) {
            Logger.info("scroller smoothScrollToPosition=" + position);
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // The scroll speed is 35/densityDpi ms per pixel. At 480 dpi, a 1000 px scroll
                    // takes about 73 ms.
                    return 35f / displayMetrics.densityDpi;
                }

                @Override
                protected void onStart() {
                    Logger.info("scroller onStart");
                    // The flag is set before super.onStart so the idle-state callbacks during the
                    // animation skip updateFocus.
                    smoothScrolling = true;
                    super.onStart();
                }

                @Override
                protected void onStop() {
                    Logger.info("scroller onStop");
                    // The flag is cleared first, so the check below depends only on the scroll
                    // state being idle.
                    smoothScrolling = false;
                    super.onStop();

                    if (!smoothScrolling && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        updateFocus();
                    }
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }
}
