/*
 * A two-button confirm dialog that shows a message and reports which button was tapped through
 * OnConfirmListener as a pair of flags; a touch outside the dialog cancels it.
 */
package com.belrerex.wemeet.basecomm.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.belrerex.wemeet.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private TextView contentView;
    private TextView leftView;
    private TextView rightView;

    public OnConfirmListener listener;

    public ConfirmDialog(@NonNull Context context, String content, String left, String right) {
        super(context, R.style.ConfirmDialog);
        setContentView(R.layout.confirm_dialog);
        contentView = findViewById(R.id.confirm_dialog_content_tv);
        leftView = findViewById(R.id.confirm_dialog_left_tv);
        rightView = findViewById(R.id.confirm_dialog_right_tv);

        contentView.setText(content);
        leftView.setText(left);
        rightView.setText(right);

        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);

        this.setCanceledOnTouchOutside(true);
    }

    public final void setConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps do nothing. The dialog is not dismissed here, so closing it is
        // left to the listener or to an outside touch.
        if (v == null || listener == null) {
            return;
        }

        if (v.getId() == R.id.confirm_dialog_left_tv) {
            // Exactly one flag is true: a left tap gives (true, false) and a right tap gives
            // (false, true).
            listener.onChoice(true, false);
        } else if (R.id.confirm_dialog_right_tv == v.getId()) {
            listener.onChoice(false, true);
        }
    }

    public interface OnConfirmListener {
        void onChoice(boolean left, boolean right);
    }
}
