/*
 * Glide bitmap transformation that scales the source to cover a width-by-height target while
 * keeping its aspect ratio, then crops whatever spills over. Horizontal overflow is always split
 * evenly between the two sides. Vertical placement follows cropType through calculateCropOffset. A
 * zero width or height is overwritten with the source's size in transform, so later calls keep
 * using the first source's dimensions. getId reports the current fields.
 */
package com.belrerex.wemeet.comm.glide.transformations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class CropTransformation implements Transformation<Bitmap> {


    private BitmapPool bitmapPool;
    private int width;
    private int height;
    private CropType cropType;


    public enum CropType {
        TOP,
        CENTER,
        BOTTOM
    }

    public CropTransformation(BitmapPool pool, int width, int height, CropType cropType) {
        this.bitmapPool = pool;
        this.width = width;
        this.height = height;
        this.cropType = cropType;
    }

    /**
     * Returns the top edge for the scaled image. For a target height of 100 and a scaledHeight of
     * 200, it gives 0 for TOP, -50 for CENTER and -100 for BOTTOM. The cover scale makes
     * scaledHeight at least the target height, so the offset is zero or negative.
     */
    private float calculateCropOffset(float scaledHeight) {
        float offset = 0;
        switch (cropType) {
            case TOP:
                offset = 0;
                break;
            case CENTER:
                offset = -(scaledHeight - this.height) / 2;
                break;
            case BOTTOM:
                offset = -(scaledHeight - this.height);
                break;
        }
        return offset;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        this.width = this.width == 0 ? source.getWidth() : this.width;
        this.height = this.height == 0 ? source.getHeight() : this.height;
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = bitmapPool.a(width, height, config);
        // A null result from the pool is replaced by a new bitmap of the same size and config.
        if (result == null) {

            result = Bitmap.createBitmap(width, height, config);
        }
        float scaleX = (float) width / source.getWidth();
        float scaleY = (float) height / source.getHeight();
        // The larger factor makes the image cover both dimensions. A 200x100 source into a 100x100
        // target gives scaleX 0.5, scaleY 1 and scale 1, so the scaled image is 200x100 with left
        // -50, and 50 px are cut from each side.
        float scale = Math.max(scaleX, scaleY);
        float scaledWidth = source.getWidth() * scale;
        float scaledHeight = source.getHeight() * scale;
        float left = (width - scaledWidth) / 2;
        float top = calculateCropOffset(scaledHeight);
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        Canvas canvas = new Canvas(result);
        // A null source rect draws the whole bitmap into targetRect, and anything outside the
        // result bitmap is clipped.
        canvas.drawBitmap(source, null, targetRect, null);
        // Wrapping the result with the pool lets Glide return the bitmap to the pool when the
        // resource is released.
        return BitmapResource.obtain(result, bitmapPool);

    }

    @Override
    public String getId() {
        return "CropTransformation(width=" + width + ", height=" + height + ", cropType=" + cropType + ")";

    }
}
