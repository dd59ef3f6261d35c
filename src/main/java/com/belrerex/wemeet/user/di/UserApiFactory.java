/*
 * Supplies UserApi instances for Dagger. Each get call asks the Retrofit provider for an instance
 * and passes it to UserModule.provideUserApi. A null result from the module becomes a
 * NullPointerException carrying a fixed message.
 */
package com.belrerex.wemeet.user.di;

import com.belrerex.wemeet.user.repository.UserApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UserApiFactory implements Factory<UserApi> {
  /**
   * Set to true in the static block, so the constructor's null checks never throw and null
   * arguments are stored as given.
   */
  private static final boolean $assertionsOff;

  private final UserModule module;

  private final Provider<Retrofit> retrofitProvider;

  static {
    $assertionsOff = true;
  }

  private UserApiFactory(UserModule module, Provider<Retrofit> retrofitProvider) {
    if (!$assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!$assertionsOff && retrofitProvider == null) {
      throw new AssertionError();
    }
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public final UserApi get() {
    return Preconditions.checkNotNull(
        module.provideUserApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserApi> create(UserModule module, Provider<Retrofit> retrofitProvider) {
    return new UserApiFactory(module, retrofitProvider);
  }
}
