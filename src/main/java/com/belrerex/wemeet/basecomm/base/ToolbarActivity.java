/*
 * Adds to BaseActivity tips shown over the screen and an empty-state view placed in a container
 * after an anchor child. Several methods are other names for the same call; for example, showHint,
 * showInfo and showMessage all show an info tip. Only one empty-state view exists at a time,
 * because showing another removes the earlier one first.
 */
package com.belrerex.wemeet.basecomm.base;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.belrerex.wemeet.comm.ToastUtils;
import com.belrerex.wemeet.comm.toast.TipDisplay;
import com.belrerex.wemeet.comm.toast.TipView;

/**
 * A screen with the app's toolbar, its tips over the content and the empty-state view.
 */
public class ToolbarActivity extends BaseActivity {

    private BlankViewHelper blankView;

    public void showHint(String text) {
        TipDisplay.show(this, text, TipView.STYLE_INFO);
    }

    public void showInfo(String text) {
        TipDisplay.show(this, text, TipView.STYLE_INFO);
    }

    public void showMessage(String text) {
        TipDisplay.show(this, text, TipView.STYLE_INFO);
    }

    public void showError(String text) {
        TipDisplay.show(this, text, TipView.STYLE_ALERT);
    }

    public void showSuccessToast(String text) {
        // Both toast methods show the same plain toast, so the kind of message does not show in
        // it.
        ToastUtils.show(text);
    }

    public void showInfoToast(String text) {
        ToastUtils.show(text);
    }

    public void hideLoading() {
        dismissLoading();
    }

    /**
     * Removes both the loading dialog and any empty-state view, leaving the content visible.
     */
    public void showContent() {
        dismissLoading();
        hideEmptyState();
    }

    /** The container the screen's own layout sits in. */
    public ViewGroup getContentView() {
        // With toolbarEnable cleared, contentContainer stays null, so the window's content view is
        // used instead.
        return contentContainer != null ? contentContainer : (ViewGroup) findViewById(android.R.id.content);
    }

    public ViewGroup getContentLayout() {
        return getContentView();
    }

    public ViewGroup getContentContainer() {
        return getContentView();
    }

    public void setPageBackground(Drawable background) {
        getContentView().setBackground(background);
    }

    /** Shows the empty-state view in parent, after the child anchorId. */
    public void showEmptyView(ViewGroup parent, int anchorId, int imageRes, String text, View.OnClickListener listener) {
        hideEmptyState();
        blankView = new BlankViewHelper(parent).setPosition(1, anchorId);
        blankView.imageResId = imageRes;
        blankView.text = text;
        blankView.clickListener = listener;
        blankView.show();
    }

    public void showEmptyState(ViewGroup parent, int anchorId, int imageRes, String text, View.OnClickListener listener) {
        showEmptyView(parent, anchorId, imageRes, text, listener);
    }

    /** A note over the whole content (an empty list, no network). */
    public void showTip(String text) {
        // No anchor, image or click listener, only the text over the content container.
        showEmptyView(getContentView(), 0, 0, text, null);
    }

    public void showNetworkTip(String text) {
        showTip(text);
    }

    public void hideNetworkTip() {
        hideEmptyState();
    }

    public void dismissTip() {
        hideEmptyState();
    }

    /**
     * Also runs before each new empty-state view is shown.
     */
    public void hideEmptyState() {
        if (blankView != null) {
            blankView.hide();
            blankView = null;
        }
    }
}
