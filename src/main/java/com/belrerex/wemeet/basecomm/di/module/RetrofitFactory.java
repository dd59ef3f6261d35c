/*
 * Produces the Retrofit instance: each get() passes the network-layer RetrofitFactory from
 * clientProvider to NetworkModule.provideWsRetrofit and null-checks the result.
 */
package com.belrerex.wemeet.basecomm.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * This class shares its simple name with the network class it consumes, so that class is written
 * fully qualified throughout this file.
 */
public final class RetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;
  private final Provider<com.belrerex.wemeet.basecomm.network.RetrofitFactory> clientProvider;
  
  private RetrofitFactory(NetworkModule module, Provider<com.belrerex.wemeet.basecomm.network.RetrofitFactory> clientProvider)
  {
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }
  
  public static Factory<Retrofit> create(NetworkModule module, Provider<com.belrerex.wemeet.basecomm.network.RetrofitFactory> clientProvider)
  {
    return new RetrofitFactory(module, clientProvider);
  }
  
  @Override
  public final Retrofit get()
  {
    return (Retrofit)Preconditions.checkNotNull(this.module.provideWsRetrofit((com.belrerex.wemeet.basecomm.network.RetrofitFactory)this.clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
