/*
 * Creates the CommApi proxy by fetching a Retrofit from its provider and having the module call
 * retrofit.create on the interface. In NetworkModule that Retrofit is the base_host one, and the
 * resulting API feeds the relation, report and status implementations. Each get() repeats the
 * work, and a null result throws a NullPointerException.
 */
package com.belrerex.wemeet.basecomm.di.module;

import com.belrerex.wemeet.basecomm.repository.CommApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CommApiFactory implements Factory<CommApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  private CommApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CommApi get() {
    return Preconditions.checkNotNull(
        module.provideCommApi(
            retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CommApi> create(NetworkModule module,
                                  Provider<Retrofit> retrofitProvider) {
    return new CommApiFactory(module, retrofitProvider);
  }
}
