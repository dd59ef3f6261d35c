/*
 * Final step of LocalMusicPresenter's pipeline, run on the main thread: passes the list that
 * CursorRowCollector filled, with the id of the loader that produced it, to the view.
 */
package com.belrerex.wemeet.music.presenter;

import android.content.Loader;

import com.belrerex.wemeet.music.ui.view.MusicListView;

import io.reactivex.functions.Consumer;

import java.util.List;

final class MusicListConsumer implements Consumer {
    final LocalMusicPresenter presenter;
    final List list;
    final Loader loader;

    MusicListConsumer(LocalMusicPresenter presenter, List list, Loader loader) {
        this.presenter = presenter;
        this.list = list;
        this.loader = loader;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The emitted cursor is ignored, since the list comes from the shared field; if the view
        // detached while rows were read, the list is dropped.
        if (!this.presenter.isViewDetached()) {
            ((MusicListView) this.presenter.mView).showMusicList(this.list, this.loader.getId());
        }
    }
}
