/*
 * Listener for the comment panel's show animation. It keeps panel.panelAnimating true while the
 * animation runs, so show and hidePanel return early during that time. It makes the layout visible
 * when the animation starts. When the animation ends, it calls activity.requestFollow with the
 * feed uid and commentPage.
 */
package com.belrerex.wemeet.home.ui.feedcard;

import android.animation.Animator;
import android.view.View;

public final class CommentPanel$3 implements Animator.AnimatorListener {

    final CommentPanel panel;

    public CommentPanel$3(CommentPanel commentPanel) {
        super();
        panel = commentPanel;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancel only clears the flag, so a cancelled show never makes the requestFollow call.
        panel.panelAnimating = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        panel.panelAnimating = false;
        panel.activity.requestFollow(panel.feedBrief.getUid(), panel.commentPage);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        panel.panelAnimating = true;
        panel.commentLayout.setVisibility(View.VISIBLE);
    }

}
