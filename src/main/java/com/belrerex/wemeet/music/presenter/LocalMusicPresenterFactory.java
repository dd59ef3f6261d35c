/*
 * Creates a LocalMusicPresenter on each get(), whose constructor builds the media store query
 * filter, then lets the members injector set its Context before returning it.
 */
package com.belrerex.wemeet.music.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class LocalMusicPresenterFactory implements Factory<LocalMusicPresenter> {
    private final MembersInjector<LocalMusicPresenter> injector;

    private LocalMusicPresenterFactory(MembersInjector<LocalMusicPresenter> injector2) {
        this.injector = injector2;
    }

    @Override
    public final LocalMusicPresenter get() {
        // No repository is needed because this presenter reads only the local media store.
        return (LocalMusicPresenter) MembersInjectors.injectMembers(this.injector, new LocalMusicPresenter());
    }

    public static Factory<LocalMusicPresenter> create(MembersInjector<LocalMusicPresenter> injector2) {
        return new LocalMusicPresenterFactory(injector2);
    }
}
