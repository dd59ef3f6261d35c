/*
 * Tracks the state of one video encode and reacts to bus events; EncodeListener reads and writes
 * its public fields. releaseEncoder frees the encoder at once when idle; otherwise it sets
 * releasePending so EncodeListener releases it at finish. onCreate subscribes to three RxBus
 * events, each registered through addDisposable. A path change matching outputPath marks the
 * output changed and requests a release. Cancel and stop-record events both stop the encode and
 * stop the view.
 */
package com.belrerex.wemeet.camera.presenter;

import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.camera.event.CancelEncodeEvent;
import com.belrerex.wemeet.camera.event.PathChangeEvent;
import com.belrerex.wemeet.camera.event.StopRecordEvent;
import com.belrerex.wemeet.camera.frame.ThumbnailCache;
import com.belrerex.wemeet.camera.view.VideoProgressView;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.jaltabex.zmvideoedit.ZMVideoEdit;
import com.jaltabex.zmvideoedit.util.MediaEditClient;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import javax.inject.Inject;

public final class VideoEncodePresenter extends BasePresenter<VideoProgressView> {

    /**
     * Compared with each PathChangeEvent path, and removed from ThumbnailCache on cancel or stop.
     */
    public String outputPath;
    /**
     * The last progress value EncodeListener received.
     */
    public int encodeProgress;
    /**
     * Set by a matching PathChangeEvent; it makes EncodeListener copy the finished file.
     */
    public boolean outputChanged;
    /**
     * While set, EncodeListener ignores progress and deletes the output file on finish.
     */
    public boolean cancelled;
    /**
     * Decides whether releaseEncoder releases now or defers; EncodeListener sets it to true on
     * finish.
     */
    public boolean idle;
    /**
     * Tells EncodeListener to call releaseEncoder once the encode finishes.
     */
    public boolean releasePending;

    @Inject
    public VideoEncodePresenter() {

        encodeProgress = 0;
        outputChanged = false;
        cancelled = false;
        idle = true;
        releasePending = false;

    }

    /**
     * Each call either releases immediately or only records the request; it never does both.
     */
    public void releaseEncoder() {
        if (idle) {
            ZMVideoEdit.release();
        } else {
            releasePending = true;
        }
    }

    @Override
    public void onCreate() {

        addDisposable(RxBus.getInstance().subscribe(PathChangeEvent.class, new Consumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                PathChangeEvent event = (PathChangeEvent) o;
                // Every PathChangeEvent acquires its path in ThumbnailCache, whether or not it
                // matches outputPath.
                ThumbnailCache.acquire(event.path);
                // A path equal to outputPath flags the output as changed and defers the encoder
                // release until the encode finishes.
                if (null != outputPath && null != event && outputPath.equals(event.path)) {
                    outputChanged = true;
                    releasePending = true;
                }
            }
        }));

        addDisposable(RxBus.getInstance().subscribe(CancelEncodeEvent.class, new Consumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                Logger.error("cancelVideoEncode");
                // Setting cancelled before stopEncode means any progress callback after this point
                // is ignored by EncodeListener.
                cancelled = true;
                ThumbnailCache.remove(outputPath);
                MediaEditClient.stopEncode();
                if (!isViewDetached()) {
                    mView.onStop();
                }
            }
        }));

        // Handled exactly like CancelEncodeEvent: flagged, removed from the cache, stopped and the
        // view stopped.
        addDisposable(RxBus.getInstance().subscribe(StopRecordEvent.class, new Consumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                Logger.error("cancelVideoEncode");
                cancelled = true;
                ThumbnailCache.remove(outputPath);
                MediaEditClient.stopEncode();
                if (!isViewDetached()) {
                    mView.onStop();
                }
            }
        }));
    }
}
