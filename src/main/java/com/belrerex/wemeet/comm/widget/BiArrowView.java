/*
 * Draws a two-line chevron: each line runs from a side edge at the vertical middle to an apex at
 * the horizontal centre. Colour, orientation and stroke width are read once from XML attributes in
 * the constructor. onSizeChanged computes the padded bounds and the anchor coordinates that both
 * onDraw and setArrowHeight read. Because of this, setArrowHeight only gives its intended apex
 * after the view has been sized; before that, bounds are all zero.
 */
package com.belrerex.wemeet.comm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.belrerex.wemeet.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 双向箭头
 */
public class BiArrowView extends View {

    /**
     * Source-only marker annotation with no members; it is not kept in class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface Orientation {
    }

    private int orientation;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float strokeWidth = 8f;
    private int color = Color.WHITE;
    private Paint.Cap strokeCap = Paint.Cap.ROUND;
    private float anchorX, leftArrowY, rightArrowY, centerX;
    /**
     * Initialised from the 8f field value, so it starts at 4 pixels. That holds regardless of the
     * attribute stroke width, until setArrowHeight replaces it.
     */
    private float arrowHeight = strokeWidth/2;
    private RectF bounds = new RectF();

    public BiArrowView(Context context) {
        this(context, null);
    }

    public BiArrowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BiArrowView);
        color = a.getColor(R.styleable.BiArrowView_arrow_color, color);
        orientation = a.getInt(R.styleable.BiArrowView_arrow_orientation, 0);
        // The fallback of 10 is a raw pixel value and replaces the 8f field default.
        strokeWidth = a.getDimensionPixelSize(R.styleable.BiArrowView_arrow_stroke_width, 10);
        a.recycle();

        // Stroke style makes the paint draw only the two lines, never a filled shape.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setStrokeCap(strokeCap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Left arm, from the left edge at mid-height up to the apex. The apex sits at arrowHeight
        // below the top bound, so smaller arrowHeight values give a steeper chevron.
        canvas.drawLine(bounds.left, leftArrowY, centerX, bounds.top + arrowHeight, paint);
        canvas.drawLine(bounds.right, rightArrowY, centerX, bounds.top + arrowHeight, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Each edge is inset by half the stroke so the full line width, including round caps,
        // stays inside the view. Example: w=100, no padding, stroke 10 gives left 5, right 95 and
        // centre 50.
        bounds.left = getPaddingLeft() + strokeWidth/2;
        bounds.top = getPaddingTop() + strokeWidth/2;
        bounds.right = w - getPaddingRight() - strokeWidth/2;
        bounds.bottom = h - getPaddingBottom() - strokeWidth/2;
        // Both arm ends start at the vertical middle of the inset bounds.
        leftArrowY = rightArrowY = (bounds.bottom - bounds.top)/2 + bounds.top;
        centerX = anchorX = (bounds.right - bounds.left)/2 + bounds.left;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 设置箭头夹角的高度
     */
    public void setArrowHeight(float height) {
        // height is a fraction of the half-height: 1 puts the apex at the top bound, 0 puts it at
        // mid-height, giving a flat line. Example: bounds height 100 and height 0.4 give 50 × 0.6
        // = 30, so the apex is 30 px below the top.
        arrowHeight = (bounds.bottom - bounds.top) / 2 * (1 - height);
        invalidate();
    }

}
