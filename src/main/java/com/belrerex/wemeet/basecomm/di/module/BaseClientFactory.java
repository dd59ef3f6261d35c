/*
 * Assembles the base-host RetrofitFactory from a URL provider and an interceptor provider via the
 * module's provideBaseClient. That method passes false as the third constructor argument, as the
 * analytics client does and the websocket client does not. Each get() fetches the URL first, then
 * the interceptor, and builds anew. A null result becomes a NullPointerException.
 */
package com.belrerex.wemeet.basecomm.di.module;

import com.belrerex.wemeet.basecomm.network.RetrofitFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

public final class BaseClientFactory implements Factory<RetrofitFactory> {
  private final NetworkModule module;

  private final Provider<HttpUrl> urlProvider;

  private final Provider<Interceptor> interceptorProvider;

  private BaseClientFactory(NetworkModule module, Provider<HttpUrl> urlProvider, Provider<Interceptor> interceptorProvider) {
    assert module != null;
    this.module = module;
    assert urlProvider != null;
    this.urlProvider = urlProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public RetrofitFactory get() {
    return Preconditions.checkNotNull(
        module.provideBaseClient(
            urlProvider.get(),
            interceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RetrofitFactory> create(NetworkModule module, Provider<HttpUrl> urlProvider, Provider<Interceptor> interceptorProvider) {
    return new BaseClientFactory(module, urlProvider, interceptorProvider);
  }
}
