/*
 * Swipe-dismiss listener for the comment panel: a dismiss gesture hides the panel at once, without
 * the hide animation.
 */
package com.belrerex.wemeet.home.ui.feedcard;

import com.belrerex.wemeet.basecomm.utils.GestureHelper;

public final class CommentPanel$2 implements GestureHelper.GestureListener {

    final CommentPanel panel;

    public CommentPanel$2(CommentPanel commentPanel) {
        super();
        panel = commentPanel;
    }

    @Override
    public void onDismiss() {
        panel.hidePanel(false);
    }

}
