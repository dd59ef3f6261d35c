/*
 * Builds a new MusicRepositoryImpl on every get(), taking the MusicApi from its provider at that
 * moment. The constructor is private, so the factory is obtained only through create().
 */
package com.belrerex.wemeet.music.domain.impl;

import com.belrerex.wemeet.music.repository.MusicApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MusicRepositoryImplFactory implements Factory<MusicRepositoryImpl> {
    private final Provider<MusicApi> apiProvider;

    private MusicRepositoryImplFactory(Provider<MusicApi> apiProvider2) {
        this.apiProvider = apiProvider2;
    }

    @Override
    public final MusicRepositoryImpl get() {
        // Nothing is cached here, so each call to get() yields a distinct repository.
        return new MusicRepositoryImpl(this.apiProvider.get());
    }

    public static Factory<MusicRepositoryImpl> create(Provider<MusicApi> apiProvider2) {
        return new MusicRepositoryImplFactory(apiProvider2);
    }
}
