/*
 * Fragment counterpart of the MVP activity base. Subclasses build their UI in initView once the
 * activity exists, presenters are destroyed together with the fragment's view, and request
 * callbacks drive a blocking loading indicator and error display.
 */
package com.belrerex.wemeet.basecomm.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.support.loadmore.LoadMoreController;
import com.belrerex.wemeet.basecomm.base.BaseFragment;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.basecomm.utils.RxUtils;
import com.belrerex.wemeet.basecomm.utils.WeakCallback;

import java.util.Set;

public abstract class BaseMVPFragment extends BaseFragment implements PresenterHost {

    /**
     * Starts null; bindPresenter stores back the set that RxUtils.addPresenter returns.
     */
    private Set<BasePresenter> presenters = null;

    protected static void disableRefreshLayout(LoadMoreController refreshLayout) {
        if(refreshLayout == null) {
            return;
        }
        refreshLayout.setRefreshing(false);
        refreshLayout.setFooterLoading(false);
    }

    protected static void updateRefreshLayout(LoadMoreController refreshLayout, BasePageBean model) {
        updateRefreshLayoutWithMessage(refreshLayout, model, null);
    }

    /**
     * Any page index up to 1 counts as a first page, so page 0 also stops pull-to-refresh;
     * load-more follows hasMore on every page.
     */
    protected static void updateRefreshLayoutWithMessage(LoadMoreController refreshLayout, BasePageBean model, String message) {
        if(refreshLayout == null) {
            return;
        }
        refreshLayout.setFooterText(message);
        if(model.getPageIndex() <= 1) {
            refreshLayout.setRefreshing(false);
        }
        refreshLayout.setLoadMoreEnabled(model.hasMore());
    }

    /**
     * Shows the loading on the calling thread, with no switch to the main thread as the activity
     * does.
     */
    public void onRequestStart(int requestId, io.reactivex.disposables.Disposable disposable) {
        showBlockingLoading();
    }

    public void onRequestError(int requestId, String errorMessage) {
        dismissLoading();
        showError(errorMessage);
    }

    /**
     * Called from onActivityCreated with the contentView field inherited from BaseFragment.
     */
    protected abstract void initView(View contentView);

    @Override
    public final void bindPresenter(BasePresenter presenter) {
        presenters = RxUtils.addPresenter(presenter, presenters);
    }

    public final void onRequestComplete(int requestId) {
        dismissLoading();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(contentView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Presenters are destroyed when the view goes, not when the fragment does.
        RxUtils.destroyPresenters(presenters);
        WeakCallback.remove(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        WeakCallback.remove(this);
    }
}
