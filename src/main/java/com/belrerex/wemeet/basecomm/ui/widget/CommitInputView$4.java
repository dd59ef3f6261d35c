/*
 * Runnable posted by CommitInputView.showKeyboard: it applies a non-empty hint, then focuses and
 * clicks the input field and opens the soft keyboard, all on the UI thread once the post runs.
 */
package com.belrerex.wemeet.basecomm.ui.widget;

import android.text.TextUtils;

import com.belrerex.wemeet.basecomm.utils.KeyboardUtils;

public final class CommitInputView$4 implements Runnable {

    public CommitInputView$4(CommitInputView inputView, String hint) {
        this.inputView = inputView;
        this.hint = hint;
    }

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(this.hint)) {
            this.inputView.input.setHint(this.hint);
        }

        this.inputView.input.requestFocus();
        this.inputView.input.performClick();
        KeyboardUtils.showKeyboard(this.inputView.getContext(), this.inputView.input);
    }

    final String hint;
    final CommitInputView inputView;
}
