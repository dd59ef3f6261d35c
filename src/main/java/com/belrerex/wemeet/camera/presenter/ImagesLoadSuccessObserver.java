/*
 * Runs on the main thread after an image cursor is mapped. If a view is attached, it hands that
 * view the filled list and the loader id. After loader 1 it starts loader 0, the last link of the
 * chain.
 */
package com.belrerex.wemeet.camera.presenter;

import android.content.Loader;

import io.reactivex.functions.Consumer;

import java.util.List;

final class ImagesLoadSuccessObserver implements Consumer {

    final LocalMediaPresenter presenter;
    final List list;
    final Loader loader;

    ImagesLoadSuccessObserver(LocalMediaPresenter presenter, List list, Loader loader) {
        this.presenter = presenter;
        this.list = list;
        this.loader = loader;
    }

    @Override
    public void accept(Object o) {
        if (!presenter.isViewDetached()) {
            presenter.mView.showMediaList(list, loader.getId());
        }
        if (1 == loader.getId()) {
            presenter.startLoader(0);
        }
    }
}
