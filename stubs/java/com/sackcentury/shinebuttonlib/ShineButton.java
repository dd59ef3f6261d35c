// Stand-in for ShineButton (com.sackcentury.shinebuttonlib), whose support-library builds Maven
// Central does not serve (1.0.0 there needs AndroidX): a checkable image button, only the members
// the app calls; a tap toggles the checked state, then the listener runs.
package com.sackcentury.shinebuttonlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ShineButton extends ImageView {

    private boolean checked;

    public ShineButton(Context context) {
        this(context, null);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(null);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    public void setChecked(boolean checked, boolean anim) {
        this.checked = checked;
        setSelected(checked);
    }

    /** Stops the shine animation; nothing is animated here. */
    public void setCancel() {
        clearAnimation();
    }

    @Override
    public void setOnClickListener(final View.OnClickListener listener) {
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
