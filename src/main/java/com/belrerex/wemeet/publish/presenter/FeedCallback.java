/*
 * Receives the result of posting a feed with a place, which UploadPresenter chains after postPoi
 * and PoiResolveFunction. A success takes the head task off DraftQueue and shows the feed if a
 * view is attached; a failure copies the source file through ThumbnailCache, takes the head off
 * and reports the message through the presenter.
 */
package com.belrerex.wemeet.publish.presenter;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.callback.RequestListener;
import com.belrerex.wemeet.basecomm.entity.Feed;
import com.belrerex.wemeet.camera.frame.ThumbnailCache;
import com.belrerex.wemeet.publish.util.DraftQueue;

import io.reactivex.disposables.Disposable;

final class FeedCallback extends BaseCallback {

    final UploadPresenter presenter;
    final String source;

    FeedCallback(UploadPresenter presenter, RequestListener listener, String source) {
        super(listener);
        this.presenter = presenter;
        this.source = source;
    }

    @Override
    public void onRequestStart(Disposable d) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onResponse(Object data) {
        Feed feed = (Feed) data;
        DraftQueue.poll();
        if (!presenter.isViewDetached()) {
            presenter.mView.showFeed(feed);
        }
    }

    @Override
    public void onRequestError(String msg) {
        // Unlike PostFeedCallback, the failed task is not offered back to the queue.
        ThumbnailCache.copyFileAsync(source);
        DraftQueue.poll();
        presenter.onRequestError(msg);
    }

}
