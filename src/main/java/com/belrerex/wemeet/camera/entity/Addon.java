/*
 * Describes one overlay addon, either a colored text label (TYEP_COLOR) or an image sticker
 * (TYPE_STICKER), as resource ids plus text styling that OverlayHelper reads when it builds a
 * highlight view. The constructors fill different subsets of fields, and whatever a constructor
 * skips keeps its default: stickerBg stays 0, validRect stays null and scaleMode stays SCALE_TEXT.
 */
package com.belrerex.wemeet.camera.entity;

import android.graphics.RectF;

public class Addon {
    public static final int SCALE_TEXT = 0;
    public static final int SCALE_BG = 1;
    public static final int TYEP_COLOR = 1;
    public static final int TYPE_STICKER = 2;

    private boolean bold = false;
    private int type;
    private int drawableId;
    /**
     * Stays null unless the RectF constructor sets it; OverlayHelper.createTextView copies it to
     * the TextContent and adds 5dp padding only when it is null.
     */
    private RectF validRect = null;
    private int scaleMode = SCALE_TEXT;// 0-scale text size,1-scale bg

    //background of text sticker
    private int stickerBg;

    //text color
    private int textColor;
    private boolean textAnable;

    public Addon() {
    }

    /**
     * Leaves stickerBg at 0, so getStickerBg returns drawableId for addons built here.
     */
    public Addon(int type, int drawableId) {
        this.type = type;
        this.drawableId = drawableId;
    }

    public Addon(int type, int drawableId, int stickerBg, boolean anable, int textColor) {
        this(type, drawableId, stickerBg, anable, textColor, false, SCALE_TEXT);
    }

    public Addon(int type, int drawableId, int stickerBg, boolean anable, int textColor, boolean bold, int scaleMode) {
        this.type = type;
        this.drawableId = drawableId;
        this.stickerBg = stickerBg;
        this.textColor = textColor;
        this.textAnable = anable;
        this.bold = bold;
        this.scaleMode = scaleMode;
    }

    public Addon(int type, int drawableId, boolean anable, int textColor) {
        this.type = type;
        this.drawableId = drawableId;
        this.textColor = textColor;
        this.textAnable = anable;
    }

    public Addon(int type, int drawableId, boolean anable, int textColor, RectF rectF) {
        this.type = type;
        this.drawableId = drawableId;
        this.textColor = textColor;
        this.textAnable = anable;
        validRect = rectF;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getScaleMode() {
        return scaleMode;
    }

    /**
     * A zero stickerBg means unset. For example, new Addon(TYPE_STICKER, d, true, c) has stickerBg
     * 0, so this returns d, which createTextView then loads as the text background drawable.
     */
    public int getStickerBg() {
        if (stickerBg == 0) {
            return drawableId;
        } else {
            return stickerBg;
        }
    }

    public int getTextColor() {
        return textColor;
    }

    public int getType() {
        return type;
    }

    public RectF getValidRect() {
        return validRect;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isTextAnable() {
        return textAnable;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setStickerBg(int stickerBg) {
        this.stickerBg = stickerBg;
    }

    public void setTextAnable(boolean textAnable) {
        this.textAnable = textAnable;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setType(int type) {
        this.type = type;
    }


}
