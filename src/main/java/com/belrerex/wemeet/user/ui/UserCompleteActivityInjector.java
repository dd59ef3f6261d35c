/*
 * Fills UserCompleteAcitity's completePresenter with a ProfileEditPresenter from the provider
 * passed to create(). The provider is asked again on every injectMembers call.
 */
package com.belrerex.wemeet.user.ui;

import com.belrerex.wemeet.user.presenter.ProfileEditPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected presenter fields of UserCompleteAcitity from the providers given to create().
 */
public final class UserCompleteActivityInjector implements MembersInjector<UserCompleteAcitity> {
  private final Provider<ProfileEditPresenter> completePresenterProvider;

  private UserCompleteActivityInjector(Provider<ProfileEditPresenter> completePresenterProvider) {
    this.completePresenterProvider = completePresenterProvider;
  }

  public static MembersInjector<UserCompleteAcitity> create(Provider<ProfileEditPresenter> completePresenterProvider) {
    return new UserCompleteActivityInjector(completePresenterProvider);
  }

  @Override
  public void injectMembers(UserCompleteAcitity instance) {
    // Rejects a null target up front, so the failure names the cause instead of surfacing at the
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.completePresenter = completePresenterProvider.get();
  }
}
