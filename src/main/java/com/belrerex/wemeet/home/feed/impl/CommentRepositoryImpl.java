/*
 * Implements comment loading, posting and deleting. Each method builds the matching FeedApi call
 * and hands it, with the caller's callback, to HttpRequestHelper.subscribeHttp. No state is kept
 * besides the injected FeedApi, and each returned Disposable comes straight from subscribeHttp.
 */
package com.belrerex.wemeet.home.feed.impl;

import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.Comment;
import com.belrerex.wemeet.basecomm.utils.HttpRequestHelper;
import com.belrerex.wemeet.home.feed.CommentRepository;
import com.belrerex.wemeet.home.repository.FeedApi;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public final class CommentRepositoryImpl implements CommentRepository {

    private FeedApi feedApi;


    @Inject
    public CommentRepositoryImpl(FeedApi feedApi) {
        this.feedApi = feedApi;
    }

    /**
     * The offset and the fixed page size go to getFeedComments unchanged; no bounds check is made
     * on offset here.
     */
    @Override
    public Disposable loadComments(String feedId, int offset, ResponseCallback<BasePageBean<Comment>> pageBeanResponseCallback) {
        // 20 comments per page
        return HttpRequestHelper.subscribeHttp(feedApi.getFeedComments(feedId, offset, 20),
                pageBeanResponseCallback);
    }

    /**
     * Only the comment id is sent; the Void callback reports just success or failure.
     */
    @Override
    public Disposable deleteComment(String commentId, ResponseCallback<Void> callback) {
        return HttpRequestHelper.subscribeHttp(feedApi.deleteComment(commentId), callback);
    }


    /**
     * metaContent is forwarded next to content without any processing. The created Comment arrives
     * through the callback.
     */
    @Override
    public Disposable postComment(String feedId, String content, String metaContent, ResponseCallback<Comment>
            commentResponseCallback) {
        return HttpRequestHelper.subscribeHttp(feedApi.postComment(feedId, content, metaContent), commentResponseCallback);
    }

}
