/*
 * Creates MusicDetailPresenter instances for dagger. get() constructs a new presenter with a
 * repository from the provider, then runs the members injector so its Context is set before the
 * instance is returned.
 */
package com.belrerex.wemeet.music.presenter;

import com.belrerex.wemeet.music.domain.impl.MusicRepositoryImpl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MusicDetailPresenterFactory implements Factory<MusicDetailPresenter> {
    private final MembersInjector<MusicDetailPresenter> injector;
    private final Provider<MusicRepositoryImpl> repositoryProvider;

    private MusicDetailPresenterFactory(MembersInjector<MusicDetailPresenter> injector2, Provider<MusicRepositoryImpl> repositoryProvider2) {
        this.injector = injector2;
        this.repositoryProvider = repositoryProvider2;
    }

    @Override
    public final MusicDetailPresenter get() {
        // Construction has to come first, since member injection works on the finished object;
        // injectMembers gives back that same presenter, which get() returns.
        return (MusicDetailPresenter) MembersInjectors.injectMembers(this.injector, new MusicDetailPresenter((MusicRepositoryImpl) this.repositoryProvider.get()));
    }

    public static Factory<MusicDetailPresenter> create(MembersInjector<MusicDetailPresenter> injector2, Provider<MusicRepositoryImpl> repositoryProvider2) {
        return new MusicDetailPresenterFactory(injector2, repositoryProvider2);
    }
}
