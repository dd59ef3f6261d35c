/*
 * Supplies WsApi by calling PushModule.provideWsApi with the Retrofit from its provider on each
 * get(). The module calls retrofit.create anew each time. If it returns null,
 * Preconditions.checkNotNull throws with the given message.
 */
package com.belrerex.wemeet.push.di;

import com.belrerex.wemeet.push.repository.WsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class WsApiFactory implements Factory<WsApi> {
  private final PushModule module;
  private final Provider<Retrofit> retrofitProvider;

  private WsApiFactory(PushModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WsApi get() {
    return Preconditions.checkNotNull(
        module.provideWsApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WsApi> create(PushModule module, Provider<Retrofit> retrofitProvider) {
    return new WsApiFactory(module, retrofitProvider);
  }
}
