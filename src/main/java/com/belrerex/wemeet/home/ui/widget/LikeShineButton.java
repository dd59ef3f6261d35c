package com.belrerex.wemeet.home.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sackcentury.shinebuttonlib.ShineButton;

/**
 * The like button of the feed cards: a ShineButton whose tap may leave the checked state alone
 * (setClickedCheck(false)), so the page decides.
 */
public class LikeShineButton extends ShineButton {

    private boolean clickedCheck = true;

    public LikeShineButton(Context context) {
        super(context);
    }

    public LikeShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickedCheck(boolean clickedCheck) {
        this.clickedCheck = clickedCheck;
    }

    @Override
    public void setOnClickListener(final View.OnClickListener listener) {
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickedCheck) {
                    // the tap has already toggled the state: put it back
                    LikeShineButton.super.setChecked(!isChecked());
                }
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
