/*
 * Builds a WifiLoginPresenter for Dagger on each get call. The constructor receives a UserService
 * from the provider, then the given members injector runs on that same object before it is
 * returned. A fresh presenter is made every time.
 */
package com.belrerex.wemeet.user.presenter;

import com.belrerex.wemeet.user.service.UserService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WifiLoginPresenterFactory implements Factory<WifiLoginPresenter> {
  /**
   * True after the static block, so the null checks in the constructor never throw.
   */
  private static final boolean $assertionsOff;

  private final MembersInjector<WifiLoginPresenter> membersInjector;

  private final Provider<UserService> userServiceProvider;

  static {
    $assertionsOff = true;
  }

  private WifiLoginPresenterFactory(
      MembersInjector<WifiLoginPresenter> membersInjector,
      Provider<UserService> userServiceProvider) {
    if (!$assertionsOff && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
    if (!$assertionsOff && userServiceProvider == null) {
      throw new AssertionError();
    }
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public final WifiLoginPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new WifiLoginPresenter(userServiceProvider.get()));
  }

  public static Factory<WifiLoginPresenter> create(
      MembersInjector<WifiLoginPresenter> membersInjector,
      Provider<UserService> userServiceProvider) {
    return new WifiLoginPresenterFactory(membersInjector, userServiceProvider);
  }
}
