/*
 * Lets subclasses supply a bare content view and a holder factory, and decides in
 * onCreateViewHolder whether to wrap the content in a SwipeMenuLayout. The lookup given to the
 * wrapper ties each menu tap back to the holder's current adapter position and to the list's click
 * listener.
 */
package com.support.swiprecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of a SwipeMenuRecyclerView: onCreateContentView(ViewGroup) makes a row's content view
 * and onCompatCreateViewHolder(View) its holder; in a SwipeMenuRecyclerView with a menu creator
 * the content is put in a SwipeMenuLayout.
 */
public abstract class SwipeMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract View onCreateContentView(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCompatCreateViewHolder(View view);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View content = onCreateContentView(parent);
        // With no creator there are no menus to build, so the holder gets the plain content view.
        if (!(parent instanceof SwipeMenuRecyclerView) || ((SwipeMenuRecyclerView) parent).menuCreator == null) {
            return onCompatCreateViewHolder(content);
        }
        final SwipeMenuRecyclerView list = (SwipeMenuRecyclerView) parent;
        SwipeMenuLayout layout = new SwipeMenuLayout(parent.getContext(), content, viewType, list.menuCreator);
        // The holder is built on the wrapper, so its itemView is the SwipeMenuLayout and the
        // content view is a child of it.
        final RecyclerView.ViewHolder holder = onCompatCreateViewHolder(layout);
        layout.setHolderLookup(new SwipeMenuLayout.RecyclerViewHolderLookup() {
            @Override
            public int adapterPosition() {
                // Read at tap time, so the position follows moves and rebinds; RecyclerView gives
                // NO_POSITION (-1) while a layout is pending.
                return holder.getAdapterPosition();
            }

            @Override
            public SwipeMenuItemClickListener listener() {
                // Read from the list on each tap, so a listener set after the rows were made still
                // receives taps.
                return list.menuItemClickListener;
            }
        });
        return holder;
    }
}
