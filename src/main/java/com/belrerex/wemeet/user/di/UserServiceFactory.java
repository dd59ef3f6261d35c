/*
 * Supplies UserService for Dagger. Each get call first resolves a UserApi from its provider, then
 * hands it to UserModule.provideUserService, which wraps it in a UserServiceImpl. This factory
 * keeps no instance, so any sharing comes from how the provider it was given is scoped.
 */
package com.belrerex.wemeet.user.di;

import com.belrerex.wemeet.user.repository.UserApi;
import com.belrerex.wemeet.user.service.UserService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserServiceFactory implements Factory<UserService> {
  /**
   * Always true after the static block, so the constructor's assertion checks are skipped and null
   * arguments are stored.
   */
  private static final boolean $assertionsOff;

  private final UserModule module;

  private final Provider<UserApi> userApiProvider;

  static {
    $assertionsOff = true;
  }

  private UserServiceFactory(UserModule module, Provider<UserApi> userApiProvider) {
    if (!$assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!$assertionsOff && userApiProvider == null) {
      throw new AssertionError();
    }
    this.userApiProvider = userApiProvider;
  }

  @Override
  public final UserService get() {
    return Preconditions.checkNotNull(
        module.provideUserService(userApiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserService> create(UserModule module, Provider<UserApi> userApiProvider) {
    return new UserServiceFactory(module, userApiProvider);
  }
}
