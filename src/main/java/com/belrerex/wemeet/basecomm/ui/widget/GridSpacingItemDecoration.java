package com.belrerex.wemeet.basecomm.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Fixed at 4 columns; includeEdge is always false from the constructor.
     */
    private int spanCount = 4;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration( int spacing) {
        this.spacing = spacing;
        this.includeEdge = false;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if (this.includeEdge) {
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Columns share spacing so neighbours sum to it. With spacing 20, left/right per
            // column are 0/15, 5/10, 10/5 and 15/0.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
            outRect.bottom = 0;
            // Rows after the first get spacing on top, so the first row sits flush.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
