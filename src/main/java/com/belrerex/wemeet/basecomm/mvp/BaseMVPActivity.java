/*
 * Base activity for MVP screens. It binds presenters and destroys them with the activity, turns
 * request start, error and completion into loading and message UI, and offers static helpers that
 * reset a LoadMoreController after a paged load.
 */
package com.belrerex.wemeet.basecomm.mvp;

import android.os.Looper;

import com.support.loadmore.LoadMoreController;
import com.belrerex.wemeet.basecomm.base.ToolbarActivity;
import com.belrerex.wemeet.basecomm.di.module.ActivityModule;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.basecomm.utils.RxUtils;
import com.belrerex.wemeet.basecomm.utils.WeakCallback;

import java.util.Set;

public class BaseMVPActivity extends ToolbarActivity implements PresenterHost {

    /**
     * Starts null; bindPresenter stores back the set that RxUtils.addPresenter returns.
     */
    private Set<BasePresenter> presenters = null;

    public static void disableRefreshLayout(LoadMoreController refreshLayout) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setRefreshing(false);
        refreshLayout.setFooterLoading(false);
    }

    public static void updateRefreshLayout(LoadMoreController refreshLayout, BasePageBean model) {
        updateRefreshLayoutWithMessage(refreshLayout, model, null);
    }

    /**
     * Only page 1 ends the pull-to-refresh, while every page sets load-more from hasMore, so the
     * last page disables it. The model must be non-null whenever the layout is.
     */
    public static void updateRefreshLayoutWithMessage(LoadMoreController refreshLayout, BasePageBean model,
            String message) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setFooterText(message);
        if (model.getPageIndex() == 1) {
            refreshLayout.setRefreshing(false);
        }
        refreshLayout.setLoadMoreEnabled(model.hasMore());
    }

    public void onRequestStart(final int requestId, io.reactivex.disposables.Disposable disposable) {
        // Loading UI must run on the main thread, so a call from a worker thread is posted with
        // runOnUiThread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showDefaultLoading();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDefaultLoading();
                }
            });
        }
    }

    /**
     * Unlike start and complete, this runs on the calling thread.
     */
    public void onRequestError(int requestId, String errorMessage) {
        dismissLoading();
        showInfo(errorMessage);
    }

    public final void onRequestComplete(int requestId) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismissLoading();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Builds a new ActivityModule on every call; nothing is cached.
     */
    public final ActivityModule getActivityComponent() {
        return new ActivityModule(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenters bound through bindPresenter are destroyed here, when the activity ends.
        RxUtils.destroyPresenters(presenters);
        WeakCallback.remove(this);
    }

    @Override
    public final void bindPresenter(BasePresenter presenter) {
        presenters = RxUtils.addPresenter(presenter, presenters);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WeakCallback.remove(this);
    }
}
