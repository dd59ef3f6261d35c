/*
 * Runs on the io thread chosen in CropActivity, reads the view's output and stores it in the
 * activity's croppedBitmap. A missing or recycled bitmap goes to onError, which reaches
 * CropErrorConsumer, and the saved file's Uri goes to onNext, which reaches CropResultConsumer.
 */
package com.belrerex.wemeet.basecomm.ui;

import android.net.Uri;

import com.orhanobut.logger.Logger;
import com.oginotihiro.cropview.CropUtil;

import java.io.File;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

/**
 * 将裁剪结果写入缓存目录下的 cropped.jpg，并发出该文件的 Uri。
 */
final class CropPublisher implements Publisher<Uri> {
    final CropActivity cropActivity;

    CropPublisher(CropActivity activity) {
        this.cropActivity = activity;
    }

    @Override
    public void subscribe(Subscriber<? super Uri> s) {
        Logger.d("save data");

        cropActivity.croppedBitmap = cropActivity.cropView.getOutput();
        if (cropActivity.croppedBitmap == null || cropActivity.croppedBitmap.isRecycled()) {
            s.onError(new Throwable("bitmap is null!"));
            return;
        }

        File tmp = new File(cropActivity.getCacheDir(), "cropped.jpg");
        // Removing the old file first means each crop replaces the one left by any earlier crop
        // under the same name.
        tmp.delete();
        Uri outUri = Uri.fromFile(tmp);

        Logger.d(tmp.getAbsoluteFile());

        CropUtil.saveOutput(cropActivity, outUri, cropActivity.croppedBitmap);

        s.onNext(outUri);
    }
}
