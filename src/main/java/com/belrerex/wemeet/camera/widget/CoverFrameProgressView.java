/*
 * A selection window, borderWidth pixels wide, slides across an image strip and reports its
 * position to a listener as a whole percent. progressX is the window's left edge and stays between
 * 0 and the view width minus borderWidth. Releasing a touch centres the window on the finger, and
 * a scroll moves it by the drag distance. After each move the view redraws the translucent shading
 * on both sides of the window and the themed frame, then notifies the listener.
 */
package com.belrerex.wemeet.camera.widget;

import com.belrerex.wemeet.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;


import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class CoverFrameProgressView extends ImageViewTouch
{
    public static final String TAG = "CoverFrameProgressView";

    public interface OnProgressListener
    {
        void onProgress(int progress);
    }

    /**
     * Window width in pixels, 100 unless setBorderWidth changes it; it also limits how far the
     * window can travel, through getProgressWidth.
     */
    private int borderWidth;
    private RectF borderRect;
    private RectF leftLayerRect;
    private RectF rightLayerRect;

    private float progressX;
    private float layerTop;

    private Paint borderPaint;
    private Paint layerPaint;

    /**
     * Set in onLayout, so drawing before the first layout uses a height of 0.
     */
    private int viewHeight;
    private int borderInset;

    private OnProgressListener progressListener;

    public CoverFrameProgressView(Context context)
    {
        super(context, null);
        borderRect = new RectF();
        leftLayerRect = new RectF();
        rightLayerRect = new RectF();

        progressX = 0;
        layerTop = 0;
        borderWidth = 100;
        viewHeight = 0;
        borderInset = 2;
    }

    public CoverFrameProgressView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        borderRect = new RectF();
        leftLayerRect = new RectF();
        rightLayerRect = new RectF();

        progressX = 0;
        layerTop = 0;
        borderWidth = 100;
        viewHeight = 0;
        borderInset = 2;
    }

    public CoverFrameProgressView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        borderRect = new RectF();
        leftLayerRect = new RectF();
        rightLayerRect = new RectF();

        progressX = 0;
        layerTop = 0;
        borderWidth = 100;
        viewHeight = 0;
        borderInset = 2;
    }

    @Override
    protected final void init(Context context, AttributeSet attrs, int defStyle)
    {
        super.init(context, attrs, defStyle);
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(ContextCompat.getColor(context, R.color.colorTheme));
        borderPaint.setStrokeWidth(4);

        layerPaint = new Paint();
        layerPaint.setStyle(Paint.Style.FILL);
        layerPaint.setColor(Color.parseColor("#64ffffff"));
    }

    @Override
    public final boolean onUp(MotionEvent e)
    {
        // Centres the window on the touch: releasing at x = 320 with borderWidth 100 gives
        // progressX 270, which is then clamped into range.
        progressX = e.getX() - borderWidth / 2;
        if (progressX < 0)
        {
            progressX = 0;
        }
        else
        {
            int progMax = getProgressWidth();
            progressX = Math.min(progressX, progMax);
        }
        invalidate();
        notifyProgress(progressX);
        return super.onUp(e);
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        ViewParent viewParent = getParent();
        // Keeps the parent from intercepting the rest of this gesture while the window is being
        // dragged.
        viewParent.requestDisallowInterceptTouchEvent(true);
        // distanceX is the previous x minus the current x, so subtracting it moves the window with
        // the finger; the two clamps keep it within [0, width - borderWidth].
        progressX -= distanceX;
        progressX = Math.min(progressX, getProgressWidth());
        progressX = Math.max(0, progressX);
        invalidate();
        notifyProgress(progressX);
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The shading is drawn first and the frame last, so the frame sits on top.
        canvas.drawRect(getLayerLeftRect(), layerPaint);
        canvas.drawRect(getLayerRightRect(), layerPaint);
        canvas.drawRect(getBorderRect(), borderPaint);
    }

    private void notifyProgress(float progressX)
    {
        if(progressListener != null)
        {
            // With width 600 and borderWidth 100 the range is 500, so progressX 250 reports 50;
            // the two ends report 0 and 100.
            float group = getProgressWidth();
            float prog = progressX / group;
            int progInt = (int) (prog * 100);
            progressListener.onProgress(progInt);
        }
    }

    private RectF getBorderRect()
    {
        // Insetting by 2, half of the 4 px stroke set in init, keeps the whole stroked outline
        // inside the window.
        borderRect.set(progressX, 0, progressX + borderWidth, viewHeight);
        borderRect.inset(borderInset, borderInset);
        return borderRect;
    }

    private RectF getLayerLeftRect()
    {
        // Covers everything left of the window; layerTop stays 0 in this class, so the shade fills
        // the full height.
        leftLayerRect.set(0, layerTop, progressX ,viewHeight);
        return leftLayerRect;
    }

    private RectF getLayerRightRect()
    {
        rightLayerRect.set(progressX + borderWidth, layerTop, getWidth() ,viewHeight);
        return rightLayerRect;
    }

    /**
     * The furthest left edge the window may reach; progress is measured over this range.
     */
    private int getProgressWidth()
    {
        return getWidth() - borderWidth;
    }

    @Override
    protected void onLayout(boolean changed,int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        viewHeight = bottom - top;
    }

    /**
     * Neither redraws nor re-clamps progressX; the new width takes effect on the next touch or
     * draw.
     */
    public void setBorderWidth(int borderWidth)
    {
        this.borderWidth = borderWidth;
    }

    public void setOnProgressListener(OnProgressListener listener)
    {
        this.progressListener = listener;
    }
}
