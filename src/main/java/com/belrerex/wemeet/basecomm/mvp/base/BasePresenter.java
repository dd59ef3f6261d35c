/*
 * A presenter attaches a view with attachView, which binds the presenter to the view and then
 * calls the subclass's onCreate. Requests reported through the RequestListener callbacks are kept
 * as disposables and passed to the view tagged with this presenter's id. onDestory disposes them
 * all and detaches the view. After that, the null checks skip every view callback, so late
 * responses reach no view.
 */
package com.belrerex.wemeet.basecomm.mvp.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;

import com.belrerex.wemeet.basecomm.callback.RequestListener;
import com.belrerex.wemeet.basecomm.mvp.BaseView;
import com.belrerex.wemeet.basecomm.utils.RxUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of every presenter: holds the attached view, the application context and the requests it
 * started, and reports request start, error and completion to the view under its own id.
 */
public abstract class BasePresenter<V extends BaseView> implements RequestListener {

    /**
     * Shared by all presenters in the process; the atomic counter keeps ids distinct even when
     * presenters are built on different threads. The first presenter gets 1, the next 2, and so
     * on.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /**
     * Lets a view that hosts several presenters tell their request events apart.
     */
    private final int presenterId = NEXT_ID.getAndIncrement();

    public V mView;

    /**
     * Set by the members injectors through PresenterInjector, not by any constructor, so it is
     * null until injection has run.
     */
    public Context mApplicationContext;

    /**
     * Starts null and is replaced by whatever RxUtils.addDisposable returns.
     */
    private CompositeDisposable disposables;

    public abstract void onCreate();

    @SuppressWarnings("unchecked")
    public void attachView(BaseView view) {
        // Because of erasure the cast is not checked here; a view of the wrong type surfaces only
        // where a subclass uses mView as V.
        this.mView = (V) view;
        if (view != null) {
            // A ViewPresenter acting as the view records this presenter as a child through this
            // call.
            view.bindPresenter(this);
        }
        // onCreate runs even when the view passed is null.
        onCreate();
    }

    public boolean isViewDetached() {
        return mView == null;
    }

    public boolean isDetached() {
        return isViewDetached();
    }

    public int getPresenterId() {
        return presenterId;
    }

    public Context getContext() {
        return mApplicationContext;
    }

    /**
     * The activity of the attached view (the view itself or its fragment's activity), or null.
     */
    public Activity getActivity() {
        if (mView instanceof Activity) {
            return (Activity) mView;
        }
        if (mView instanceof Fragment) {
            // Fragment.getActivity is null while the fragment is not attached, so this can return
            // null too.
            return ((Fragment) mView).getActivity();
        }
        return null;
    }

    public Resources getResources() {
        // Throws NullPointerException if injection has not set the context yet.
        return mApplicationContext.getResources();
    }

    public void addDisposable(Disposable disposable) {
        disposables = RxUtils.addDisposable(disposable, disposables);
    }

    /**
     * Same as addDisposable.
     */
    public void addSubscription(Disposable disposable) {
        addDisposable(disposable);
    }

    public void onDestory() {
        if (disposables != null) {
            disposables.dispose();
            // After disposing, the field goes back to null, so a later addDisposable hands RxUtils
            // null again.
            disposables = null;
        }
        mView = null;
    }

    @Override
    public void onRequestStart(Disposable disposable) {
        // The disposable is recorded even with no view attached, so onDestory can still cancel it.
        addDisposable(disposable);
        if (mView != null) {
            mView.onRequestStart(getPresenterId(), disposable);
        }
    }

    @Override
    public void onFinish() {
        if (mView != null) {
            mView.onRequestComplete(getPresenterId());
        }
    }

    @Override
    public void onRequestError(String errorMsg) {
        if (mView != null) {
            mView.onRequestError(getPresenterId(), errorMsg);
        }
    }
}
