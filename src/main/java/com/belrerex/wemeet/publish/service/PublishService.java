/*
 * Takes start commands, picks by their type extra either queuing an upload or starting an encode,
 * and acts as the view of both injected presenters, turning their callbacks into RxBus events
 * instead of screen updates. The presenters are injected and attached in onCreate, before any
 * onStartCommand reaches them, and torn down in onDestroy. Each posted feed asks the upload
 * presenter for its next task.
 */
package com.belrerex.wemeet.publish.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.belrerex.wemeet.basecomm.di.module.ServiceModule;
import com.belrerex.wemeet.basecomm.entity.Feed;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.camera.presenter.EncodeListener;
import com.belrerex.wemeet.camera.presenter.VideoEncodePresenter;
import com.belrerex.wemeet.camera.view.VideoProgressView;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.publish.AppComponentHolder;
import com.belrerex.wemeet.publish.model.bean.PublishTask;
import com.belrerex.wemeet.publish.model.data.FeedRef;
import com.belrerex.wemeet.publish.model.data.PublishOption;
import com.belrerex.wemeet.publish.presenter.UploadPresenter;
import com.belrerex.wemeet.publish.ui.view.PublishMainView;
import com.belrerex.wemeet.publish.util.DraftQueue;
import com.jaltabex.zmvideoedit.util.MediaEditClient;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

/**
 * Background publishing (action com.belrerex.wemeet.publish.service.PublishService).
 * "post" queues the PublishTask of "post_param" and lets UploadPresenter upload and post the queue
 * head; "video_encode" encodes the edited video to "video_path". Progress and results reach the
 * home screen over RxBus: PublishOption (1 the task's image, 2 the upload percent, 3 failed) and
 * FeedRef once a feed is posted.
 */
public class PublishService extends Service implements PublishMainView, VideoProgressView {

    /**
     * Set by PublishServiceInjector through the component in onCreate; Dagger field injection
     * needs them non-private.
     */
    @Inject UploadPresenter uploadPresenter;
    @Inject VideoEncodePresenter videoEncodePresenter;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: the attachView calls below use the injected fields.
        AppComponentHolder.getComponent().serviceSubcomponent(new ServiceModule(this)).inject(this);
        uploadPresenter.attachView(this);
        videoEncodePresenter.attachView(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null type, which matches neither branch, so the command does
        // nothing.
        String type = intent == null ? null : intent.getStringExtra("publish_service_type");
        if ("post".equals(type)) {
            PublishTask task = intent.getParcelableExtra("post_param");
            if (task != null) {
                // Queued before postNext so the presenter finds the task; an intent without a task
                // is ignored.
                DraftQueue.offer(task);
                uploadPresenter.postNext();
            }
        } else if ("video_encode".equals(type)) {
            String videoPath = intent.getStringExtra("video_path");
            // A missing or empty path starts no encode.
            if (!TextUtils.isEmpty(videoPath)) {
                encode(videoPath);
            }
        }
        // If the process is killed the system does not restart the service to redeliver these
        // commands.
        return START_NOT_STICKY;
    }

    private void encode(String videoPath) {
        // Resets the presenter's output path, progress and flags so a new encode does not carry
        // values from the previous one; EncodeListener then reports back to that presenter for
        // this path.
        videoEncodePresenter.outputPath = videoPath;
        videoEncodePresenter.encodeProgress = 0;
        videoEncodePresenter.cancelled = false;
        videoEncodePresenter.outputChanged = false;
        videoEncodePresenter.idle = false;
        MediaEditClient.startEncode(videoPath, new EncodeListener(videoEncodePresenter, videoPath));
    }

    @Override
    public void onDestroy() {
        uploadPresenter.onDestory();
        // The encoder is released before the presenter's own teardown.
        videoEncodePresenter.releaseEncoder();
        videoEncodePresenter.onDestory();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    private static void postOption(int position, String title, String path, int size) {
        // One PublishOption per event; size holds the upload percent for progress events and 0
        // otherwise.
        PublishOption option = new PublishOption();
        option.position = position;
        option.title = title;
        option.path = path;
        option.size = size;
        RxBus.getInstance().post(option);
    }

    @Override
    public void showPublishLocation(PublishTask task) {
        // title carries the task's image path and path its source.
        postOption(PublishOption.TYPE_IMAGE, task.imagePath, task.getSource(), 0);
    }

    @Override
    public void showDistance(double uploadPercent) {
        // The percent is cut to an int: 42.9 becomes 42.
        postOption(PublishOption.TYPE_VIDEO, null, null, (int) uploadPercent);
    }

    @Override
    public void showFeed(Feed feed) {
        RxBus.getInstance().post(new FeedRef(feed));
        // the next queued task, if any, else the retry of a failed one
        uploadPresenter.postNext();
    }

    @Override
    public void showError() {
        // Without a message the failure event has a null title; the overloads below put the
        // message in title.
        postOption(PublishOption.TYPE_TEXT, null, null, 0);
    }

    /**
     * Left empty: these callbacks raise no event.
     */
    @Override
    public void hideLoading() {
    }

    @Override
    public void onRequestStart(int requestId, Disposable disposable) {
    }

    @Override
    public void onRequestError(int requestId, String errorMessage) {
        postOption(PublishOption.TYPE_TEXT, errorMessage, null, 0);
    }

    @Override
    public void showError(String errorMessage) {
        postOption(PublishOption.TYPE_TEXT, errorMessage, null, 0);
    }

    @Override
    public void onRequestComplete(int requestId) {
    }

    @Override
    public void bindPresenter(BasePresenter presenter) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int millsecond) {
    }

    @Override
    public void onStop() {
    }
}
