/*
 * Clips the drawn image to a rounded rectangle the size of the view, with a separate radius for
 * each corner; the constructor gives every corner 4dp in pixels, and setCornerRadii replaces them
 * and redraws.
 */
package com.belrerex.wemeet.comm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view with rounded corners, each with its own radius (4dp until set).
 */
public class RoundedImageView extends AppCompatImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    /**
     * Four x/y pairs in the order Path.addRoundRect expects: top-left, top-right, bottom-right,
     * bottom-left.
     */
    private final float[] radii = new float[8];

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // For example, at density 2 this gives 8 pixels.
        float r = 4 * context.getResources().getDisplayMetrics().density;
        setCornerRadii(r, r, r, r);
    }

    /** Radii in pixels of the top-left, top-right, bottom-left and bottom-right corners. */
    public void setCornerRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        // Bottom-right fills slots 4-5 before bottom-left, to match the path order, not the
        // parameter order.
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radii, Path.Direction.CW);
        // save and restore limit the clip to this view's own content.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
