/*
 * Holds the settings of one swipe-menu button, set through chained setters that each return the
 * item, and read by SwipeMenuLayout when it builds the button.
 */
package com.support.swiprecyclerview;

import android.content.Context;

/**
 * One button of a swipe menu: background colour, icon, text and size.
 */
public final class SwipeMenuItem {
    final Context context;
    int backgroundColor;
    /**
     * A drawable resource id; 0 means no icon, because SwipeMenuLayout sets an icon only when this
     * is non-zero.
     */
    int image;
    /**
     * A string resource id; 0 leaves the button without text.
     */
    int text;
    int textColor;
    /**
     * Given to TextView.setTextSize, which reads it as scaled pixels.
     */
    public int textSize = 14;
    /**
     * Pixels; 0 or less makes the button wrap its content.
     */
    public int width;
    public int height;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public SwipeMenuItem setImage(int drawableRes) {
        this.image = drawableRes;
        return this;
    }

    public SwipeMenuItem setText(int stringRes) {
        this.text = stringRes;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        this.textColor = color;
        return this;
    }
}
