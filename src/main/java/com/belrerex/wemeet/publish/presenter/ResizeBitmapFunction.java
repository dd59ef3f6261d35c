/*
 * Second map step of PublishPresenter's image pipeline: saves the decoded bitmap to a new media
 * file obtained for the presenter's context and returns that file for FileNotNullPredicate and
 * SaveImageConsumer.
 */
package com.belrerex.wemeet.publish.presenter;

import android.graphics.Bitmap;

import com.belrerex.wemeet.comm.image.ImageCompressor;

import io.reactivex.functions.Function;

import java.io.File;

final class ResizeBitmapFunction implements Function<Bitmap, File> {

    final PublishPresenter presenter;

    ResizeBitmapFunction(PublishPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public File apply(Bitmap bitmap) throws Exception {
        return ImageCompressor.saveBitmap(
                ImageCompressor.getMediaFile(presenter.getContext())
                        .getAbsolutePath(), bitmap, true);
    }
}
