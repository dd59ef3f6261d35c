/*
 * Loads one page of comments for an id through the comment repository. It forwards the resulting
 * BasePageBean, together with the same id, to the attached CommentPageView.
 */
package com.belrerex.wemeet.home.presenter;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.home.feed.CommentRepository;
import com.belrerex.wemeet.home.feed.impl.CommentRepositoryImpl;
import com.belrerex.wemeet.home.ui.feedview.CommentPageView;

import javax.inject.Inject;

public final class CommentPagePresenter extends BasePresenter<CommentPageView>{
    private final int pageSize = 20;
    private CommentRepository service;

    @Inject
    CommentPagePresenter(CommentRepositoryImpl repository) {
        this.service = repository;
    }

    @Override
    public final void onCreate() {
    }

    final public void loadPage(final String id,int page){
        // The repository's subscription is registered through addSubscription. The callback gets
        // this presenter as its RequestListener, and the id is captured so the response can be
        // paired with it.
        addSubscription(service.loadComments(id,page,new BaseCallback(this) {
            @Override
            public void onResponse(Object data) {
                // The payload arrives as Object and is cast without a check, so a payload of
                // another type throws ClassCastException inside the callback.
                BasePageBean pageBean = (BasePageBean) data;
                if (!isViewDetached()) {
                    mView.showCommentPage(id,pageBean);
                }
            }
        }));

    }
}
