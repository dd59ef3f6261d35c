package com.belrerex.wemeet.music.domain.impl;

import com.belrerex.wemeet.music.repository.MusicApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MusicRepositoryImplFactory implements Factory<MusicRepositoryImpl> {
    /**
     * Always true, so a null apiProvider is not rejected here.
     */
    private static final boolean assertionsDisabled = true;
    private final Provider<MusicApi> apiProvider;

    private MusicRepositoryImplFactory(Provider<MusicApi> apiProvider2) {
        if (assertionsDisabled || apiProvider2 != null) {
            this.apiProvider = apiProvider2;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public final MusicRepositoryImpl get() {
        // Builds a new MusicRepositoryImpl on every call; this factory keeps no instance.
        return new MusicRepositoryImpl(this.apiProvider.get());
    }

    public static Factory<MusicRepositoryImpl> create(Provider<MusicApi> apiProvider2) {
        return new MusicRepositoryImplFactory(apiProvider2);
    }
}
