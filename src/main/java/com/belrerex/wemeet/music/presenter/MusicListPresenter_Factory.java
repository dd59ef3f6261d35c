/*
 * Builds MusicListPresenter instances for Dagger: each get call creates a new presenter from the
 * repository provider, then runs the members injector on it before returning it.
 */
package com.belrerex.wemeet.music.presenter;

import com.belrerex.wemeet.music.domain.impl.MusicRepositoryImpl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MusicListPresenter_Factory implements Factory<MusicListPresenter> {
    /**
     * Fixed at true, so the constructor's null checks never throw and a null argument is stored as
     * given.
     */
    private static final boolean assertionsOff;
    private final MembersInjector<MusicListPresenter> membersInjector;
    private final Provider<MusicRepositoryImpl> modelProvider;

    static {
        assertionsOff = true;
    }

    private MusicListPresenter_Factory(MembersInjector<MusicListPresenter> membersInjector, Provider<MusicRepositoryImpl> provider) {
        if (!assertionsOff && membersInjector == null) {
            throw new AssertionError();
        }
        this.membersInjector = membersInjector;
        if (!assertionsOff && provider == null) {
            throw new AssertionError();
        }
        this.modelProvider = provider;
    }

    @Override
    public MusicListPresenter get() {
        return MembersInjectors.injectMembers(this.membersInjector, new MusicListPresenter(this.modelProvider.get()));
    }

    /**
     * Sole way to obtain the factory, since its constructor is private.
     */
    public static Factory<MusicListPresenter> create(MembersInjector<MusicListPresenter> membersInjector, Provider<MusicRepositoryImpl> provider) {
        return new MusicListPresenter_Factory(membersInjector, provider);
    }
}
