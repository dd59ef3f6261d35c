package com.belrerex.wemeet.music.presenter;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer {
    final LocalMusicPresenter presenter;

    ErrorConsumer(LocalMusicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Only the message reaches Logger.d; the view is not told.
        Logger.d((Object) ((Throwable) obj).getMessage());
    }
}
