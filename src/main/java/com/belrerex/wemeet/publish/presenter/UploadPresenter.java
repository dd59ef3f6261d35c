/*
 * Works through the publish tasks in DraftQueue. postNext or retryFailed picks the head task;
 * uploadAndPost marks it uploading (status 1) and describes its image, or its cover and video, as
 * MediaItems; uploadMedia then gets upload tokens and follows the progress ticks. Once every file
 * is up, it posts the feed with the remote media URLs, posting the chosen place first when there
 * is one. Failed uploads, and failed posts without a place, mark the task -1 and put it at the
 * queue tail. A StopRecordEvent sets cancelled, which stops the chain before tokens are requested
 * and before posting.
 */
package com.belrerex.wemeet.publish.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.entity.MediaDict;
import com.belrerex.wemeet.basecomm.mvp.contract.FileUploadContract;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.basecomm.throwable.ApiException;
import com.belrerex.wemeet.basecomm.upload.FileTokenMapping;
import com.belrerex.wemeet.basecomm.upload.FileTokenMappings;
import com.belrerex.wemeet.basecomm.utils.BitmapUtils;
import com.belrerex.wemeet.basecomm.utils.HttpRequestHelper;
import com.belrerex.wemeet.camera.event.StopRecordEvent;
import com.belrerex.wemeet.camera.frame.ThumbnailCache;
import com.belrerex.wemeet.comm.BaseApplication;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.publish.R;
import com.belrerex.wemeet.publish.model.bean.MediaItem;
import com.belrerex.wemeet.publish.model.bean.PublishTask;
import com.belrerex.wemeet.publish.model.bean.WemeetPoiBrief;
import com.belrerex.wemeet.publish.util.DraftQueue;
import com.belrerex.wemeet.publish.service.FeedPostService;
import com.belrerex.wemeet.publish.service.impl.PublishServiceImpl;
import com.belrerex.wemeet.publish.ui.view.PublishMainView;

