package com.belrerex.wemeet.basecomm.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of items whose rows are BaseViewHolders.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> items = new ArrayList<>();

    protected OnItemClickListener<T> itemClickListener;

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public List<T> getItems() {
        return items;
    }

    public void addAll(Collection<? extends T> data) {
        if (data != null) {
            items.addAll(data);
        }
    }

    public void add(T item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }

    @SuppressWarnings("unchecked")
    public void bindItem(BaseViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
