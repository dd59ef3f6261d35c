/*
 * Shows feed detail cards, choosing a video, image or long-image card holder for each item from
 * its media kind and proportions. Each holder it creates is also kept in feedHolders, so
 * dispatchUpdate can pass a feed id and vote value to all of them, recycled ones included. Attach
 * and detach events are forwarded to the holders' onAttached and onDetached.
 */
package com.belrerex.wemeet.home.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.adapter.BaseRecyclerAdapter;
import com.belrerex.wemeet.basecomm.adapter.BaseViewHolder;
import com.belrerex.wemeet.basecomm.entity.FeedBried;
import com.belrerex.wemeet.comm.ScreenUtils;
import com.belrerex.wemeet.home.ui.FeedDetailActivity;
import com.belrerex.wemeet.home.ui.feedcard.FeedCardHolder;
import com.belrerex.wemeet.home.ui.feedcard.ImageFeedHolder;
import com.belrerex.wemeet.home.ui.feedcard.LongImageFeedHolder;
import com.belrerex.wemeet.home.ui.feedcard.VideoFeedHolder;

import java.util.ArrayList;
import java.util.List;

public final class FeedDetailAdapter extends BaseRecyclerAdapter<FeedBried> {
    /**
     * Gets one entry per onCreateViewHolder call; dispatchUpdate walks it.
     */
    public List<FeedCardHolder> feedHolders = new ArrayList<>();
    private FeedDetailActivity activity;

    public FeedDetailAdapter(FeedDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item or a video feed gives 1, an image that needs more than a screen height gives
        // 3, and everything else, including a missing or non-positive size, gives 2.
        FeedBried feed = items.get(position);
        if (null == feed) {
            return 1;
        }
        if (feed.isVideoFeed()) {
            return 1;
        }
        if ((feed.getMediaSize() != null) && (feed.getMediaSize().length >= 2)) {
            int w = feed.getMediaSize()[0];
            int h = feed.getMediaSize()[1];
            if ((w > 0) && (h > 0)) {
                int scaleH;
                // Example: with a 1080×1920 screen, media of 1000×2000 gives scale 2.0 and scaleH
                // 2160, which is more than 1920, so the result is 3. Media of 1000×1500 gives
                // 1620, so the result is 2.
                float scale = (float) h / (float) w;
                scaleH = (int) (ScreenUtils.getWidth() * scale);
                // Images taller than the screen once scaled to its width use the long image card
                if (scaleH > ScreenUtils.getHeight()) {
                    return 3;
                }
            }

        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FeedCardHolder holder;
        switch (viewType) {
            case 1:
                holder = new VideoFeedHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_feed_video, parent, false));
                break;
            case 2:
                holder = new ImageFeedHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_feed_image, parent, false));
                break;
            case 3:
                holder = new LongImageFeedHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_feed_scale_image, parent, false));
                break;
            default:
                // Unknown types get the same video card as type 1.
                holder = new VideoFeedHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_feed_video, parent, false));
        }
        // Registered so that dispatchUpdate reaches this holder.
        feedHolders.add(holder);
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        // Holders that are not FeedCardHolder get no callback.
        if (baseViewHolder instanceof FeedCardHolder) {
            ((FeedCardHolder) baseViewHolder).onAttached();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        if (baseViewHolder instanceof FeedCardHolder) {
            ((FeedCardHolder) baseViewHolder).onDetached();
        }
    }

    public void dispatchUpdate(String id, int vote) {
        // Every created holder receives the same id and vote, whether or not it shows that feed.
        for (int i = 0; i < feedHolders.size(); ++i) {
            feedHolders.get(i).onUnvoted(id, vote);
        }
    }
}
