package com.belrerex.wemeet.basecomm.adapter;

/**
 * A long press on a list item.
 */
public interface OnItemLongClickListener<T> {
    void onItemLongClick(T item);
}
