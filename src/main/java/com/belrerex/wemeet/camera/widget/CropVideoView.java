/*
 * Draws a trimming bar over an image strip. Two handles bound a crop range whose pixel edges,
 * measured from spaceLeft, are turned into frame numbers through the VideoFrameLoader. onDown
 * picks a drag mode (4 left handle, 8 right handle, 2 inside), onScroll moves the chosen edge, and
 * a release or cancel runs onCropFinish, which reports frames to the OnCropListener. A main-looper
 * Handler repeats every 20 ms to place a narrow highlight at the playback position; it stops
 * during handle drags and while the view is detached. onLayout retries initCrop until a range
 * exists.
 */
package com.belrerex.wemeet.camera.widget;

import com.belrerex.wemeet.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.belrerex.wemeet.camera.frame.VideoFrameLoader;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.comm.ScreenUtils;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class CropVideoView extends ImageViewTouch
{
    public static final String TAG = "CropVideoView";

    /**
     * Frame numbers come from frameForX: onCropEnd reports a full range, and onStartChanged or
     * onEndChanged reports one moved handle.
     */
    public interface OnCropListener
    {
        void onCropStart();

        void onCropEnd(int startFrame, int endFrame);

        void onStartChanged(int startFrame);

        void onEndChanged(int endFrame);
    }

    /**
     * Supplies the playback position that each tick scales into a marker x.
     */
    public interface PositionProvider
    {
        int getPosition();
    }

    private int handleRadius;
    private int handleWidth;
    private int centerHandleWidth;
    private int borderStrokeWidth;
    /**
     * Margins set together by setSpace; crop x values are stored without spaceLeft, which is added
     * when drawing and hit-testing.
     */
    private int spaceLeft;
    private int spaceRight;
    private int previewOffset;

    private RectF cropRect;
    private RectF borderRect;
    private RectF leftHandleRect;
    private RectF rightHandleRect;
    private RectF leftCenterRect;
    private RectF rightCenterRect;
    /**
     * Written by the handler ticks and read in onDraw; emptied whenever the marker would fall
     * outside the crop range.
     */
    private volatile RectF highlightRect;
    private RectF highlightDrawRect;
    private RectF leftLayerRect;
    private RectF rightLayerRect;

    private float downX;
    private float layerTop;
    private float centerHandleRatio;

    private Paint borderPaint;
    private Paint handlePaint;
    private Paint centerPaint;
    private Paint shadePaint;

    /**
     * 1 idle, 2 touch inside the range, 4 left handle, 8 right handle; set by onDown and reset to
     * 1 by onCropFinish.
     */
    public int dragMode;
    public boolean cropping;
    private int cropLeftX;
    private int cropRightX;
    /**
     * Set once initCrop produces a range wider than 0; after that onLayout stops calling initCrop.
     */
    private boolean cropReady;

    // moves the playback marker every 20ms while not cropping
    public Handler frameHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            // 1 is the only tick message; any other message goes straight to the base handler.
            if (1 == msg.what)
            {
                int playPosition = 0;
                if (CropVideoView.this.positionProvider != null)
                {
                    playPosition += CropVideoView.this.positionProvider.getPosition();
                }
                // The marker x is the crop's left edge plus the position scaled by
                // frameHelper.scaleFactor, then clamped to the range.
                float playX = (float) (CropVideoView.this.cropRect.left + CropVideoView.this.frameHelper.scaleFactor * (long) playPosition);
                if (playX < CropVideoView.this.cropRect.left)
                {
                    playX = CropVideoView.this.cropRect.left;
                }
                else if (playX > CropVideoView.this.cropRect.right)
                {
                    playX = CropVideoView.this.cropRect.right;
                }
                // The highlight is previewOffset wide and ends at playX. When playX sits at the
                // left edge, the highlight starts previewOffset left of the range, fails the
                // contains check and is cleared, so no marker shows there.
                CropVideoView.this.highlightRect.set(playX - previewOffset, CropVideoView.this.layerTop, playX, CropVideoView.this.getHeight());
                if (!CropVideoView.this.cropRect.contains(CropVideoView.this.highlightRect))
                {
                    CropVideoView.this.highlightRect.setEmpty();
                }
                CropVideoView.this.refresh();
                // The loop keeps rescheduling until removeMessages(1) drops the pending tick.
                CropVideoView.this.frameHandler.sendEmptyMessageDelayed(1, 20);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Set by initCrop to frameHelper.scaleTime(getCropWidth()), the frame value of the whole crop
     * width.
     */
    private int totalFrames;
    public volatile int startFrame;
    public volatile int endFrame;
    /**
     * Passed to frameHelper.scaleTime, and the result is added to every frame that frameForX
     * returns.
     */
    public int frameIndex;

    public OnCropListener cropListener;
    public PositionProvider positionProvider;
    private VideoFrameLoader frameHelper;



    public CropVideoView(Context context)
    {
        super(context, null);
        cropRect = new RectF();
        borderRect = new RectF();
        leftHandleRect = new RectF();
        rightHandleRect = new RectF();
        leftCenterRect = new RectF();
        rightCenterRect = new RectF();
        highlightRect = new RectF();
        highlightDrawRect = new RectF();
        leftLayerRect = new RectF();
        rightLayerRect = new RectF();

        downX = 0;
        layerTop = 0;
        centerHandleRatio = 0.4f;
        dragMode = 1;
        cropLeftX = 0;
        cropRightX = 0;
        cropping = false;

        totalFrames = 0;
        frameIndex = 0;
    }

    public CropVideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        cropRect = new RectF();
        borderRect = new RectF();
        leftHandleRect = new RectF();
        rightHandleRect = new RectF();
        leftCenterRect = new RectF();
        rightCenterRect = new RectF();
        highlightRect = new RectF();
        highlightDrawRect = new RectF();
        leftLayerRect = new RectF();
        rightLayerRect = new RectF();

        downX = 0;
        layerTop = 0;
        centerHandleRatio = 0.4f;
        dragMode = 1;
        cropLeftX = 0;
        cropRightX = 0;
        cropping = false;

        totalFrames = 0;
        frameIndex = 0;
    }

    public CropVideoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        cropRect = new RectF();
        borderRect = new RectF();
        leftHandleRect = new RectF();
        rightHandleRect = new RectF();
        leftCenterRect = new RectF();
        rightCenterRect = new RectF();
        highlightRect = new RectF();
        highlightDrawRect = new RectF();
        leftLayerRect = new RectF();
        rightLayerRect = new RectF();

        downX = 0;
        layerTop = 0;
        centerHandleRatio = 0.4f;
        dragMode = 1;
        cropLeftX = 0;
        cropRightX = 0;
        cropping = false;

        totalFrames = 0;
        frameIndex = 0;
    }

    private int frameForX(float f)
    {
        // A linear map from crop x to frame: with totalFrames 3000 and crop width 600, x = 150
        // gives 750, plus scaleTime(frameIndex).
        return (int) (this.totalFrames * (f / getCropWidth()) + this.frameHelper.scaleTime(this.frameIndex));
    }

    private void updateCropRect()
    {
        this.cropRect.set(this.cropLeftX, this.layerTop, this.cropRightX, getHeight());
    }

    private void refresh()
    {
        // invalidate has to run on the main thread; postInvalidate queues the redraw from any
        // other thread.
        if (Looper.getMainLooper() == Looper.myLooper())
        {
            invalidate();
        } else
        {
            postInvalidate();
        }
    }

    private RectF getCropLeftCenterRect()
    {
        float centerX = leftHandleRect.centerX();
        float centerY = leftHandleRect.centerY();
        float height = leftHandleRect.height() * centerHandleRatio;
        // A grip centerHandleWidth wide and 40% of the handle's height, centred in leftHandleRect,
        // which onDraw updates through getCropLeftRect first.
        leftCenterRect.set(centerX - centerHandleWidth / 2, centerY - height / 2, centerX + centerHandleWidth / 2, centerY + height / 2);
        return leftCenterRect;
    }

    private RectF getCropLeftRect()
    {
        // The left handle sits outside the range: handleWidth wide, ending at the crop's left edge
        // shifted by spaceLeft.
        leftHandleRect.set(cropRect.left - (float) handleWidth + spaceLeft, cropRect.top, cropRect.left + spaceLeft, cropRect.bottom);
        return leftHandleRect;
    }

    private RectF getCropRightCenterRect()
    {
        float centerX = rightHandleRect.centerX();
        float centerY = rightHandleRect.centerY();
        float height = rightHandleRect.height() * centerHandleRatio;
        rightCenterRect.set(centerX - centerHandleWidth / 2, centerY - height / 2, centerX + centerHandleWidth / 2, centerY + height / 2);
        return rightCenterRect;
    }

    private RectF getCropRightRect()
    {
        // Mirrors the left handle: it starts at the shifted right edge and extends handleWidth
        // outward.
        rightHandleRect.set(cropRect.right + spaceLeft, cropRect.top, cropRect.right + spaceLeft + (float) handleWidth, cropRect.bottom);
        return rightHandleRect;
    }

    private RectF getLayerLeftRect()
    {
        // The shading runs from each view edge to the shifted crop edge; the handles are drawn
        // over it.
        leftLayerRect.set(0, layerTop, cropRect.left + spaceLeft, getHeight());
        return leftLayerRect;
    }

    private RectF getLayerRightRect()
    {
        rightLayerRect.set(cropRect.right + spaceLeft, layerTop, getWidth(), getHeight());
        return rightLayerRect;
    }

    public final void onCropStart()
    {
        Logger.info("onCropStart:" + dragMode);
        cropping = true;
        // Stopping the ticker keeps the marker frozen while a handle is dragged.
        frameHandler.removeMessages(1);
        refresh();
        if (cropListener != null)
        {
            cropListener.onCropStart();
        }
    }

    public final void onCropFinish()
    {
        Logger.info("onCropFinish:" + dragMode);
        refresh();
        frameHandler.removeMessages(1);
        cropping = false;
        // Frames are recomputed only for what moved and only when a listener is set; mode 1
        // reports nothing.
        if (dragMode == 2)
        {
            if (cropListener != null)
            {
                startFrame = frameForX(cropLeftX);
                endFrame = frameForX(cropRightX);
                cropListener.onCropEnd(startFrame, endFrame);
            }
        } else if (dragMode == 4)
        {
            if (cropListener != null)
            {
                startFrame = frameForX(cropLeftX);
                cropListener.onStartChanged(startFrame);
            }
        } else if (dragMode == 8 && cropListener != null)
        {
            endFrame = frameForX(cropRightX);
            cropListener.onEndChanged(endFrame);
        }
        highlightRect.setEmpty();
        dragMode = 1;
        // The first tick after the drag recomputes the highlight that was just cleared.
        frameHandler.sendEmptyMessage(1);
    }

    /**
     * Returns early until the view and frameHelper both have a size; onLayout retries until one
     * call has set a crop range wider than 0.
     */
    public final void initCrop() {
        if (getWidth() == 0 || getHeight() == 0) return;
        // Both checks return without changing any state, so the next onLayout can try again.
        if (this.frameHelper == null || frameHelper.targetWidth == 0 || frameHelper.targetHeight == 0) return;
        this.startFrame = 0;
        // totalFrames takes the same value, so frameForX at the full crop width returns it when
        // scaleTime(frameIndex) is 0.
        this.endFrame = frameHelper.scaleTime(getCropWidth());
        this.cropLeftX = 0;
        this.cropRightX = this.cropLeftX + this.getCropWidth();
        this.cropReady = this.cropRightX > 0;
        this.totalFrames = this.endFrame;
        updateCropRect();
        refresh();
        // Removing first keeps a single tick loop even if initCrop runs more than once.
        frameHandler.removeMessages(1);
        frameHandler.sendEmptyMessage(1);
        if (this.cropListener != null)
        {
            this.cropListener.onCropEnd(this.startFrame, this.endFrame);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Every event goes to mGestureDetector first.
        mGestureDetector.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                // Returning false for a touch inside the range means this view receives none of
                // the rest of that gesture; handle touches return true to keep getting moves and
                // the release.
                return (dragMode != 2);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP always ends the crop through onUp(event).
                return onUp(event);
            default:
                return true;
        }
    }

    @Override
    protected final void init(Context context, AttributeSet attrs, int defStyle)
    {
        super.init(context, attrs, defStyle);

        // Sizes are converted from dp, so the bar scales with screen density.
        borderStrokeWidth = (int) ScreenUtils.dpToPx(getContext(), 2);
        handleRadius = (int) ScreenUtils.dpToPx(getContext(), 4);
        handleWidth = (int) ScreenUtils.dpToPx(getContext(), 12);
        centerHandleWidth = (int) ScreenUtils.dpToPx(getContext(), 3);
        previewOffset = (int) ScreenUtils.dpToPx(getContext(), 4);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(ContextCompat.getColor(context, R.color.colorTheme));
        borderPaint.setStrokeWidth(borderStrokeWidth);

        handlePaint = new Paint();
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(ContextCompat.getColor(context, R.color.colorTheme));
        handlePaint.setAntiAlias(true);

        centerPaint = new Paint();
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(ContextCompat.getColor(context, R.color.colorWhite));
        centerPaint.setAntiAlias(true);

        shadePaint = new Paint();
        shadePaint.setStyle(Paint.Style.FILL);
        shadePaint.setColor(Color.parseColor("#64ffffff"));
    }

    @Override
    public final boolean onUp(MotionEvent e)
    {
        Logger.info("onUp:" + dragMode);
        onCropFinish();
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        if (dragMode == 4)
        {
            // Dragging right makes distanceX negative and moves the edge right. The checks run in
            // order: below 0, past the crop width, at or past the right edge, and otherwise the
            // new value truncated to int.
            float croppLeft = cropLeftX - distanceX;
            if (croppLeft < 0)
            {
                cropLeftX = 0;
            } else if (croppLeft > getCropWidth())
            {
                cropLeftX = getCropWidth();
            } else if (croppLeft >= cropRect.right)
            {
                cropLeftX = (int) cropRect.right;
            } else
            {
                cropLeftX = (int) croppLeft;
            }
            updateCropRect();
        } else if (dragMode == 8)
        {
            // The same order of checks applies to the right edge, which stops at the left edge
            // instead.
            float cropRight = cropRightX - distanceX;
            if (cropRight < 0)
            {
                cropRightX = 0;
            } else if (cropRight > getCropWidth())
            {
                cropRightX = getCropWidth();
            } else if (cropRight <= cropRect.left)
            {
                cropRightX = (int) cropRect.left;
            } else
            {
                cropRightX = (int) cropRight;
            }

            updateCropRect();
        }
        // Idle or inside touches move nothing but still redraw.
        refresh();
        return true;
    }

    @Override
    public final boolean onDown(MotionEvent e)
    {
        Logger.info("onDown");
        float motionX = e.getX();
        float motionY = e.getY();

        // For example, with spaceLeft 20 and cropRect.left 0, x = 15 is left of the shifted edge
        // and picks mode 4.
        dragMode = motionX <= cropLeft() ? 4 : (motionX >= cropRight() ? 8 : 2);

        if (dragMode != 2)
        {
            // Only handle drags start a crop, which stops the ticker.
            onCropStart();
        }
        return true;
    }

    private float cropRight()
    {
        return cropRect.right + spaceLeft;
    }

    private float cropLeft()
    {
        return cropRect.left + spaceLeft;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawRect(getLayerLeftRect(), shadePaint);
        canvas.drawRect(getLayerRightRect(), shadePaint);
        borderRect.set(this.cropRect);
        borderRect.offset(spaceLeft, 0);
        // Widens the border horizontally and shrinks it vertically by half the stroke, so the top
        // and bottom lines stay inside the view.
        borderRect.inset(-borderStrokeWidth / 2, borderStrokeWidth / 2);
        canvas.drawRect(borderRect, borderPaint);

        //左侧拖动bar
        canvas.drawRoundRect(getCropLeftRect(), handleRadius, handleRadius, handlePaint);
        // Squares over the two right corners of the rounded left handle make its inner side square
        // against the range.
        canvas.drawRect(getCropLeftRect().right - handleRadius, getCropLeftRect().top, getCropLeftRect().right, getCropLeftRect().top + handleRadius, handlePaint);
        canvas.drawRect(getCropLeftRect().right - handleRadius, getCropLeftRect().bottom - handleRadius, getCropLeftRect().right, getCropLeftRect().bottom, handlePaint);

        //右侧拖动bar
        canvas.drawRoundRect(getCropRightRect(), handleRadius, handleRadius, handlePaint);
        // The same is done for the right handle's two left corners.
        canvas.drawRect(getCropRightRect().left, getCropRightRect().top, getCropRightRect().left + handleRadius, getCropRightRect().top + handleRadius, handlePaint);
        canvas.drawRect(getCropRightRect().left, getCropRightRect().bottom - handleRadius, getCropRightRect().left + handleRadius, getCropRightRect().bottom, handlePaint);

        canvas.drawRoundRect(getCropLeftCenterRect(), centerHandleWidth / 2, centerHandleWidth / 2, centerPaint);
        canvas.drawRoundRect(getCropRightCenterRect(), centerHandleWidth / 2, centerHandleWidth / 2, centerPaint);
        // The marker is drawn only while no handle is dragged and the last tick left it inside the
        // range.
        if (!(cropping || highlightRect.isEmpty()))
        {
            highlightDrawRect.set(highlightRect);
            highlightDrawRect.offset(spaceLeft, 0);
            canvas.drawRect(highlightDrawRect, handlePaint);
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Restarts the ticker after a re-attach, but only once a range exists and no drag is in
        // progress.
        if (cropReady && !cropping)
        {
            frameHandler.removeMessages(1);
            frameHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Dropping pending ticks stops the main-looper handler from reposting for a detached view.
        frameHandler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Logger.info("onLayout changed=" + changed + " left=" + left + " top=" + top + " right=" + right + " bottom=" + bottom);
        if (!cropReady) initCrop();
    }

    public int getCropWidth()
    {
        // The width available to the crop range; both crop x values stay within [0, this].
        return getWidth() - spaceLeft - spaceRight;
    }

    public void setFrameHelper(VideoFrameLoader helper)
    {
        this.frameHelper = helper;
    }

    public void setOnProgressListener(OnCropListener listener)
    {
        cropListener = listener;
    }

    public void setSpace(int space)
    {
        // Does not recompute the range; initCrop reads these margins through getCropWidth.
        spaceLeft = space;
        spaceRight = space;
    }

    public void setVideoPlayerHander(PositionProvider positionProvider)
    {
        // The provider is read on every tick; with none, the position counts as 0 and the marker
        // stays hidden at the left edge.
        this.positionProvider = positionProvider;
    }
}
