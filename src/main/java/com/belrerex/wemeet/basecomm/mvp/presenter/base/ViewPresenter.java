/*
 * Serves as the view of child presenters. Each child binds itself here through attachView, and its
 * request events are passed on to this presenter's own view with the child's id unchanged.
 * Destroying this presenter destroys its children through RxUtils, then its own requests and view.
 */
package com.belrerex.wemeet.basecomm.mvp.presenter.base;

import com.belrerex.wemeet.basecomm.mvp.BaseView;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.basecomm.utils.RxUtils;

import io.reactivex.disposables.Disposable;

import java.util.Set;

/**
 * A presenter that is also the view of its child presenters: their request callbacks go on to the
 * attached view, and the children are destroyed with it.
 */
public abstract class ViewPresenter<V extends BaseView> extends BasePresenter<V> implements BaseView {

    /**
     * Stays null until the first child binds; RxUtils.addPresenter's return value replaces it.
     */
    private Set<BasePresenter> children = null;

    @Override
    public void bindPresenter(BasePresenter presenter) {
        // Keeps a presenter attached to itself from being listed among its own children.
        if (presenter != this) {
            children = RxUtils.addPresenter(presenter, children);
        }
    }

    @Override
    public void onRequestStart(int requestId, Disposable disposable) {
        // The child's requestId passes through, so the outer view can tell which presenter the
        // request belongs to.
        if (mView != null) {
            mView.onRequestStart(requestId, disposable);
        }
    }

    @Override
    public void onRequestError(int requestId, String errorMessage) {
        if (mView != null) {
            mView.onRequestError(requestId, errorMessage);
        }
    }

    @Override
    public void showError(String errorMessage) {
        if (mView != null) {
            mView.showError(errorMessage);
        }
    }

    @Override
    public void onRequestComplete(int requestId) {
        if (mView != null) {
            mView.onRequestComplete(requestId);
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestory() {
        // Children are handled before this presenter clears its own disposables and view; children
        // may still be null if none ever bound.
        RxUtils.destroyPresenters(children);
        super.onDestory();
    }
}
