package com.belrerex.wemeet.home.presenter;

import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.home.feed.CommentRepository;
import com.belrerex.wemeet.home.feed.impl.CommentRepositoryImpl;
import com.belrerex.wemeet.home.ui.feedview.CommentEventView;

import javax.inject.Inject;

/**
 * Description: CommentPresenter
 */

public final class CommentPresenter extends BasePresenter<CommentEventView> {
    public CommentRepository service;

    /**
     * Package-private; CommentPresenterFactory constructs it from a CommentRepositoryImpl and then
     * injects members.
     */
    @Inject
    CommentPresenter(CommentRepositoryImpl repository) {
        this.service = repository;
    }

    /**
     * Posts a comment on the feed, or a reply when atUid is set; the new comment goes to the view.
     */
    public final void loadComment(String feedId, String content, String atUid) {
        addSubscription(service.postComment(feedId, content, atUid, new CommentPresenter$1(this, this, feedId)));
    }

    @Override
    public final void onCreate() {
    }

}
