package com.belrerex.wemeet.music.presenter;

import com.c.a.f;

import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer {
    final LocalMusicPresenter presenter;

    ErrorConsumer(LocalMusicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Only the message reaches f.a; the view is not told.
        f.a((Object) ((Throwable) obj).getMessage());
    }
}
