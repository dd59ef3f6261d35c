/*
 * An animated loading bar. progressAnimator sweeps progress from 0.3 to 0.95 and alphaAnimator
 * fades the view in, both restarting every 600 ms. draw fills a horizontally centered rectangle,
 * sized by progress against the view's width and height, with a white gradient. Nothing here
 * starts the animators; callers start them and call hide to stop.
 */
package com.belrerex.wemeet.home.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.belrerex.wemeet.R;

public class VideoProgressIndicator extends View {
    private Paint paint;
    private LinearGradient gradient;
    private final float startProgress = 0.3f;
    private final float endProgress = 0.95f;
    private float progress = 0f;

    /**
     * These are public so callers can start them; hide is the only place here that touches them
     * again.
     */
    public ObjectAnimator progressAnimator;
    public ObjectAnimator alphaAnimator;

    public VideoProgressIndicator(Context context) {
        super(context);
        initAnimators();
    }

    public VideoProgressIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAnimators();
    }

    public VideoProgressIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimators();
    }

    private void initAnimators() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // ObjectAnimator finds getProgress and setProgress by name through reflection, which is
        // why both carry @Keep so shrinking does not remove or rename them.
        progressAnimator = ObjectAnimator.ofFloat(this, "progress", 0.3f, 0.95f);
        progressAnimator.setInterpolator(new AccelerateInterpolator(0.7f));
        progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        progressAnimator.setRepeatMode(ValueAnimator.RESTART);
        progressAnimator.setDuration(600);

        // alpha maps to View.setAlpha, so the whole view fades in on each 600 ms cycle.
        alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        alphaAnimator.setInterpolator(new AccelerateInterpolator(0.7f));
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        alphaAnimator.setDuration(600);
    }

    public final void hide() {
        this.setVisibility(GONE);
        // Cancelling leaves progress and alpha at whatever values they had reached.
        progressAnimator.cancel();
        alphaAnimator.cancel();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // The gradient is built once, the first time the size is known, and is not rebuilt on
        // later size changes. It runs from the origin to half of the size and mirrors beyond that.
        if (gradient == null && getWidth() > 0 && getHeight() > 0) {
            gradient = new LinearGradient(0, 0, getWidth() / 2, getHeight() / 2,
                    getResources().getColor(R.color.transparent_40_white),
                    getResources().getColor(R.color.colorWhite), Shader.TileMode.MIRROR);
            paint.setShader(gradient);
        }

        if (gradient == null) {
            // Before the view has a size, nothing is drawn.
            return;
        }

        // Worked example: a width of 200, a height of 10 and a progress of 0.5 draw from x = 50 to
        // 150 and from y = 0 to 5.
        float width = progress * getWidth();
        float height = progress * getHeight();

        float left = (getWidth() - width) / 2;
        float right = left + width;
        // The bar is kept at least 1 px tall, however small the progress or the height.
        float top = 0, bottom = height < 1 ? 1 : height;

        canvas.drawRect(left, top, right, bottom, paint);
    }

    @Keep
    public float getProgress() {
        return progress;
    }

    @Keep
    public void setProgress(float progress) {
        this.progress = progress;
        // Each animator tick sets progress, and the invalidate schedules the redraw.
        invalidate();
    }

}
