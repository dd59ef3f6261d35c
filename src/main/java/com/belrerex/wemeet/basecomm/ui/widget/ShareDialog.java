/*
 * Shows a full-width dialog anchored to the bottom of the screen with three actions for one fixed
 * share address: open it in a browser, copy it to the clipboard, or cancel. The constructor
 * inflates the layout, finds the three text views and routes their clicks to onClick, which acts
 * on the clicked view's id. An optional interceptor, set with setInterceptor, can block the
 * browser or copy action by returning true. When it does, the dialog stays open and nothing else
 * happens.
 */
package com.belrerex.wemeet.basecomm.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrerex.wemeet.R;

public class ShareDialog extends Dialog implements View.OnClickListener {


    /**
     * Returning true consumes the click. onClick then returns before launching or copying, and it
     * does not dismiss the dialog.
     */
    public interface ShareInterceptor {
        boolean shouldInterceptBrowser();

        boolean shouldInterceptLink();
    }

    private final String shareUrl = "http://www.share.example";

    private ViewGroup contentView;
    private TextView browserTextView;
    private TextView linkTextView;
    private TextView cancelTextView;
    private ShareInterceptor interceptor;
    private Activity activity;

    public ShareDialog(@NonNull Activity activity) {
        super(activity, R.style.ButtomDialog);
        this.activity = activity;
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.share_dialog, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        // findViewById only finds these views after setContentView, so the lookups must stay below
        // it.
        browserTextView = (TextView) findViewById(R.id.share_browser_tv);
        linkTextView = (TextView) findViewById(R.id.share_link_tv);
        cancelTextView = (TextView) findViewById(R.id.share_cancel_tv);
        browserTextView.setOnClickListener(this);
        linkTextView.setOnClickListener(this);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // -1 is MATCH_PARENT, so the dialog spans the screen width. Together with bottom gravity,
        // it sits along the bottom edge.
        wl.width = -1;
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
        cancelTextView.setOnClickListener(this);
    }

    public void setInterceptor(ShareInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.share_cancel_tv) {
            cancel();
        } else if (R.id.share_browser_tv == v.getId()) {
            if (interceptor != null && interceptor.shouldInterceptBrowser()) {
                return;
            }
            Intent commitIntent = new Intent();
            commitIntent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(shareUrl);
            commitIntent.setData(content_url);
            // resolveActivity gives null when no installed app handles a VIEW intent for this
            // address. Skipping startActivity in that case avoids ActivityNotFoundException, and
            // the dialog is still dismissed.
            if (commitIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(commitIntent);
            }
            dismiss();
        } else if (R.id.share_link_tv == v.getId()) {
            if (interceptor != null && interceptor.shouldInterceptLink()) {
                return;
            }
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The address is stored as plain text under a fixed label and replaces whatever
            // primary clip was there.
            ClipData mClipData = ClipData.newPlainText("Label", shareUrl);
            clipboardManager.setPrimaryClip(mClipData);
            dismiss();
        }


    }
}
