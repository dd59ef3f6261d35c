/*
 * Receives encoder callbacks for one output path and relays them to a VideoEncodePresenter, whose
 * public flags it reads and writes. Unless the encode was cancelled, each progress value is stored
 * on the presenter, posted on RxBus and shown on the attached view. On finish it marks the
 * presenter idle and carries out any deferred encoder release. It then either deletes a cancelled
 * encode's output or posts the finished path and stops the view.
 */
package com.belrerex.wemeet.camera.presenter;

import android.text.TextUtils;

import com.belrerex.wemeet.basecomm.utils.AppSettings;
import com.belrerex.wemeet.camera.event.EncodeFinishEvent;
import com.belrerex.wemeet.camera.event.EncodeProgressEvent;
import com.belrerex.wemeet.camera.frame.ThumbnailCache;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.jaltabex.zmvideoedit.inter.EncodeCallback;

import java.io.File;

public final class EncodeListener implements EncodeCallback {

    final VideoEncodePresenter presenter;
    final String path;

    public EncodeListener(VideoEncodePresenter presenter, String path) {
        this.presenter = presenter;
        this.path = path;
    }

    @Override
    public void onEncodeFinish() {
        // The cache entry is cleared before the cancel check, so both cancelled and completed
        // encodes drop it.
        ThumbnailCache.remove(path);
        // Setting idle before checking releasePending lets releaseEncoder call ZMVideoEdit.release
        // directly instead of deferring again.
        presenter.idle = true;
        if (presenter.releasePending) {
            presenter.releaseEncoder();
        }
        if (presenter.cancelled) {
            if (!TextUtils.isEmpty(path)) {
                // deleteQuietly swallows failures, so a missing or locked file does not stop the
                // callback.
                org.apache.commons.io.FileUtils.deleteQuietly(new File(path));
            }
            return;
        }

        EncodeFinishEvent event = new EncodeFinishEvent();
        event.path = path;
        RxBus.getInstance().post(event);
        // The finished file is copied when the feeds save setting equals 1, or when a
        // PathChangeEvent matched this output.
        if (AppSettings.getFeedsWorkSave() == 1 || presenter.outputChanged) {
            ThumbnailCache.copyFileAsync(path);
        }

        if (!presenter.isViewDetached()) {
            presenter.mView.onStop();
        }
    }

    @Override
    public void onEncodeProgress(int progress) {

        // After a cancel, progress is neither stored, posted nor shown.
        if (presenter.cancelled) {
            return;
        }

        // At 100 the cache entry is removed here too, before onEncodeFinish removes it again.
        if (progress == 100) {
            ThumbnailCache.remove(path);
        }
        presenter.encodeProgress = progress;
        Logger.info("onEncodeProgress = " + progress);

        EncodeProgressEvent event = new EncodeProgressEvent();
        event.path = path;
        event.progress = progress;
        RxBus.getInstance().post(event);

        if (!presenter.isViewDetached()) {
            presenter.mView.onProgress(progress);
        }
    }
}
