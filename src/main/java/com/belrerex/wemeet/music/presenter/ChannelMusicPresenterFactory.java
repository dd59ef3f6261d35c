/*
 * Creates ChannelMusicPresenter instances for dagger. get() builds a new presenter with a
 * repository taken from the provider, then runs the members injector on it, so the Context is set
 * before the instance is returned.
 */
package com.belrerex.wemeet.music.presenter;

import com.belrerex.wemeet.music.domain.impl.MusicRepositoryImpl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ChannelMusicPresenterFactory implements Factory<ChannelMusicPresenter> {
    private final MembersInjector<ChannelMusicPresenter> injector;
    private final Provider<MusicRepositoryImpl> repositoryProvider;

    private ChannelMusicPresenterFactory(MembersInjector<ChannelMusicPresenter> injector2, Provider<MusicRepositoryImpl> repositoryProvider2) {
        this.injector = injector2;
        this.repositoryProvider = repositoryProvider2;
    }

    @Override
    public final ChannelMusicPresenter get() {
        // Order matters: the constructor needs the repository, and member injection can only run
        // on the built object; injectMembers hands back the same instance, which get() returns.
        return (ChannelMusicPresenter) MembersInjectors.injectMembers(this.injector, new ChannelMusicPresenter((MusicRepositoryImpl) this.repositoryProvider.get()));
    }

    public static Factory<ChannelMusicPresenter> create(MembersInjector<ChannelMusicPresenter> injector2, Provider<MusicRepositoryImpl> repositoryProvider2) {
        return new ChannelMusicPresenterFactory(injector2, repositoryProvider2);
    }
}
