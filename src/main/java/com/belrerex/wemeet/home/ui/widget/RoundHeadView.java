/*
 * Fills its whole area with a resource color, then uses a DST_OUT round rect centered on the
 * bottom edge to erase a strip of half gradientHeight along the bottom. That round rect's upper
 * corners leave curved fill at the two lower corners. onSizeChanged computes both rectangles, and
 * onDraw paints them into an offscreen layer.
 */
package com.belrerex.wemeet.home.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belrerex.wemeet.R;

public class RoundHeadView extends View {

    private RectF contentRect = new RectF();
    private RectF roundRect = new RectF();

    private int activeColor;
    private int gradientHeight;
    private int cornerRadius;

    private PorterDuffXfermode xfermode;
    private Paint paint;

    public RoundHeadView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The color and both sizes are read once at construction, so later resource changes need a
        // new view.
        activeColor = getContext().getResources().getColor(R.color.button_bg_gradient_start_color);
        gradientHeight = getContext().getResources().getDimensionPixelSize(R.dimen.dp22);
        cornerRadius = getContext().getResources().getDimensionPixelSize(R.dimen.dp10);

        // DST_OUT clears destination pixels wherever the source is drawn, which turns the round
        // rect into a hole.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(activeColor);
    }

    public RoundHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The offscreen layer confines DST_OUT to this view's own fill; drawn directly, the cut
        // would also erase whatever the canvas already held. contentRect stays empty until
        // onSizeChanged runs.
        int saveLayer = canvas.saveLayer(contentRect, null, Canvas.MATRIX_SAVE_FLAG
                | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas
                .FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        // 填充整个矩形区域
        canvas.drawRect(contentRect, paint);

        // 使用DST_OUT模式将目标（整个）矩形中的圆角矩形挖空透明
        paint.setXfermode(xfermode);
        canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, paint);
        // The xfermode is removed so the next onDraw's fill paints normally with the shared paint.
        paint.setXfermode(null);

        // 别忘了回复画板
        canvas.restoreToCount(saveLayer);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contentRect.set(0, 0, w, h);
        roundRect.left = contentRect.left;
        // Worked example: with h = 300 and gradientHeight = 66, roundRect spans 267 to 333, so the
        // band from 267 to the bottom edge is cleared. An odd gradientHeight is halved with
        // integer division.
        roundRect.top = contentRect.bottom - gradientHeight / 2;
        roundRect.right = contentRect.right;
        roundRect.bottom = contentRect.bottom + gradientHeight / 2;
    }
}
