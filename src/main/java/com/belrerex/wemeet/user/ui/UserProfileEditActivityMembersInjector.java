/*
 * Sets the profilePresenter field of a UserProfileEditActivity to whatever the held presenter
 * provider returns. Instances come only from the static create factory, because the constructor is
 * private.
 */
package com.belrerex.wemeet.user.ui;

import com.belrerex.wemeet.user.presenter.ProfileUploadPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserProfileEditActivityMembersInjector implements MembersInjector<UserProfileEditActivity> {
  private final Provider<ProfileUploadPresenter> presenterProvider;

  private UserProfileEditActivityMembersInjector(Provider<ProfileUploadPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<UserProfileEditActivity> create(Provider<ProfileUploadPresenter> presenterProvider) {  
      return new UserProfileEditActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(UserProfileEditActivity instance) {  
    // A null activity fails at once with NullPointerException, before the provider is asked for a
    // presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.profilePresenter = presenterProvider.get();
  }
}
