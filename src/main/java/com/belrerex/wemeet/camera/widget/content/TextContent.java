/*
 * Draws one line of horizontally centred text scaled to fit its bounds, with an optional
 * background drawable whose bounds track the content's. The intrinsic size comes from
 * setBackgroundSize when positive, otherwise from measuring the text. draw derives a text size
 * from the bounds, narrows it to the validRect area, then centres it vertically. Null text is
 * stored as an empty string throughout.
 */
package com.belrerex.wemeet.camera.widget.content;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * A text label on an optional background. Its size is the background size when one is set,
 * otherwise the text's own size. validRect (fractions of the bounds) is where the text sits in
 * the background; scaleMode 0 scales the text with the bounds, 1 only the background.
 */
public class TextContent extends HighlightContent implements TextEditable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float baseTextSize;
    private String text;
    private Drawable background;
    private float backgroundWidth;
    private float backgroundHeight;
    private final Rect textBounds = new Rect();
    public RectF validRect;
    public int scaleMode;

    public TextContent(String text, int textSize) {
        // Null becomes "" so measuring and drawing never see null.
        this.text = text == null ? "" : text;
        baseTextSize = textSize;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public CharSequence getInputText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        updateBounds();
        invalidateSelf();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setBold(boolean bold) {
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /** Measures the text again. */
    public void updateBounds() {
        // Resets to the base size first, so scaling left over from draw doesn't affect the
        // measured textBounds.
        paint.setTextSize(baseTextSize);
        paint.getTextBounds(text, 0, text.length(), textBounds);
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    @Override
    public Drawable getBackground() {
        return background;
    }

    public void setBackgroundSize(float width, float height) {
        backgroundWidth = width;
        backgroundHeight = height;
    }

    @Override
    public int getIntrinsicWidth() {
        if (backgroundWidth > 0) {
            return (int) backgroundWidth;
        }
        // This is at least 1, so an empty string still gets a nonzero width.
        return Math.max(1, (int) paint.measureText(text));
    }

    @Override
    public int getIntrinsicHeight() {
        if (backgroundHeight > 0) {
            return (int) backgroundHeight;
        }
        // The font spacing is used as the line height, at least 1.
        return Math.max(1, (int) (paint.getFontSpacing()));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (background != null) {
            // Keeps the background's bounds equal to this content's bounds.
            background.setBounds(bounds);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        RectF area = new RectF(bounds);
        if (validRect != null) {
            // Maps validRect fractions into the bounds. For example, bounds 0..200 wide with left
            // 0.1 and right 0.9 give an area of 20..180.
            area = new RectF(bounds.left + validRect.left * bounds.width(), bounds.top + validRect.top * bounds.height(),
                    bounds.left + validRect.right * bounds.width(), bounds.top + validRect.bottom * bounds.height());
        }
        float size = baseTextSize;
        // Resetting first makes getIntrinsicWidth measure at baseTextSize, not at the size left by
        // the previous draw.
        paint.setTextSize(baseTextSize);
        int intrinsic = getIntrinsicWidth();
        if (scaleMode == 0 && intrinsic > 0) {
            // Scales the text with the bounds, for example base 40, bounds width 300 and intrinsic
            // 150 give 80. When a background width is set, it is the intrinsic width.
            size = baseTextSize * bounds.width() / intrinsic;
        }
        paint.setTextSize(size);
        // shrink to the area's width
        float textWidth = paint.measureText(text);
        if (textWidth > area.width() && textWidth > 0) {
            // Shrinks proportionally to fit, for example width 200 in an area of 160 at size 80
            // gives 64.
            paint.setTextSize(size * area.width() / textWidth);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting half their sum puts the glyphs'
        // vertical middle on the area's centre.
        float baseline = area.centerY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, area.centerX(), baseline, paint);
    }
}
