/*
 * Grid span lookup that makes the load-more footer row as wide as the grid and leaves every other
 * row to the grid's previous lookup; that lookup and the span count are read once at construction.
 */
package com.support.loadmore;

import android.support.v7.widget.GridLayoutManager;

public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private GridLayoutManager.SpanSizeLookup originalLookup;
    private int spanCount;
    private LoadMoreAdapter adapter;

    public GridSpanSizeLookup(GridLayoutManager gridLayoutManager, LoadMoreAdapter loadMoreAdapter) {
        this.originalLookup = gridLayoutManager.getSpanSizeLookup();
        this.spanCount = gridLayoutManager.getSpanCount();
        this.adapter = loadMoreAdapter;
    }

    @Override
    public final int getSpanSize(int i) {
        return this.adapter.isFooterPosition(i) ? this.spanCount : this.originalLookup.getSpanSize(i);
    }
}
