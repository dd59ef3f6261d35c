/*
 * Shows a bitmap as highlight content through a BitmapDrawable. Its intrinsic size is the
 * drawable's, and each draw stretches the drawable to this content's current bounds.
 */
package com.belrerex.wemeet.camera.widget.content;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * A sticker image. baseWidth/baseHeight keep its unscaled size.
 */
public class BitmapContent extends HighlightContent {
    private final BitmapDrawable drawable;
    public int baseWidth;
    public int baseHeight;

    public BitmapContent(Resources resources, Bitmap bitmap) {
        drawable = new BitmapDrawable(resources, bitmap);
    }

    /**
     * Anti-aliasing and bitmap filtering are switched together.
     */
    public void setAntiAlias(boolean antiAlias) {
        drawable.setAntiAlias(antiAlias);
        drawable.setFilterBitmap(antiAlias);
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        // Bounds are copied on every draw so the drawable follows any later setBounds on this
        // content.
        drawable.setBounds(getBounds());
        drawable.draw(canvas);
    }
}
