/*
 * Error handler for the video pipeline. It logs the message and still advances the chain: after
 * loader 3 it starts 2, and after any other id it starts 1. A video failure therefore does not
 * stop images from loading.
 */
package com.belrerex.wemeet.camera.presenter;

import android.content.Loader;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

final class VideosLoadErrorObserver implements Consumer {

    final LocalMediaPresenter presenter;
    final Loader loader;

    VideosLoadErrorObserver(LocalMediaPresenter presenter, Loader loader) {
        this.presenter = presenter;
        this.loader = loader;
    }

    @Override
    public void accept(Object o) {
        Logger.d((Object) ((Throwable) o).getMessage());
        if (3 == loader.getId()) {
            presenter.startLoader(2);
        } else {
            presenter.startLoader(1);
        }
    }
}
