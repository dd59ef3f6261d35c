/*
 * Draws its drawable through a custom matrix, rebuilt on every onDraw. The image is scaled
 * uniformly to fill the padded width (overflow mode) or height (shrink mode) and centered, so
 * overflow is cropped equally on both sides. setResizeMode switches the mode and redraws.
 */
package com.belrerex.wemeet.home.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.belrerex.wemeet.comm.Logger;

public class ResizableImageView extends AppCompatImageView {

    /**
     * Any mode other than these two constants leaves the scale at 1 and only centers the image.
     */
    private int resizeMode = RESIZE_MODE_OVERFLOW;
    private Matrix imageMatrix = new Matrix();

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The image will be scaled to the width of the view.
     */
    private static final int RESIZE_MODE_OVERFLOW = 2;
    /**
     * The image will be scaled to the height of the view.
     */
    private static final int RESIZE_MODE_SHRINK = 3;

    public int getResizeMode() {
        return resizeMode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        imageMatrix.reset();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            // Intrinsic sizes are -1 for drawables that have none, such as color drawables; if
            // neither size applies, the matrix stays identity.
            boolean wDiff = drawableWidth >= 0 && viewWidth != drawableWidth;
            boolean hDiff = drawableHeight >= 0 && viewHeight != drawableHeight;
            if (wDiff || hDiff) {
                float scaleX = 1;
                float scaleY = 1;
                if (resizeMode == RESIZE_MODE_OVERFLOW) {
                    // Worked example: a view 1080x1200 and a drawable 540x960 give a scale of 2
                    // and a scaled height of 1920. The top offset is then round((1200-1920)/2) =
                    // -360, so 360 px are cropped at the top and at the bottom.
                    scaleX = (float) viewWidth / (float) drawableWidth;
                    scaleY = scaleX;
                } else if (resizeMode == RESIZE_MODE_SHRINK) {
                    scaleX = (float) viewHeight / (float) drawableHeight;
                    scaleY = scaleX;
                }

                // center the image in view.
                float left = Math.round((viewWidth - (drawableWidth * scaleX)) * 0.5f);
                float top = Math.round((viewHeight - (drawableHeight * scaleY)) * 0.5f);
                imageMatrix.setScale(scaleX, scaleY);
                imageMatrix.postTranslate(left, top);
                Logger.info("update matrix:" + viewWidth + "," + viewHeight + "," + drawableWidth + "," + drawableHeight + "," + scaleX
                        + "," + resizeMode);
            }
        }
        // The result is copied into the matrix returned by getImageMatrix instead of calling
        // setImageMatrix, which would invalidate again from inside onDraw.
        getImageMatrix().set(imageMatrix);
        super.onDraw(canvas);
    }

    public void setResizeMode(int mode) {
        resizeMode = mode;
        // Invalidating makes the next onDraw rebuild the matrix with the new mode.
        invalidate();
    }
}
