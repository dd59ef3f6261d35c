/*
 * RxJava mapping step that writes an incoming Bitmap to a new media file path taken from the
 * presenter's context. It returns ImageCompressor.saveBitmap's result, which uploadAvatar then
 * treats as the File to upload.
 */
package com.belrerex.wemeet.user.presenter;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.belrerex.wemeet.comm.image.ImageCompressor;

import io.reactivex.functions.Function;

final class AvatarBitmapSaver implements Function {
    final ProfileEditPresenter presenter;

    AvatarBitmapSaver(ProfileEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(@NonNull Object obj) throws Exception {
        // The cast throws ClassCastException if the stream item is not a Bitmap.
        return ImageCompressor.saveBitmap(ImageCompressor.getMediaFile(presenter.getContext()).getAbsolutePath(), (Bitmap) obj, false);
    }
}
