/*
 * Supplies MusicApi instances to the dagger graph: get() asks the Retrofit provider for an
 * instance, hands it to the module's provideMusicApi and rejects a null result.
 */
package com.belrerex.wemeet.music.di;

import com.belrerex.wemeet.music.repository.MusicApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MusicApiFactory implements Factory<MusicApi> {
    private final MusicModule module;
    private final Provider<Retrofit> retrofitProvider;

    private MusicApiFactory(MusicModule module2, Provider<Retrofit> retrofitProvider2) {
        this.module = module2;
        this.retrofitProvider = retrofitProvider2;
    }

    @Override
    public final MusicApi get() {
        // checkNotNull throws a NullPointerException with this message if the module returns null,
        // so callers never get a null MusicApi from this factory.
        return (MusicApi) Preconditions.checkNotNull(this.module.provideMusicApi(this.retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MusicApi> create(MusicModule module2, Provider<Retrofit> retrofitProvider2) {
        return new MusicApiFactory(module2, retrofitProvider2);
    }
}
