/*
 * Completes a MusicListPresenter after construction by passing it and a Context provider to
 * PresenterInjector.inject.
 */
package com.belrerex.wemeet.music.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MusicListPresenter_MembersInjector implements MembersInjector<MusicListPresenter> {
    private static final boolean assertionsOff;
    private final Provider<Context> contextProvider;

    static {
        assertionsOff = true;
    }

    /**
     * Like the factory, assertionsOff is always true here, so a null provider is stored without
     * complaint.
     */
    private MusicListPresenter_MembersInjector(Provider<Context> provider) {
        if (!assertionsOff && provider == null) {
            throw new AssertionError();
        }
        this.contextProvider = provider;
    }

    @Override
    public void injectMembers(MusicListPresenter musicListPresenter) {
        // This null check does not depend on assertionsOff, so injecting into null always throws
        // NullPointerException.
        if (musicListPresenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        PresenterInjector.inject(musicListPresenter, this.contextProvider);
    }

    /**
     * Sole way to create the injector, since the constructor is private.
     */
    public static MembersInjector<MusicListPresenter> create(Provider<Context> provider) {
        return new MusicListPresenter_MembersInjector(provider);
    }
}
