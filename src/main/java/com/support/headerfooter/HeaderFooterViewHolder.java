/*
 * Minimal RecyclerView holder for header and footer rows: create wraps an already built view with
 * its context, and the views array starts empty.
 */
package com.support.headerfooter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public final class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private View itemView;
    private SparseArray<View> views;

    private HeaderFooterViewHolder(Context context2, View view) {
        super(view);
        this.context = context2;
        this.itemView = view;
        this.views = new SparseArray<>();
    }

    public static HeaderFooterViewHolder create(Context context2, View view) {
        return new HeaderFooterViewHolder(context2, view);
    }
}
