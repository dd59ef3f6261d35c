package com.support.swiprecyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView whose rows (made by a SwipeMenuAdapter) open a swipe menu built by its
 * SwipeMenuCreator; taps on the menu go to its SwipeMenuItemClickListener.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    SwipeMenuCreator menuCreator;
    SwipeMenuItemClickListener menuItemClickListener;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        this.menuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /**
     * Closes every open row.
     */
    public void closeMenu() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeMenuLayout) {
                ((SwipeMenuLayout) child).close();
            }
        }
    }
}
