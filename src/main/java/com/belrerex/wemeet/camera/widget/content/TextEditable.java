package com.belrerex.wemeet.camera.widget.content;

import android.graphics.drawable.Drawable;

/**
 * Content whose text the user types; its background is drawn under the text.
 */
public interface TextEditable {
    CharSequence getInputText();

    String getText();

    Drawable getBackground();
}