import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public final class UploadPresenter extends BasePresenter<PublishMainView> {

    /**
     * Injected as PublishServiceImpl; it posts places and feeds, and PoiResolveFunction reads it
     * directly.
     */
    FeedPostService repository;
    /**
     * Requests upload tokens for new files, and uploads against kept mappings on a retry.
     */
    FileUploadContract uploader;

    /**
     * Reset by each uploadAndPost and set by a StopRecordEvent; it is read only before requesting
     * tokens and before posting.
     */
    boolean cancelled = false;

    @Inject
    public UploadPresenter(PublishServiceImpl repository, FileUploadContract uploader) {
        this.repository = repository;
        this.uploader = uploader;
    }

    /**
     * Called when a cancel is seen; it tells an attached view to show its error state.
     */
    private void hideProgress() {
        if (!isViewDetached()) {
            mView.showError();
        }
    }

    private void uploadAndPost(final PublishTask task) {
        // Cleared first so a stop aimed at an earlier task does not cancel this one.
        cancelled = false;

        // uploading
        task.publishStatus = 1;

        if (mView != null) {
            mView.showPublishLocation(task);
        }

        // A non-empty videoPath makes a two-item post: the cover as index 1 and the video as index
        // 2. The cover's width and height are read once and set on both items, and setD(3) is set
        // only on the video.
        if (!TextUtils.isEmpty(task.videoPath)) {//视频
            final String imagePath = task.imagePath;
            final String videoPath = task.videoPath;

            List<MediaItem> mediaItems = new ArrayList<>(2);

            // Index 0 holds the width and index 1 the height, as the setters below use them.
            final int[] size = BitmapUtils.getImageSize(imagePath);

            MediaDict image = new MediaDict();
            image.setU(imagePath);
            image.setW(size[0]);
            image.setH(size[1]);
            mediaItems.add(new MediaItem(1, image));

            MediaDict media = new MediaDict();
            media.setU(videoPath);
            media.setW(size[0]);
            media.setH(size[1]);
            media.setD(3);

            mediaItems.add(new MediaItem(2, media));
            uploadMedia(mediaItems, task);
        } else {//图片
            // Image post: one item, index 1, carrying the picked file's size.
            String imagePath = task.imagePath;

            List<MediaItem> mediaItems = new ArrayList<>();

            int[] size = BitmapUtils.getImageSize(imagePath);

            MediaDict image = new MediaDict();
            image.setU(imagePath);
            image.setW(size[0]);
            image.setH(size[1]);
            mediaItems.add(new MediaItem(1, image));

            uploadMedia(mediaItems, task);
        }
    }

    /**
     * Runs as one request chain: the items' urls become the token request, and the callback below
     * sees each progress tick. It is also called again from onRequestError for the single
     * automatic retry, with the same items.
     */
    final void uploadMedia(final List<MediaItem> mediaItems, final PublishTask task) {
        Observable<List<MediaItem>> nodeObservable = Observable.just(mediaItems);
        HttpRequestHelper.subscribeWithCallback(nodeObservable.map(new Function<List<MediaItem>, Object>() {
            @Override
            public Object apply(List<MediaItem> aMediaItems) throws Exception {
                List<String> requests = new ArrayList<>(aMediaItems.size());

                for (MediaItem mediaItem : aMediaItems) {
                    requests.add(mediaItem.getUrl());
                }
                return requests;
            }
        }).flatMap(new Function<Object, ObservableSource<FileTokenMappings>>() {
            @Override
            public ObservableSource<FileTokenMappings> apply(Object o) throws Exception {

                List<String> requests = (List<String>) o;
                ObservableSource<FileTokenMappings> observableSource = null;
                // A cancel before the network call emits nothing, so onResponse never runs for
                // this attempt.
                if (cancelled) {
                    hideProgress();
                    return Observable.empty();
                }
                // Mappings kept from an earlier attempt are reused so the files upload against the
                // same tokens; they are cleared only once an upload completes.
                if (task.fileTokenMappings != null) {
                    Logger.d("zzz retry tokens = " + task.fileTokenMappings);
                    observableSource = uploader.uploadFiles(task.fileTokenMappings);
                } else {
                    observableSource = uploader.requestFileTokens(requests);
                }
                return observableSource;
            }

        }), new BaseCallback(this) {

            @Override
            public void onResponse(Object data) {
                FileTokenMappings uploadObject = (FileTokenMappings) data;

                if (uploadObject != null) {
                    // A tick without tokens is skipped; this also keeps the loops and the division
                    // below off a null list.
                    if (uploadObject.getTokens() == null) {
                        return;
                    }
                    // Kept on every tick so that a retry after a failure can reuse the tokens.
                    task.fileTokenMappings = uploadObject;

                    boolean uploadComplete = true;

                    double totalUploadPercent = 0;
                    // One incomplete mapping leaves uploadComplete false; one mapping with an
                    // upload error throws ApiException out of onResponse, ending this tick.
                    for (FileTokenMapping mapping : uploadObject.getTokens()) {
                        if (!mapping.isUploadComplete()) {
                            uploadComplete = mapping.isUploadComplete();
                        }
                        totalUploadPercent += mapping.getUploadPercents();
                        if (mapping.isUploadError()) {
                            throw new ApiException(BaseApplication.getInstance().getString(R.string.upload_file_failed));
                        }
                    }


                    // Mean of the per-file percentages: with a cover at 100 and a video at 40 the
                    // view shows 70.
                    double avarageUploadPercent = totalUploadPercent / uploadObject.getTokens().size();
                    if (!isViewDetached()) {
                        mView.showDistance(avarageUploadPercent);
                    }

                    // The uploader hands over the same mappings object on every progress tick, so
                    // ticks delivered after the last one read as complete too: the media are posted
                    // once, by the first of them, which uses up mediaItems.
                    if (uploadComplete && !mediaItems.isEmpty()) {
                        // Cleared before posting so a later retry of this task asks for fresh
                        // tokens.
                        task.fileTokenMappings = null;

                        List<String> imageJsons = new ArrayList<>();
                        String videoJson = null;

                        // Each mapping is matched to the item whose getUrl equals the mapping's
                        // filename; that item's url is replaced by the mapping's url and
                        // serialised with fastjson, with index 2 becoming the single videoJson and
                        // other items going to imageJsons. Matched items and items without media
                        // are removed, so an item with no matching mapping stays in mediaItems.
                        for (FileTokenMapping mapping : uploadObject.getTokens()) {
                            if (mapping == null) {
                                continue;
                            }
                            Iterator<MediaItem> iter = mediaItems.iterator();

                            while (iter.hasNext()) {

                                MediaItem mediaItem = iter.next();
                                MediaDict mediaDict = mediaItem.media;
                                if (mediaDict == null) {
                                    iter.remove();
                                    continue;
                                }
                                if (mapping.getFilename().equals(mediaItem.getUrl())) {
                                    mediaDict.setU(mapping.getUrl());
                                    String ret = JSON.toJSONString(mediaDict);
                                    if (mediaItem.index == 2) {
                                        videoJson = ret;
                                    } else {
                                        imageJsons.add(ret);
                                    }
                                    iter.remove();
                                    break;
                                }
                            }
                        }

                        // A cancel that arrives while files upload stops here, before the place or
                        // feed is posted.
                        if (cancelled) {
                            hideProgress();
                            return;
                        }

                        // With a place, postPoi runs first and PoiResolveFunction posts the feed
                        // with the returned place's uid, reported to FeedCallback; without one,
                        // the feed posts directly and PostFeedCallback puts the task back on
                        // failure.
                        if (task.selectedPoiItem != null) {
                            Observable<WemeetPoiBrief> poiObservable = repository.postPoi(task.selectedPoiItem.getName(), task.selectedPoiItem.getPoiId(),
                                    task.selectedPoiItem.getLat(), task.selectedPoiItem.getLon(), task.selectedPoiItem.getAddress(), task.selectedPoiItem.getPostCode(),
                                    task.selectedPoiItem.getTel(), task.selectedPoiItem.getType(), task.selectedPoiItem.getCity(), task.selectedPoiItem.getProvince()
                            );
                            HttpRequestHelper.subscribeWithCallback(poiObservable
                                            .flatMap(new PoiResolveFunction(UploadPresenter.this, task.eidtText, imageJsons,
                                                    videoJson, task.limitType, task.reminds, task.assets)),
                                    new FeedCallback(UploadPresenter.this, UploadPresenter.this, task.getSource()));
                        } else {
                            repository.postFeedWithCallback(task.eidtText, imageJsons, videoJson, task.limitType, task.reminds,
                                    task.assets, new PostFeedCallback(UploadPresenter.this, UploadPresenter.this, task.getSource(), task));
                        }

                    }
                }
            }

            @Override
            public void onRequestError(String msg) {
                // retryFlag allows one automatic retry with the same items, reusing any kept
                // mappings; it is cleared first so a second failure takes the else branch.
                if (task.retryFlag) {
                    Logger.d("xxx upload files failed and is gonna try again");
                    task.retryFlag = false;
                    uploadMedia(mediaItems, task);//重试一次
                } else {
                    Logger.d("xxx upload files failed again after trying and add it back to the queue");
                    // After the retry also fails: the source file is copied, the head is taken
                    // off, the error is reported, and the task is marked -1 and put at the tail
                    // for postNext or retryFailed.
                    ThumbnailCache.copyFileAsync(task.getSource());
                    DraftQueue.poll();
                    UploadPresenter.this.onRequestError(msg);
                    // failed
                    task.publishStatus = -1;
                    DraftQueue.offer(task);
                    Logger.d("xxx post failed add to the queue is empty ? = " + DraftQueue.isEmpty());
                }

            }
        });
    }

    /**
     * Starts the head task if it is prepared (status 0). A failed head (-1) moves to the tail so
     * that a prepared task behind it goes on; with none waiting (as after a post went through),
     * retryFailed gives it its retry. A head that is still posting stays at the head (offer leaves
     * a queued task in place), and its callback takes it off when it is done. A null head is
     * handled by recursing.
     */
    public synchronized void postNext() {
        Logger.d("xxx post Next called anywhere for process the items in the queue empty ? = " + DraftQueue.isEmpty());
        if (DraftQueue.isEmpty()) {
            if (mView != null) {
                mView.hideLoading();
            }
            return;
        } else {
            PublishTask task = DraftQueue.peek();
            if (task == null) {
                postNext();
                return;
            } else {
                int status = task.publishStatus;
                // prepared
                if (status == 0) {
                    uploadAndPost(task);
                } else if (status == -1 && !DraftQueue.hasPrepared()) {
                    retryFailed();
                } else if (status == -1) {
                    Logger.d("xxx the failed one, put it back to the end of the queue");
                    DraftQueue.poll();
                    DraftQueue.offer(task);
                    postNext();
                } else {
                    Logger.d("xxx the head is still posting, it stays at the head");
                    // Covers status 1 and any other value; nothing is started.
                    DraftQueue.offer(task);
                }
            }
        }
        Logger.d("xxx queue empty = " + DraftQueue.isEmpty());
    }

    /**
     * Same as postNext, but it starts only a head marked failed (-1). Others move to the tail.
     * postNext calls it once no prepared task waits (as after a post went through); a failure of
     * that try starts nothing more.
     */
    public synchronized void retryFailed() {

        Logger.d("xxx there is an error of uploading, the queue is empty ?= " + DraftQueue.isEmpty());

        if (DraftQueue.isEmpty()) {
            if (mView != null) {
                mView.hideLoading();
            }
        } else {

            PublishTask task = DraftQueue.peek();

            Logger.d("xxx there is an error of uploading and is gonna get the failed one");
            if (task == null) {
                retryFailed();
            } else {
                // Only a failed head is started again; its status stays -1 until uploadAndPost
                // sets it to 1.
                if (task.publishStatus == -1) {
                    Logger.d("xxx get the failed one and is gonna upload");
                    uploadAndPost(task);
                } else {
                    // The head is rotated to the tail and the call ends without looking at the
                    // next task.
                    Logger.d("xxx not the failed one, and put it back to the end of the queue");
                    DraftQueue.poll();
                    DraftQueue.offer(task);
                }
            }
        }
    }

    @Override
    public void onCreate() {
        // A StopRecordEvent sets cancelled for the running chain to notice at its next check, and
        // takes the head off DraftQueue whatever its status.
        addDisposable(RxBus.getInstance()
                .subscribe(StopRecordEvent.class, new Consumer<StopRecordEvent>() {
                    @Override
                    public void accept(@NonNull StopRecordEvent event) throws Exception {
                        cancelled = true;
                        DraftQueue.poll();
                    }
                }));
    }

}
