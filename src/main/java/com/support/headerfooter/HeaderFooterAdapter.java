/*
 * Wraps another RecyclerView adapter so header views come before its items and footer views after
 * them in one position space: positions below the header count are headers, the next
 * innerAdapter.getItemCount() positions are inner items shifted by that count, and the rest are
 * footers. Header and footer view types are the keys of the two SparseArrayCompat maps, which
 * onCreateViewHolder and the grid span lookup use to tell them apart from inner types.
 */
package com.support.headerfooter;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;

public final class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Keys only grow with each addHeaderView, and SparseArrayCompat keeps keys sorted, so keyAt(i)
     * is the type of the header at position i.
     */
    public SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();
    public RecyclerView.Adapter innerAdapter;

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
    }
    private boolean isHeaderPosition(int i) {
        return i < this.headerViews.size();
    }

    private boolean isFooterPosition(int i) {
        return i >= this.headerViews.size() + this.innerAdapter.getItemCount();
    }

    public final void addHeaderView(View view) {
        // The key is the current count plus 100000, so the first header gets type 100000 and the
        // second 100001; an inner view type equal to a header key would be built as that header in
        // onCreateViewHolder.
        this.headerViews.put(this.headerViews.size() + 100000, view);
    }

    @Override
    public final int getItemCount() {
        return (this.headerViews.size() + this.footerViews.size()) + this.innerAdapter.getItemCount();
    }

    @Override
    public final int getItemViewType(int i) {
        if (isHeaderPosition(i)) {
            return this.headerViews.keyAt(i);
        }
        if (isFooterPosition(i)) {
            // The footer index is the position minus headers and inner items; with 2 headers and 5
            // inner items, position 7 gives footer index 0.
            return this.footerViews.keyAt((i - this.headerViews.size()) - this.innerAdapter.getItemCount());
        }
        // With 2 headers, position 3 asks the inner adapter about its item 1.
        return this.innerAdapter.getItemViewType(i - this.headerViews.size());
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        FullSpanHelper.SpanSizeProvider spanSizeProvider = new FullSpanHelper.SpanSizeProvider() {
            @Override
            public final int getSpanSize(GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup spanSizeLookup, int position) {
                int itemViewType = HeaderFooterAdapter.this.getItemViewType(position);
                // Header and footer types take the grid's full span count; other rows keep the
                // size from the lookup installed before, or 1 if there was none.
                if (HeaderFooterAdapter.this.headerViews.get(itemViewType) != null) {
                    return gridLayoutManager.getSpanCount();
                }
                if (HeaderFooterAdapter.this.footerViews.get(itemViewType) != null) {
                    return gridLayoutManager.getSpanCount();
                }
                if (spanSizeLookup != null) {
                    return spanSizeLookup.getSpanSize(position);
                }
                return 1;
            }
        };
        RecyclerView.Adapter adapter = this.innerAdapter;
        adapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            // The lookup read just before is handed to the new FullSpanLookup together with the
            // provider, so inner rows can still use their earlier sizes.
            gridLayoutManager.setSpanSizeLookup(new FullSpanLookup(spanSizeProvider, gridLayoutManager, spanSizeLookup));
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (isHeaderPosition(i)) {
            // Header and footer holders already hold their view, so there is nothing to bind.
            return;
        }
        if (isFooterPosition(i)) {
            return;
        }
        this.innerAdapter.onBindViewHolder(viewHolder, i - this.headerViews.size(), Collections.emptyList());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (this.headerViews.get(i) != null) {
            return HeaderFooterViewHolder.create(viewGroup.getContext(), this.headerViews.get(i));
        }
        if (this.footerViews.get(i) != null) {
            return HeaderFooterViewHolder.create(viewGroup.getContext(), this.footerViews.get(i));
        }
        return this.innerAdapter.onCreateViewHolder(viewGroup, i);
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        this.innerAdapter.onViewAttachedToWindow(viewHolder);
        int layoutPosition = viewHolder.getLayoutPosition();
        // Decides by layout position, so header and footer rows pass true to
        // FullSpanHelper.setFullSpan and inner rows pass false.
        FullSpanHelper.setFullSpan(viewHolder, isHeaderPosition(layoutPosition) || isFooterPosition(layoutPosition));
    }
}
