package com.belrerex.wemeet.basecomm.adapter;

import android.view.View;

/**
 * A tap on a view inside a list item; the view may be null.
 */
public interface OnItemChildClickListener<T> {
    void onItemChildClick(T item, int position, View view);
}
