/*
 * Presenter for a CommentActionView that holds a comment repository supplied through injection.
 * Its onCreate registers nothing, so callers reach the repository through the public service
 * field.
 */
package com.belrerex.wemeet.home.presenter;

import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.home.feed.CommentRepository;
import com.belrerex.wemeet.home.feed.impl.CommentRepositoryImpl;
import com.belrerex.wemeet.home.ui.feedview.CommentActionView;

import javax.inject.Inject;

public final class AttentionPresenter extends BasePresenter<CommentActionView> {
    public CommentRepository service;

    @Inject
    AttentionPresenter(CommentRepositoryImpl repository) {
        this.service = repository;
    }

    @Override
    public final void onCreate() {

    }

}
