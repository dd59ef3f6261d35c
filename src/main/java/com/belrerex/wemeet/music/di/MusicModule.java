/*
 * Describes how the music feature's network layer is built: a Retrofit qualified as "base_host"
 * creates the MusicApi, and that API is wrapped in a MusicRepositoryImpl.
 */
package com.belrerex.wemeet.music.di;

import com.belrerex.wemeet.basecomm.di.scope.PerApp;
import com.belrerex.wemeet.music.domain.MusicRepository;
import com.belrerex.wemeet.music.domain.impl.MusicRepositoryImpl;
import com.belrerex.wemeet.music.repository.MusicApi;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

import retrofit2.Retrofit;

@Module
public final class MusicModule {
    @PerApp
    @Provides
    public final MusicRepository provideMusicRepository(MusicApi api) {
        return new MusicRepositoryImpl(api);
    }

    @Provides
    @PerApp
    public final MusicApi provideMusicApi(@Named("base_host") Retrofit retrofit) {
        // retrofit.create returns a proxy whose methods send the HTTP calls declared on the
        // MusicApi interface.
        return retrofit.create(MusicApi.class);
    }
}
