/*
 * Creates ChannelsPresenter instances for dagger. get() builds a new presenter around a repository
 * from the provider, then runs the members injector, so the Context is in place when the instance
 * is returned.
 */
package com.belrerex.wemeet.music.presenter;

import com.belrerex.wemeet.music.domain.impl.MusicRepositoryImpl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ChannelsPresenterFactory implements Factory<ChannelsPresenter> {
    private final MembersInjector<ChannelsPresenter> injector;
    private final Provider<MusicRepositoryImpl> repositoryProvider;

    private ChannelsPresenterFactory(MembersInjector<ChannelsPresenter> injector2, Provider<MusicRepositoryImpl> repositoryProvider2) {
        this.injector = injector2;
        this.repositoryProvider = repositoryProvider2;
    }

    @Override
    public final ChannelsPresenter get() {
        // The constructor has to run before member injection, which works on the finished object;
        // injectMembers returns that same presenter.
        return (ChannelsPresenter) MembersInjectors.injectMembers(this.injector, new ChannelsPresenter((MusicRepositoryImpl) this.repositoryProvider.get()));
    }

    public static Factory<ChannelsPresenter> create(MembersInjector<ChannelsPresenter> injector2, Provider<MusicRepositoryImpl> repositoryProvider2) {
        return new ChannelsPresenterFactory(injector2, repositoryProvider2);
    }
}
