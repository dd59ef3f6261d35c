/*
 * Shows a user's feeds in fixed-size cells, each a third of the screen wide, and loads the first
 * photo of each feed over a shared placeholder color. onCreateViewHolder inflates a cell and
 * FeedHolder sets its size. onBindViewHolder goes through bindItem to FeedHolder.bind, which
 * stores the feed and position. A later click on the cell hands that feed and position, with the
 * image view, to the public clickListener.
 */
package com.belrerex.wemeet.user.ui.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrerex.wemeet.basecomm.adapter.BaseRecyclerAdapter;
import com.belrerex.wemeet.basecomm.adapter.BaseViewHolder;
import com.belrerex.wemeet.basecomm.adapter.OnItemChildClickListener;
import com.belrerex.wemeet.basecomm.entity.FeedBried;
import com.belrerex.wemeet.basecomm.entity.MediaDict;
import com.belrerex.wemeet.basecomm.glide.ImageLoader;
import com.belrerex.wemeet.comm.ScreenUtils;
import com.belrerex.wemeet.user.R;

public final class FeedAdapter extends BaseRecyclerAdapter {

    private Context context;

    public OnItemChildClickListener<FeedBried> clickListener;

    private Drawable placeholder;

    private int itemWidth;

    private int itemHeight;

    public FeedAdapter(Context context) {
        this.context = context;
        // Integer division drops the remainder, and the height keeps a 1 : 1.34 ratio. For
        // example, a screen width of 1080 gives a width of 360 and a height of round(482.4) = 482.
        itemWidth = ScreenUtils.getScreenWidth() / 3;
        itemHeight = Math.round(itemWidth * 1.34f);
        // One ColorDrawable instance is reused as the placeholder for every cell this adapter
        // binds.
        placeholder = new ColorDrawable(context.getResources().getColor(R.color.placeColor0));
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns FeedHolder, a BaseViewHolder
        // subclass.
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        bindItem(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_feeds_item, viewGroup, false);
        return new FeedHolder(view);
    }

    public final class FeedHolder extends BaseViewHolder implements View.OnClickListener {

        private ImageView image;

        private FeedBried feed;

        private int position;

        public FeedHolder(View view) {
            super(view);
            image = view.findViewById(R.id.user_feed_item_image);
            // Inflating with the parent but without attaching gives the root view layout params
            // from the parent, so they are non-null here. Overwriting them fixes every cell at the
            // computed size whatever the layout file declares.
            ViewGroup.LayoutParams lp1 = view.getLayoutParams();
            lp1.width = itemWidth;
            lp1.height = itemHeight;
            image.setTag(itemWidth);
            view.setOnClickListener(this);
        }

        @Override
        public void bind(Object object, int position) {
            FeedBried feed = (FeedBried) object;
            // Kept so onClick reports the entry this recycled holder was last bound to, not the
            // one it was created for.
            this.feed = feed;
            this.position = position;
            // show the first photo of the feed
            MediaDict dict = null;
            if (feed.getPhoto() != null && feed.getPhoto().size() > 0) {
                dict = (MediaDict) feed.getPhoto().get(0);
            }
            // An empty photo list or a null first entry loads no url: that cancels the load of
            // the feed this cell showed before and shows the placeholder.
            ImageLoader loader = ImageLoader.with(image.getContext());
            loader.url = dict != null ? dict.getU() : null;
            loader.circleCrop = false;
            loader.setPlaceholder(placeholder).into(image);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, clicks on a cell are ignored.
            if (clickListener != null) {
                clickListener.onItemChildClick(feed, position, image);
            }
        }
    }
}
