/*
 * Produces the base-host Retrofit by pulling a RetrofitFactory from its provider and letting the
 * module call createRetrofit on it. The module turns this Retrofit into CommApi, so the
 * CommApi-backed contracts in NetworkModule all sit on it. Nothing is cached here, and a null
 * result throws a NullPointerException.
 */
package com.belrerex.wemeet.basecomm.di.module;

import com.belrerex.wemeet.basecomm.network.RetrofitFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BaseRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<RetrofitFactory> clientProvider;

  private BaseRetrofitFactory(NetworkModule module, Provider<RetrofitFactory> clientProvider) {
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    return Preconditions.checkNotNull(module.provideBaseRetrofit(
            clientProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(NetworkModule module, Provider<RetrofitFactory> clientProvider) {
    return new BaseRetrofitFactory(module, clientProvider);
  }
}
