/*
 * Decodes the picked image at the given path into a bitmap sampled against the screen width; it is
 * the first map step of PublishPresenter's image pipeline, ahead of ResizeBitmapFunction.
 */
package com.belrerex.wemeet.publish.presenter;

import android.graphics.Bitmap;

import com.belrerex.wemeet.comm.ScreenUtils;
import com.belrerex.wemeet.comm.image.ImageCompressor;

import io.reactivex.functions.Function;

final class CompressImageFunction implements Function<String, Bitmap> {

    final PublishPresenter presenter;

    CompressImageFunction(PublishPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Bitmap apply(String imagePath) throws Exception {
        return ImageCompressor.decodeSampledBitmap(imagePath, ScreenUtils.getScreenWidth());
    }
}
