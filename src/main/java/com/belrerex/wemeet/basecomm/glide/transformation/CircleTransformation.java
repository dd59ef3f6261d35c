/*
 * The public constructor fetches Glide's bitmap pool and turns the dp border width into pixels
 * with the system display density. transform then draws each result into a square bitmap from that
 * pool. The pixel width and the stroke color feed equals, hashCode and the disk cache key.
 */
package com.belrerex.wemeet.basecomm.glide.transformation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Crops to a centered square, clips it to a circle and optionally strokes a border. Instances
 * compare equal and share a cache key only when their border width and color match.
 */
public class CircleTransformation extends BitmapTransformation {

    private BitmapPool bitmapPool;
    private Paint borderPaint;
    private float borderWidth;


    public CircleTransformation(Context context,int borderWidth,int border_color) {
        this(Glide.get(context).getBitmapPool());
        this.borderWidth = borderWidth * Resources.getSystem().getDisplayMetrics().density;
        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(border_color);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(this.borderWidth);
    }


    private CircleTransformation(BitmapPool pool) {
        this.bitmapPool = pool;
    }

    @Override
    protected final Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Output size depends only on the source, not on outWidth or outHeight. For a 300x200
        // source, size is 200 and the offsets are 50 and 0, so the shader shifts left 50 pixels to
        // show the middle columns.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());

        int width = (toTransform.getWidth() - size) / 2;
        int height = (toTransform.getHeight() - size) / 2;

        // Uses the pool captured at construction, not the pool parameter; a new bitmap is created
        // only when the pool returns null.
        Bitmap bitmap = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        if (width != 0 || height != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-width, -height);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        // The radius is cut by half the stroke width because a stroke is centered on its path.
        // With a 4 px border on a 200 px bitmap, the ring spans radius 96 to 100 and ends at the
        // edge.
        canvas.drawCircle(r, r, r - borderWidth/2, paint);

        if(borderPaint!=null)
        {
            // Drawn after the image fill, so the ring covers the picture's outer pixels.
            canvas.drawCircle(r, r, r - borderWidth/2, borderPaint);
        }

        return bitmap;
    }

    @Override
    public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Eight bytes, the float width followed by the int color, so changing either one gives a
        // different cache key.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(borderWidth).putInt(borderColor()).array());
    }

    /**
     * Returns 0 when there is no border paint, so equals, hashCode and the cache key still work.
     */
    private int borderColor() {
        return borderPaint == null ? 0 : borderPaint.getColor();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CircleTransformation)) {
            return false;
        }
        CircleTransformation other = (CircleTransformation) o;
        return Float.compare(borderWidth, other.borderWidth) == 0 && borderColor() == other.borderColor();
    }

    @Override
    public int hashCode() {
        // Combines the same width and color that equals compares, so equal instances hash alike.
        return 31 * (31 * ID.hashCode() + Float.floatToIntBits(borderWidth)) + borderColor();
    }

    private static final String ID = "com.belrerex.wemeet.basecomm.glide.transformation.a";
    private static final byte[] ID_BYTES = CircleTransformation.class.getName().getBytes(CHARSET);
}
