package com.belrerex.wemeet.publish.presenter;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.callback.RequestListener;
import com.belrerex.wemeet.basecomm.entity.Feed;
import com.belrerex.wemeet.camera.frame.ThumbnailCache;
import com.belrerex.wemeet.publish.model.bean.PublishTask;
import com.belrerex.wemeet.publish.util.DraftQueue;
import com.orhanobut.logger.Logger;

/**
 * Callback for posting a feed without a place. On failure the task goes back into the queue so
 * that retryFailed can pick it up once a later post went through (see UploadPresenter.postNext).
 */
final class PostFeedCallback extends BaseCallback {

    final UploadPresenter presenter;
    final String source;
    final PublishTask task;

    PostFeedCallback(UploadPresenter presenter, RequestListener listener, String source, PublishTask task) {
        super(listener);
        this.presenter = presenter;
        this.source = source;
        this.task = task;
    }


    @Override
    public void onRequestError(String msg) {
        // Base handling runs first, and then the queue is updated.
        super.onRequestError(msg);

        ThumbnailCache.copyFileAsync(source);
        // Polling and then offering the same task moves it from the head to the tail, marked
        // failed (-1).
        DraftQueue.poll();
        presenter.onRequestError(msg);
        Logger.d("xxx post feed failed and change the status to failed and add it back to the end of the queue");
        // failed
        task.publishStatus = -1;
        DraftQueue.offer(task);
        Logger.d("xxx is the queue is empty ? = " + DraftQueue.isEmpty());

    }

    /**
     * Success removes the head task and shows the feed only while a view is attached.
     */
    @Override
    public void onResponse(Object data) {
        Feed feed = (Feed) data;
        DraftQueue.poll();
        if (!presenter.isViewDetached()) {
            presenter.mView.showFeed(feed);
        }
    }
}
