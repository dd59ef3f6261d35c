package com.belrerex.wemeet.basecomm.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

/**
 * An ImageView target that also tells a callback once the image is set or failed with the
 * request complete.
 */
public final class DrawableTarget extends DrawableImageViewTarget {
    private ResourceReadyCallback callback = null;
    public DrawableTarget(ImageView imageView, ResourceReadyCallback callback) {
        super(imageView);
        this.callback = callback;
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // The callback runs only after the superclass handling, and only when the request is
        // complete.
        if (callback != null && getRequest() != null && getRequest().isComplete()) {
            callback.onResourceReady();
        }
    }

    @Override
    protected final void setResource(Drawable placeholder) {
        super.setResource(placeholder);
        if (callback != null && getRequest() != null && getRequest().isComplete()) {
            callback.onResourceReady();
        }
    }

    public interface ResourceReadyCallback {
        void onResourceReady();
    }
}
