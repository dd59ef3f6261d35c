/*
 * Builds the network-layer RetrofitFactory from two other bindings. Each get() pulls an HttpUrl
 * and an Interceptor from their providers and hands both to NetworkModule.provideWsClient, failing
 * on a null result.
 */
package com.belrerex.wemeet.basecomm.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * The network type is written out in full because, inside this package, the bare name
 * RetrofitFactory means the Retrofit-producing factory declared here.
 */
public final class NetworkClientFactory implements Factory<com.belrerex.wemeet.basecomm.network.RetrofitFactory> {
  private final NetworkModule module;
  private final Provider<HttpUrl> urlProvider;
  private final Provider<Interceptor> interceptorProvider;
  
  private NetworkClientFactory(NetworkModule module, Provider<HttpUrl> urlProvider, Provider<Interceptor> interceptorProvider)
  {
    assert module != null;
    this.module = module;
    assert urlProvider != null;
    this.urlProvider = urlProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
  }
  
  public static Factory<com.belrerex.wemeet.basecomm.network.RetrofitFactory> create(NetworkModule module, Provider<HttpUrl> urlProvider, Provider<Interceptor> interceptorProvider)
  {
    return new NetworkClientFactory(module, urlProvider, interceptorProvider);
  }
  
  @Override
  public final com.belrerex.wemeet.basecomm.network.RetrofitFactory get()
  {
    // Java evaluates arguments left to right, so the URL provider is queried before the
    // interceptor provider.
    return (com.belrerex.wemeet.basecomm.network.RetrofitFactory)Preconditions.checkNotNull(this.module.provideWsClient((HttpUrl)this.urlProvider.get(), (Interceptor)this.interceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
