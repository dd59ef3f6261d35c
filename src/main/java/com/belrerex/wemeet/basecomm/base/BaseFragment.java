package com.belrerex.wemeet.basecomm.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
    protected boolean viewDestroyed;
    private CompositeDisposable disposables;
    private BlankViewHelper blankView;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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

    public void dismissLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoading();
        }
    }

    public void showMessage(String text, TipView.Style style) {
        TipDisplay.show(getActivity(), text, style);
    }

    public void showSuccess(String text) {
        showMessage(text, TipView.STYLE_SUCCESS);
    }

    /** Shows the empty-state view in parent. */
    public void showEmptyView(ViewGroup parent, String text, View.OnClickListener listener) {
        hideEmptyState();
        blankView = new BlankViewHelper(parent);
        blankView.text = text;
        blankView.clickListener = listener;
        blankView.show();
    }

    public void hideEmptyState() {
        if (blankView != null) {
            blankView.hide();
            blankView = null;
        }
    }

    public void hideTip() {
        hideEmptyState();
    }
}
