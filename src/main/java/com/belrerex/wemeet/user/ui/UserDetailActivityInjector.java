/*
 * Dagger members injector for UserDetailActivity. create keeps the two providers, and
 * injectMembers takes one instance from each and writes it into the activity's package-visible
 * fields.
 */
package com.belrerex.wemeet.user.ui;

import com.belrerex.wemeet.user.presenter.LoginPresenter;
import com.belrerex.wemeet.user.presenter.UserProfilePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected presenter fields of UserDetailActivity from the providers given to create().
 */
public final class UserDetailActivityInjector implements MembersInjector<UserDetailActivity> {
  private final Provider<UserProfilePresenter> profilePresenterProvider;
  private final Provider<LoginPresenter> loginPresenterProvider;

  private UserDetailActivityInjector(Provider<UserProfilePresenter> profilePresenterProvider, Provider<LoginPresenter> loginPresenterProvider) {
    this.profilePresenterProvider = profilePresenterProvider;
    this.loginPresenterProvider = loginPresenterProvider;
  }

  public static MembersInjector<UserDetailActivity> create(Provider<UserProfilePresenter> profilePresenterProvider, Provider<LoginPresenter> loginPresenterProvider) {
    return new UserDetailActivityInjector(profilePresenterProvider, loginPresenterProvider);
  }

  @Override
  public void injectMembers(UserDetailActivity instance) {
    // A null target throws with this message before any provider is asked. Each call takes a new
    // get() from each provider, so whether instances are shared depends on the provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.profilePresenter = profilePresenterProvider.get();
    instance.loginPresenter = loginPresenterProvider.get();
  }
}
