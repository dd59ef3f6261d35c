/*
 * Sets LoginActivity's loginPresenter from the provider that create() captured. The provider is
 * asked on each injectMembers call, so every injection gets the instance the provider's scope
 * yields.
 */
package com.belrerex.wemeet.user.ui;

import com.belrerex.wemeet.user.presenter.LoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected presenter fields of LoginActivity from the providers given to create().
 */
public final class LoginActivityInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginPresenter> loginPresenterProvider;

  private LoginActivityInjector(Provider<LoginPresenter> loginPresenterProvider) {
    this.loginPresenterProvider = loginPresenterProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<LoginPresenter> loginPresenterProvider) {
    return new LoginActivityInjector(loginPresenterProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // A null target fails fast with a named message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.loginPresenter = loginPresenterProvider.get();
  }
}
