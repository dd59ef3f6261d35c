/*
 * Draws a horizontal time scale with a tick for each second, a longer labelled tick every fifth
 * second, and second 0 placed `space` pixels from the content's left edge. Each draw covers only
 * the seconds visible for the current scroll offset and width.
 */
package com.belrerex.wemeet.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A time ruler under the frame strip: a tick per second (a long one with the seconds every 5 s),
 * starting after the left space and moved with setScrollX as the strip scrolls.
 */
public class TimeRulerView extends View {
    /**
     * Line paint for the ticks.
     */
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Paint for the seconds labels, sized at 9 sp.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel offset in content coordinates where second 0 sits.
     */
    private int space;
    /** Pixels per second. */
    private float scaleMargin;

    public TimeRulerView(Context context) {
        this(context, null);
    }

    public TimeRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickPaint.setColor(Color.LTGRAY);
        tickPaint.setStrokeWidth(2);
        textPaint.setColor(Color.LTGRAY);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, getResources().getDisplayMetrics()));
    }

    public void setSpace(int space) {
        this.space = space;
        invalidate();
    }

    public void setScaleMargin(float pixelsPerSecond) {
        scaleMargin = pixelsPerSecond;
        invalidate();
    }

    public float getScaleMargin() {
        return scaleMargin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero or negative scale draws nothing, which also avoids dividing by zero below.
        if (scaleMargin <= 0) {
            return;
        }
        int height = getHeight();
        // This is the first visible second, clamped to 0 when scrolled left of `space`. For
        // example, scrollX 300, space 100 and scale 50 give (300-100)/50 = 4.
        int first = (int) Math.max(0, (getScrollX() - space) / scaleMargin);
        // The +1 also draws a tick partly past the right edge. With the numbers above and width
        // 400, (300+400-100)/50 = 12 gives last = 13.
        int last = (int) ((getScrollX() + getWidth() - space) / scaleMargin) + 1;
        for (int second = first; second <= last; second++) {
            // x is in content coordinates; View translates the canvas by the scroll offset before
            // onDraw.
            float x = space + second * scaleMargin;
            boolean major = second % 5 == 0;
            // Major ticks reach half the height and minor ticks a quarter.
            canvas.drawLine(x, 0, x, major ? height / 2f : height / 4f, tickPaint);
            if (major) {
                canvas.drawText(second + "s", x + 2, height - 2, textPaint);
            }
        }
    }
}
