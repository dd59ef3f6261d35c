/*
 * Binds a long-image feed card. The photo is fetched as a file through the app's ImageLoader and
 * shown in a SubsamplingScaleImageView with pan and zoom turned off. The holder keeps one download
 * target at a time and clears the previous one through Glide's request manager before starting the
 * next request. Because of that, an old feed's result is not delivered into the view after a new
 * bind. Rebinding a feed with the same uid as previousFeed does nothing.
 */
package com.belrerex.wemeet.home.ui.feedcard;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.glide.ImageLoader;
import com.belrerex.wemeet.comm.ScreenUtils;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.belrerex.wemeet.home.ui.FeedDetailActivity;

import java.io.File;

public final class LongImageFeedHolder extends FeedCardHolder {

    private SubsamplingScaleImageView subsamplingImageView;

    /**
     * The target of the current or last request. It is replaced on each bind that gets past the
     * context check.
     */
    private SimpleTarget currentTarget;

    public LongImageFeedHolder(FeedDetailActivity activity, View v) {
        super(activity, v);

        subsamplingImageView = v.findViewById(R.id.feed_detail_image);
        subsamplingImageView.setPanEnabled(false);
        subsamplingImageView.setZoomEnabled(false);
        subsamplingImageView.setMinimumScaleType(2);
    }

    @Override
    protected void bindContent() {
        if (previousFeed != null && feed != null && previousFeed.getUid().equals(feed.getUid())) {
            return;
        }
        if (feed == null) {
            return;
        }

        ImageLoader loader = ImageLoader.with(itemView.getContext());
        loader.url = feed.getPhotoUrl();
        loader.crossFade = false;
        ImageLoader sizedLoader = loader.setSize(ScreenUtils.getScreenWidth(), Integer.MAX_VALUE);
        // The resource arrives as a File because the request below is built with asFile. It is
        // handed to the view as a file Uri.
        SimpleTarget target = new SimpleTarget() {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition glideAnimation) {
                File imageFile = (File) resource;
                Uri uri = Uri.fromFile(imageFile);
                if (uri == null) {
                    throw new NullPointerException("Uri must not be null");
                }
                subsamplingImageView.setImage(ImageSource.uri(uri));
            }
        };

        // A null loader context ends the bind before the old target is cleared, so currentTarget
        // still refers to the earlier request.
        if (sizedLoader.context == null) {
            return;
        }
        if (currentTarget != null) {
            sizedLoader.requestManager.clear(currentTarget);
        }
        currentTarget = target;
        // The image is loaded as a file so the view can decode it in tiles
        if (sizedLoader.drawableRequest == null) {
            // The file request is created only if the loader does not already have one.
            sizedLoader.drawableRequest = sizedLoader.requestManager.asFile();
        }
        // A loader width of -1 would be replaced by the screen width. Here setSize has already set
        // the screen width.
        sizedLoader.loadResource(sizedLoader.drawableRequest,
                sizedLoader.width == -1 ? ScreenUtils.getScreenWidth() : sizedLoader.width)
                .into(target);
    }

}
