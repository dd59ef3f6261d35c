/*
 * Error handler for the image pipeline. It logs the failure message and, when loader 1 failed,
 * still starts loader 0 so the chain continues.
 */
package com.belrerex.wemeet.camera.presenter;

import android.content.Loader;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

final class ImagesLoadErrorObserver implements Consumer {

    final LocalMediaPresenter presenter;
    final Loader loader;

    ImagesLoadErrorObserver(LocalMediaPresenter presenter, Loader loader) {
        this.presenter = presenter;
        this.loader = loader;
    }

    @Override
    public void accept(Object o) {
        Logger.d((Object) ((Throwable) o).getMessage());
        if (1 == loader.getId()) {
            presenter.startLoader(0);
        }
    }
}
