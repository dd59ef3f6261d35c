/*
 * Progress dialog that uses either a ring layout with a CircleProgressBar or a plain message
 * layout, chosen by ringStyle at construction. showHidingSystemUi and show differ only in the
 * systemUiVisible flag, which onStart reads to decide whether to hide the navigation and status
 * bars for that showing.
 */
package com.belrerex.wemeet.basecomm.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrerex.wemeet.R;
import com.belrerex.wemeet.comm.widget.CircleProgressBar;

public class LoadingDialog extends ProgressDialog {

    /**
     * Fixed at construction; onCreate reads it to pick the layout and to decide whether
     * progressBar is looked up.
     */
    private boolean ringStyle = false;
    private boolean systemUiVisible = true;

    private TextView messageView;
    private CircleProgressBar progressBar;

    public LoadingDialog(Context context, int theme, boolean ringStyle) {
        super(context, theme);
        this.ringStyle = ringStyle;
    }

    public final void showHidingSystemUi() {
        // Calls super.show() directly, so the show() override below does not set the flag back to
        // true.
        systemUiVisible = false;
        super.show();
    }

    /**
     * Sets the ring progress.
     * @param progress ring progress
     */
    public final void setRingProgress(int progress) {
        // progressBar is null in message style and before onCreate, so this call does nothing in
        // those cases.
        if(progressBar != null){
            progressBar.setProgress(progress);
        }
    }

    public final void setMessageText(String msg) {
        // messageView is assigned in onCreate, which Dialog runs on the first show, so this must
        // be called only after the dialog has been shown.
        messageView.setText(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getContext();
        // Outside touches do not cancel the loading dialog.
        setCanceledOnTouchOutside(false);
        int layout = ringStyle ? R.layout.loading_progress : R.layout.loading_dialog;
        setContentView(layout);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        messageView = findViewById(R.id.tv_load_dialog);
        if(ringStyle){
            progressBar = findViewById(R.id.pb_load);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs during each show, after whichever show method was used has set the flag.
        if (!systemUiVisible) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    public void show() {
        systemUiVisible = true;
        super.show();
    }

}
