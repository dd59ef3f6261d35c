/*
 * Comment input bar with an edit field and a send button that reports text changes, sends and
 * soft-keyboard visibility to an OnCommitInputListener. A TextWatcher switches the send button
 * background between the blank look and the themed look. sendContent forwards non-blank text, then
 * sets ignoreTextChange to mute further change reports until showWithText clears it. Keyboard
 * visibility is inferred in onGlobalLayout from the gap between the view's bottom and the screen
 * height, using a listener registered on attach and removed on detach.
 */
package com.belrerex.wemeet.basecomm.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.utils.KeyboardUtils;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.comm.ScreenUtils;

public class CommitInputView extends FrameLayout implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    private View root;
    private ImageView atButton;
    private View sendButton;
    public EditText input;
    private OnCommitInputListener listener;

    /**
     * Holds the bottom from the previous global layout pass, starting at 0; an unchanged bottom
     * makes onGlobalLayout return early.
     */
    private int lastBottom;
    /**
     * Read once in init; this class does not read it again afterwards.
     */
    private int screenHeight;
    /**
     * Starts equal to whether the view is visible, so a view created VISIBLE counts as having the
     * keyboard up until a layout pass says otherwise.
     */
    private boolean keyboardVisible;

    private Drawable sendBackground;

    /**
     * Set by sendContent and cleared by showWithText; while it is true, afterTextChanged does not
     * forward edits to the listener.
     */
    public boolean ignoreTextChange = false;

    public CommitInputView(Context context) {
        super(context);
        init(context);
    }

    public CommitInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommitInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        screenHeight = ScreenUtils.getScreenHeight();
        LayoutInflater.from(context).inflate(R.layout.commit_input, this);
        root = findViewById(R.id.commit_input_root);
        atButton = findViewById(R.id.commit_input_at);
        input = findViewById(R.id.commit_input_edit);
        sendButton = findViewById(R.id.commit_input_send);

        root.setOnClickListener(this);
        atButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        keyboardVisible = getVisibility() == VISIBLE;

        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank text, meaning empty or whitespace only, shows sendBackground, and anything
                // else shows the themed corner shape; for example, "  " keeps the blank look.
                if (input.getText().length() == 0
                        || input.getText().toString().trim().length() == 0) {
                    sendButton.setBackground(sendBackground);
                } else {
                    sendButton.setBackground(getResources().getDrawable(R.drawable.shape_corners_theme));
                }
            }

            @Override
            public final void afterTextChanged(Editable s) {
                if (listener != null && !ignoreTextChange) {
                    listener.onTextChanged(s);
                }
            }
        });

        input.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus reveals a hidden send button, and losing focus leaves it as it is.
                if (hasFocus && View.GONE == sendButton.getVisibility()) {
                    sendButton.setVisibility(View.VISIBLE);
                }
            }
        });

        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // The send action is always consumed with true, even when sendContent returns
                    // early for blank text.
                    sendContent();
                    return true;
                }
                return false;
            }
        });
        sendBackground = getResources().getDrawable(R.drawable.shape_corners_db);
    }

    @Override
    public void setBackground(Drawable background) {
        root.setBackground(background);
    }

    public void setCommitInputListener(OnCommitInputListener listener) {
        this.listener = listener;
    }

    public void setSendBackground(Drawable sendBackground){
        this.sendBackground = sendBackground;
        // Applied at once and also stored, so the TextWatcher restores it whenever the text
        // becomes blank.
        sendButton.setBackground(sendBackground);
    }

    public void setHit(String hit) {
        // reset installs the default hint, which the given hint then replaces.
        reset();
        input.setHint(hit);
    }

    private void sendContent() {
        if (input.getText().length() == 0) {
            return;
        }
        if (input.getText().toString().trim().length() == 0) {
            return;
        }
        // Set before onSend, so edits to the field made during or after the callback are not
        // reported as text changes until showWithText runs.
        ignoreTextChange = true;
        if (listener != null) {
            listener.onSend(input.getText());
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on the root and the at button reach this handler too, but only the send button
        // triggers anything.
        if (v.getId() == R.id.commit_input_send) {
            sendContent();
        }
    }

    /**
     * Shows the input with the given hint and opens the keyboard (CommitInputView$4).
     */
    public final void showKeyboard(String hint) {
        // Posting defers the focus and keyboard work to a later message on the UI thread.
        input.post(new CommitInputView$4(this, hint));
    }

    public final void hideKeyboardIfShown() {
        // Relies on keyboardVisible as tracked by onGlobalLayout, so nothing is hidden unless a
        // layout pass has marked the keyboard as shown.
        if (!keyboardVisible) return;
        KeyboardUtils.hideKeyboard(getContext(), input);
    }

    public final void showWithText(final CharSequence text) {
        // Cleared before posting, so the setText inside the runnable is reported to the listener.
        ignoreTextChange = false;
        input.post(new Runnable() {
            @Override
            public final void run() {
                // Empty or null text keeps whatever the field already holds.
                if (!TextUtils.isEmpty(text)) {
                    input.setText(text);
                }
                input.requestFocus();
                input.performClick();
                KeyboardUtils.showKeyboard(getContext(), input);
            }
        });
    }

    public void setTextColor(int color) {
        input.setTextColor(color);
    }


    public final void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getContext(), input);
    }

    public final void reset() {
        input.clearFocus();
        // This fires the TextWatcher, so onTextChanged receives the empty text unless
        // ignoreTextChange is set.
        input.setText(null);
        input.setHint(getContext().getString(R.string.edit_hint));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super, pairing with the add in onAttachedToWindow, so the listener does
        // not stay on the tree observer after detach.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onGlobalLayout() {
        final int top = getTop();
        final int bottom = getBottom();

        if (lastBottom == bottom) {
            return;
        }

        Logger.info("onGlobalLayout top = " + top + ", bottom = " + bottom);
        lastBottom = bottom;

        // Example: with a screen height of 1920 and a bottom of 1920 the diff is 0, which reads as
        // keyboard hidden; if the keyboard lifts the bottom to 1100 the diff is 820, above the 300
        // pixel threshold, which reads as shown.
        final int diff = Math.abs(screenHeight - bottom);
        // Only a visible view reports. lastBottom is still updated while the view is not visible,
        // so seeing the same bottom again after it becomes visible returns early at the check
        // above.
        if (View.VISIBLE == getVisibility()) {
            if (diff > 300) {
                // Events fire only on a change of state, so repeated layouts with the keyboard up
                // produce a single onInputKeyboardShown.
                if (!keyboardVisible) {
                    keyboardVisible = true;
                    if (listener != null) {
                        listener.onInputKeyboardShown(getTop());
                    }
                }
            } else {
                if (keyboardVisible) {
                    keyboardVisible = false;
                    if (listener != null) {
                        listener.onInputKeyboardHidden();
                    }
                }
            }
        }
    }

    public interface OnCommitInputListener {
        void onInputKeyboardShown(int viewTop);

        void onInputKeyboardHidden();

        void onTextChanged(Editable content);

        void onSend(Editable content);
    }
}
