/*
 * Binds a still-image feed card. It loads the feed's photo into a ResizableImageView bounded to
 * the screen width, and uses the feed's cached preview bitmap as a placeholder while loading. When
 * previousFeed has the same uid, bindContent returns early and the image already in the view is
 * kept.
 */
package com.belrerex.wemeet.home.ui.feedcard;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DecodeFormat;
import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.glide.ImageLoader;
import com.belrerex.wemeet.comm.ScreenUtils;
import com.belrerex.wemeet.home.ui.FeedDetailActivity;
import com.belrerex.wemeet.home.ui.widget.ResizableImageView;

public final class ImageFeedHolder extends FeedCardHolder {

    private ResizableImageView imageView;

    public ImageFeedHolder(FeedDetailActivity activity, View v) {
        super(activity, v);

        imageView = v.findViewById(R.id.feed_detail_image);
    }

    @Override
    protected void bindContent() {
        if (feed == null) {
            return;
        }

        if (previousFeed != null && previousFeed.getUid().equals(feed.getUid())) {
            return;
        }

        Drawable placeHolder = null;
        // A recycled bitmap cannot be drawn, so the preview becomes the placeholder only while it
        // is still alive; otherwise the placeholder stays null.
        if (feed.getPreview() != null && !feed.getPreview().isRecycled()) {
            placeHolder = new BitmapDrawable(feed.getPreview());
        }

        ImageLoader loader = ImageLoader.with(itemView.getContext());
        loader.url = feed.getPhotoUrl();
        loader.crossFade = false;
        // Only the width is bounded, since the requested height is Integer.MAX_VALUE. crossFade is
        // off and decoding asks for ARGB_8888.
        loader.setSize(ScreenUtils.getScreenWidth(), Integer.MAX_VALUE)
                .setPlaceholder(placeHolder)
                .setDecodeFormat(DecodeFormat.PREFER_ARGB_8888)
                .into(imageView);
    }

}
