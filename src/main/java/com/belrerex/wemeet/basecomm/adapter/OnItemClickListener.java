package com.belrerex.wemeet.basecomm.adapter;

/**
 * A tap on a list item, with the item and its adapter position.
 */
public interface OnItemClickListener<T> {
    void onItemClick(T item, int position);
}
