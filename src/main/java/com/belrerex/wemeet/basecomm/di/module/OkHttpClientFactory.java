/*
 * Produces the OkHttpClient: each get() takes the network-layer RetrofitFactory from
 * clientProvider and passes it to NetworkModule.provideWsOkHttpClient.
 */
package com.belrerex.wemeet.basecomm.di.module;

import com.belrerex.wemeet.basecomm.network.RetrofitFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;
  private final Provider<RetrofitFactory> clientProvider;
  
  private OkHttpClientFactory(NetworkModule module, Provider<RetrofitFactory> clientProvider)
  {
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }
  
  public static Factory<OkHttpClient> create(NetworkModule module, Provider<RetrofitFactory> clientProvider)
  {
    return new OkHttpClientFactory(module, clientProvider);
  }
  
  @Override
  public final OkHttpClient get()
  {
    // A null from the module throws NullPointerException with this message.
    return (OkHttpClient)Preconditions.checkNotNull(this.module.provideWsOkHttpClient((RetrofitFactory)this.clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
