/*
 * Runs on the main thread after a video cursor is mapped. If a view is attached, it hands that
 * view the filled list and the loader id. It then starts the next stage: loader 2 after 3, and
 * loader 1 after any other id.
 */
package com.belrerex.wemeet.camera.presenter;

import android.content.Loader;

import io.reactivex.functions.Consumer;

import java.util.List;

final class VideosLoadSuccessObserver implements Consumer {

    final LocalMediaPresenter presenter;
    final List list;
    final Loader loader;

    VideosLoadSuccessObserver(LocalMediaPresenter presenter, List list, Loader loader) {
        this.presenter = presenter;
        this.list = list;
        this.loader = loader;
    }

    @Override
    public void accept(Object o) {
        if (!presenter.isViewDetached()) {
            presenter.mView.showMediaList(list, loader.getId());
        }
        if (3 == loader.getId()) {
            presenter.startLoader(2);
        } else {
            presenter.startLoader(1);
        }
    }
}
