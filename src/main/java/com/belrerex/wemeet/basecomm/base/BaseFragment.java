/*
 * Inflates the fragment's layout and routes loading dialogs through the host activity when it is a
 * BaseActivity; under any other activity those calls do nothing. Tips and the empty-state view are
 * drawn by the fragment itself, with at most one empty-state view at a time. onDestroyView ends
 * the subscriptions added since the view was created and removes the empty-state view, so a
 * recreated view starts fresh.
 */
package com.belrerex.wemeet.basecomm.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrerex.wemeet.basecomm.ui.widget.LoadingDialog;
import com.belrerex.wemeet.comm.ScreenUtils;
import com.belrerex.wemeet.comm.toast.TipDisplay;
import com.belrerex.wemeet.comm.toast.TipView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's fragments: inflates getLayoutId() as the content view, shows tips, loading
 * and the empty-state view through its activity, and ends its subscriptions with its view.
 */
public abstract class BaseFragment extends Fragment {

    protected View contentView;
    protected View rootView;
    /**
     * True from onDestroyView until the next onCreateView.
     */
    protected boolean viewDestroyed;
    /** The activity's loading dialog while this fragment shows one. */
    protected LoadingDialog loadingDialog;
    private CompositeDisposable disposables;
    private BlankViewHelper blankView;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching (false), because the fragment manager adds the returned view
        // to container itself.
        contentView = inflater.inflate(getLayoutId(), container, false);
        rootView = contentView;
        viewDestroyed = false;
        return contentView;
    }

    @Override
    public void onDestroyView() {
        viewDestroyed = true;
        hideEmptyState();
        if (disposables != null) {
            disposables.dispose();
            // Cleared so that later subscriptions go into a new set. Adding to a disposed
            // CompositeDisposable would dispose them at once.
            disposables = null;
        }
        super.onDestroyView();
    }

    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public int getStatusBarHeight() {
        return ScreenUtils.getStatusBarHeight(getContext());
    }

    public void showBlockingLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showBlockingLoading();
        }
    }

    /** A loading dialog with message and a progress ring. */
    public void showLoading(String message) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading(message, null, false, true);
            // Points at the dialog the activity just made. If the activity was finishing, it made
            // none, and this keeps whatever the field held before.
            loadingDialog = ((BaseActivity) activity).loadingDialog;
        }
    }

    public void dismissLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoading();
        }
        // Cleared even when the activity is not a BaseActivity.
        loadingDialog = null;
    }

    public void showMessage(String text, TipView.Style style) {
        TipDisplay.show(getActivity(), text, style);
    }

    public void showSuccess(String text) {
        showMessage(text, TipView.STYLE_SUCCESS);
    }

    public void showError(String text) {
        showMessage(text, TipView.STYLE_ALERT);
    }

    /** Shows the empty-state view in parent: an image, a text and a smaller text under it. */
    public void showTip(ViewGroup parent, int imageRes, String text, String subText, View.OnClickListener listener) {
        // Removes any earlier empty-state view first, so only one is shown.
        hideEmptyState();
        blankView = new BlankViewHelper(parent);
        blankView.imageResId = imageRes;
        blankView.text = text;
        blankView.subText = subText;
        blankView.clickListener = listener;
        blankView.show();
    }

    public void showEmptyView(ViewGroup parent, String text, View.OnClickListener listener) {
        showTip(parent, 0, text, null, listener);
    }

    public void showTipWithMessage(ViewGroup parent, String text, View.OnClickListener listener) {
        showTip(parent, 0, text, null, listener);
    }

    /** A load failed: the message over the whole content, a tap retries. */
    public void showNetworkError(String text, View.OnClickListener retry) {
        // The layout's root must be a ViewGroup, or this cast throws.
        showTip((ViewGroup) contentView, 0, text, null, retry);
    }

    public void hideEmptyState() {
        // Does nothing when no empty-state view is shown.
        if (blankView != null) {
            blankView.hide();
            blankView = null;
        }
    }

    public void hideTip() {
        hideEmptyState();
    }
}
