/*
 * Gathers what the user sets on the edit screen (one image, or one video with its cover, the
 * mentioned users, a limit type and a chosen place) and hands it as a PublishTask to a publishing
 * service started by Intent. publish checks the network and, when overlay text is set, waits for a
 * status check before preparePost builds the task. Video tasks go straight to the service; image
 * tasks are first decoded and saved to a new file on an io thread, then sent from the main thread.
 * Location fixes and encode-finished events set fields on the presenter as they arrive.
 */
package com.belrerex.wemeet.publish.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.basecomm.location.LocationManager;
import com.belrerex.wemeet.basecomm.location.WemeetLocation;
import com.belrerex.wemeet.basecomm.mvp.contract.StatusCheckContract;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.basecomm.utils.NetworkUtils;
import com.belrerex.wemeet.basecomm.utils.VideoParamsHelper;
import com.belrerex.wemeet.camera.event.EncodeFinishEvent;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.publish.R;
import com.belrerex.wemeet.publish.model.bean.PoiLocation;
import com.belrerex.wemeet.publish.model.bean.PublishTask;
import com.belrerex.wemeet.publish.ui.view.PublishEditView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public final class PublishPresenter extends BasePresenter<PublishEditView> implements LocationManager.LocationCallback {

    public int limitType = 1;
    public ArrayList<UserBrief> atUsers = new ArrayList<>();
    /**
     * Null until onLocationReceived delivers a fix after startLocationListening; preparePost does
     * not read it.
     */
    public WemeetLocation location;

    public PoiLocation selectedPoi;

    // set once the encode-finished event for the current media path has arrived
    public boolean pathMatched = false;

    public String mediaPath;
    public String coverPath;
    // 1: video, 2: image
    public int mediaType;
    /**
     * Used only by publish, to check overlay text before anything is posted.
     */
    private StatusCheckContract tokenService;

    @Override
    public void onLocationReceived(WemeetLocation location) {
        this.location = location;
    }

    @Inject
    public PublishPresenter(StatusCheckContract tokenService) {
        this.tokenService = tokenService;
    }

    /**
     * Switching to an image keeps any coverPath from an earlier video; preparePost reads coverPath
     * only when mediaType is 1.
     */
    public void selectImage(String path) {
        mediaType = 2;
        mediaPath = path;
        mView.showKeyword(path);
    }

    public void selectVideo(String videoPath, String imagePath) {
        mediaType = 1;
        mediaPath = videoPath;
        coverPath = imagePath;
        if (!isViewDetached()) {
            mView.showKeyword(imagePath);
        }
    }

    /**
     * Removes only the first mention whose nickname equals username; no match leaves the list as
     * it was.
     */
    public void removeAtUser(String username) {
        if (atUsers == null || atUsers.size() <= 0) {
            return;
        }

        UserBrief targetUserBrief = null;
        for (UserBrief userBrief : atUsers) {
            if (username.equals(userBrief.getNickname())) {
                targetUserBrief = userBrief;
                break;
            }
        }
        if (targetUserBrief != null) {
            atUsers.remove(targetUserBrief);
        }
    }

    public void startLocationListening() {
        // Registers this presenter for location updates; onDestory removes it again.
        LocationManager.getInstance(getContext()).requestLocation(this);
    }

    void startPublishService(PublishTask task) {
        // setPackage limits the action Intent to this app's package, which Android requires before
        // starting a service from an implicit Intent.
        Intent publishIntent = new Intent("com.belrerex.wemeet.publish.service.PublishService");

        publishIntent.putExtra("publish_service_type", "post");
        publishIntent.putExtra("post_param", task);

        publishIntent.setPackage(getContext().getPackageName());
        getContext().startService(publishIntent);

        if (!isViewDetached()) {
            mView.showLoading();
        }
    }

    public void publish() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            if (!isViewDetached()) {
                mView.onRequestError(getPresenterId(), getResources().getString(R.string.common_network_error));
            }
            return;
        }

        String overlayText = VideoParamsHelper.getOverlayText();
        if (!TextUtils.isEmpty(overlayText)) {
            // With overlay text set, preparePost runs only from the check's onResponse, so posting
            // waits on that request.
            tokenService.checkStatus(overlayText, new BaseCallback(this) {
                @Override
                public void onResponse(Object o) {
                    preparePost();
                }
            });
            return;
        }
        preparePost();
    }

    /**
     * Builds a new task from the current selections on each call; with mediaType still 0 the task
     * is built but neither branch sends it.
     */
    private void preparePost() {

        PublishTask task = new PublishTask();

        task.eidtText = mView.getKeyword();
        task.limitType = limitType;
        task.selectedPoiItem = selectedPoi;

        if (mediaType == 1) {
            // Only video tasks get assets, filled from VideoParamsHelper's JSON.
            task.assets = VideoParamsHelper.toJson();

        }

        List<String> reminds = null;
        // Mentions become uids, skipping null entries; with no mentions reminds stays null rather
        // than an empty list.
        if (atUsers != null && atUsers.size() > 0) {
            reminds = new ArrayList<>(atUsers.size());
            for (int i = 0; i < atUsers.size(); i++) {
                UserBrief userBrief = atUsers.get(i);
                if (userBrief != null) {
                    reminds.add(userBrief.getUid());
                }
            }
        }
        task.reminds = reminds;

        if (mediaType == 1) {
            task.videoPath = mediaPath;
            task.imagePath = coverPath;
            startPublishService(task);
        } else if (mediaType == 2) {
            task.imagePath = mediaPath;

            // Order matters: subscribeOn moves the decode and save to an io thread, observeOn
            // brings the filter and SaveImageConsumer back to the main thread, and
            // onErrorResumeNext after doOnError lets ProcessErrorConsumer report a failure and
            // then ends the stream without starting the service.
            Observable.just(task.imagePath)
                    .map(new CompressImageFunction(this))
                    .map(new ResizeBitmapFunction(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new ShowDisposableConsumer(this))
                    .doOnError(new ProcessErrorConsumer(this))
                    .onErrorResumeNext(Observable.<File>empty())
                    .filter(new FileNotNullPredicate(this))
                    .subscribe(new SaveImageConsumer(this, task));
        }

    }

    @Override
    public void onCreate() {

        addDisposable(RxBus.getInstance().subscribe(EncodeFinishEvent.class, new Consumer<EncodeFinishEvent>() {
            @Override
            public void accept(@NonNull EncodeFinishEvent event) throws Exception {
                // Only an event whose path equals the current mediaPath sets pathMatched; nothing
                // in this class sets it back to false.
                if (event != null && mediaPath != null && mediaPath.equals(event.path)) {
                    pathMatched = true;
                }
            }
        }));
    }

    @Override
    public void onDestory() {
        // Unregisters the location callback so LocationManager no longer calls back into the
        // destroyed presenter.
        super.onDestory();
        LocationManager manager = LocationManager.getInstance(getContext());
        manager.removeCallback(this);
    }

}
