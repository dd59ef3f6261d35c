/*
 * Holds the items a RecyclerView shows and wires each bound row to the item click and long-click
 * listeners. Every list edit except removeItem changes only the data, so callers must send a
 * notify call themselves afterwards. onBindViewHolder attaches the listeners and then hands the
 * item at its position to the row's BaseViewHolder. Tap handlers look up the position when the tap
 * happens, not when the row was bound, so a row that moved reports its current item.
 */
package com.belrerex.wemeet.basecomm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of items whose rows are BaseViewHolders.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> items = new ArrayList<>();

    protected OnItemClickListener<T> itemClickListener;

    protected OnItemLongClickListener<T> itemLongClickListener;

    /**
     * With selectable set, a tapped row becomes selectedPosition (the row binds its highlight).
     */
    protected boolean selectable;

    /**
     * -1 means no row is selected.
     */
    protected int selectedPosition = -1;

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        this.itemLongClickListener = listener;
    }

    public OnItemClickListener<T> getOnItemClickListener() {
        return itemClickListener;
    }

    public List<T> getItems() {
        return items;
    }

    public List<T> getData() {
        return items;
    }

    /**
     * Refills the same list object, so a list obtained from getItems or getData stays current. A
     * null argument leaves the adapter empty.
     */
    public void setItems(List<T> data) {
        items.clear();
        addAll(data);
    }

    public void addAll(Collection<? extends T> data) {
        if (data != null) {
            items.addAll(data);
        }
    }

    public void addAll(int position, Collection<? extends T> data) {
        if (data != null) {
            items.addAll(position, data);
        }
    }

    public void addAllToFront(List<? extends T> data) {
        addAll(0, data);
    }

    public void add(T item) {
        items.add(item);
    }

    public void add(int position, T item) {
        items.add(position, item);
    }

    public void addItem(int position, T item) {
        add(position, item);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public int getDataSize() {
        return items.size();
    }

    /**
     * Removes the first element equal to item. An item that is not in the list is ignored.
     */
    public void remove(T item) {
        int position = items.indexOf(item);
        if (position >= 0) {
            removeItem(position);
        }
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        items.clear();
    }

    @SuppressWarnings("unchecked")
    public void bindItem(BaseViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    /**
     * Rows whose holder sets no click listener of its own report taps to the item click listener;
     * long presses go to the item long-click listener when one is set.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // A holder that set its own click listener keeps it. A recycled row already carries the
        // listener from its first bind, so no second one is added.
        if (!holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = holder.getAdapterPosition();
                    // The holder may have been detached or the list shortened since binding. Such
                    // taps are dropped.
                    if (current == RecyclerView.NO_POSITION || current >= items.size()) {
                        return;
                    }
                    if (selectable) {
                        selectedPosition = current;
                        // Rebinds every row so that both the old and the new selection redraw.
                        notifyDataSetChanged();
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(items.get(current), current);
                    }
                }
            });
        }
        // Unlike the click listener, this listener is set again on every bind while one is
        // registered.
        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int current = holder.getAdapterPosition();
                    if (current == RecyclerView.NO_POSITION || current >= items.size()) {
                        return false;
                    }
                    itemLongClickListener.onItemLongClick(items.get(current));
                    return true;
                }
            });
        }
        // Every holder this adapter binds must be a BaseViewHolder, or this cast throws.
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
