/*
 * Builds the analytics API for injection by pulling a Retrofit instance from its provider and
 * handing it to the module's provideAnalyticsApi. Nothing is cached here: each get() fetches a
 * Retrofit and asks the module again. A null result throws a NullPointerException with the fixed
 * message.
 */
package com.belrerex.wemeet.basecomm.di.module;

import com.belrerex.wemeet.basecomm.repository.AnalyticsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AnalyticsApiFactory implements Factory<AnalyticsApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  private AnalyticsApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AnalyticsApi get() {
    return Preconditions.checkNotNull(
        module.provideAnalyticsApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AnalyticsApi> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new AnalyticsApiFactory(module, retrofitProvider);
  }
}
