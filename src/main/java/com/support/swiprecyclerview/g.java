package com.support.swiprecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of a SwipeMenuRecyclerView: a(ViewGroup) makes a row's content view and a(View) its
 * holder; in a SwipeMenuRecyclerView with a menu creator the content is put in a SwipeMenuLayout.
 */
public abstract class g extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract View a(ViewGroup parent);

    public abstract RecyclerView.ViewHolder a(View view);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View content = a(parent);
        if (!(parent instanceof SwipeMenuRecyclerView) || ((SwipeMenuRecyclerView) parent).menuCreator == null) {
            return a(content);
        }
        final SwipeMenuRecyclerView list = (SwipeMenuRecyclerView) parent;
        SwipeMenuLayout layout = new SwipeMenuLayout(parent.getContext(), content, viewType, list.menuCreator);
        final RecyclerView.ViewHolder holder = a((View) layout);
        layout.setHolderLookup(new SwipeMenuLayout.RecyclerViewHolderLookup() {
            @Override
            public int adapterPosition() {
                return holder.getAdapterPosition();
            }

            @Override
            public SwipeMenuItemClickListener listener() {
                return list.menuItemClickListener;
            }
        });
        return holder;
    }
}
