/*
 * Declares the comment operations on a feed: loading a page of comments by offset, posting one,
 * and deleting one by id. Each call reports its outcome through a callback and returns a
 * Disposable that cancels the request.
 */
package com.belrerex.wemeet.home.feed;

import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.Comment;

import io.reactivex.disposables.Disposable;

public interface CommentRepository {
    /**
     * The offset is the caller's paging position; the page size is not a parameter here.
     */
    Disposable loadComments(String feedId, int offset, ResponseCallback<BasePageBean<Comment>> pageBeanResponseCallback);

    Disposable postComment(String feedId, String content, String metaContent, ResponseCallback<Comment> commentResponseCallback);

    /**
     * The callback is typed Void, so it carries only success or failure.
     */
    Disposable deleteComment(String commentId, ResponseCallback<Void> callback);
}
