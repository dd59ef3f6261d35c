/*
 * Binds LocalFeed entries from an internal list to grid cells and passes taps to a single optional
 * listener. The list changes only through addData, clear and the live list that getData returns.
 * None of these notifies RecyclerView, so callers must call a notify method after changing the
 * list.
 */
package com.belrerex.wemeet.publish.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrerex.wemeet.basecomm.adapter.OnItemClickListener;
import com.belrerex.wemeet.publish.R;
import com.belrerex.wemeet.publish.model.bean.LocalFeed;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Cells of the local works grid: the work's picture, a play mark on videos and, in select mode,
 * the selection mark.
 */
public final class LocalFeedsAdapter extends RecyclerView.Adapter<LocalFeedsAdapter.Holder> {

    private final Context context;
    private final List<LocalFeed> data = new ArrayList<>();
    private OnItemClickListener listener;

    public LocalFeedsAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list, not a copy; changes made through it show after the next notify.
     */
    public List<LocalFeed> getData() {
        return data;
    }

    public void addData(List<LocalFeed> feeds) {
        // Appends in the given order. Passing a null list throws NullPointerException from addAll.
        data.addAll(feeds);
    }

    public void clear() {
        data.clear();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_local_feed, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final LocalFeed feed = data.get(position);
        // Loads the picture from the work's file on disk, replacing whatever an earlier bind put
        // in the recycled cell.
        Glide.with(context).load(new File(feed.getFeedPath())).into(holder.image);
        holder.play.setVisibility(feed.getType() == LocalFeed.TYPE_VIDEO ? View.VISIBLE : View.GONE);
        holder.check.setVisibility(feed.isCheckAble() ? View.VISIBLE : View.GONE);
        // The selected state is set on every bind, even while the mark is hidden, so a recycled
        // cell never keeps another work's state.
        holder.check.setSelected(feed.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition gives the position at tap time, not at bind time, so it
                    // stays right after items move. It is -1 (NO_POSITION) while the cell is being
                    // removed.
                    listener.onItemClick(feed, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View play;
        final View check;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.local_feed_image);
            play = itemView.findViewById(R.id.local_feed_play);
            check = itemView.findViewById(R.id.local_feed_check);
        }
    }
}
