/*
 * Estimates how far a RecyclerView has scrolled past the item at a given adapter position, for
 * linear, grid and staggered layout managers.
 */
package com.belrerex.wemeet.basecomm.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public final class RecyclerScrollUtils {

    /**
     * Returns 0 when the layout manager is none of the three or nothing is visible, and |dy| when
     * the item just before position is first visible. Otherwise it counts whole rows between
     * position and the first visible item by integer division, takes every row as tall as that
     * item, and adds the part of it scrolled off the top. Example: span 2, position 0, first
     * visible 6, height 300, top -120 and dy -15 give 3*300+120+15 = 1035.
     */
    public static int getScrollOffset(RecyclerView recyclerView, int position, int dy) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int firstPosition = -1;
        int spanCount = 1;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredLm = (StaggeredGridLayoutManager) layoutManager;
            spanCount = staggeredLm.getSpanCount();
            // Only the first span's first visible item is used.
            int[] firstVisiblePositions = staggeredLm.findFirstVisibleItemPositions(new int[spanCount]);
            firstPosition = firstVisiblePositions[0];
        } else if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            firstPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            firstPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }

        if (firstPosition == -1) {
            return 0;
        }
        if (firstPosition == (position - 1)) {
            return Math.abs(dy);
        }

        final View firstVisibleChild = layoutManager.findViewByPosition(firstPosition);
        final int itemHeight = firstVisibleChild.getHeight();
        final int offset = (firstPosition - position) / spanCount * itemHeight - firstVisibleChild.getTop() + Math.abs(dy);

        return offset;
    }

}
