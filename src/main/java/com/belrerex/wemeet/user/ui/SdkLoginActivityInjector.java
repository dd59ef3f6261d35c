/*
 * Sets SdkLoginActivity's wifiLoginPresenter from a provider stored by create(), calling get()
 * once for each injectMembers call.
 */
package com.belrerex.wemeet.user.ui;

import com.belrerex.wemeet.user.presenter.WifiLoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected presenter fields of SdkLoginActivity from the providers given to create().
 */
public final class SdkLoginActivityInjector implements MembersInjector<SdkLoginActivity> {
  private final Provider<WifiLoginPresenter> wifiLoginPresenterProvider;

  private SdkLoginActivityInjector(Provider<WifiLoginPresenter> wifiLoginPresenterProvider) {
    this.wifiLoginPresenterProvider = wifiLoginPresenterProvider;
  }

  public static MembersInjector<SdkLoginActivity> create(Provider<WifiLoginPresenter> wifiLoginPresenterProvider) {
    return new SdkLoginActivityInjector(wifiLoginPresenterProvider);
  }

  @Override
  public void injectMembers(SdkLoginActivity instance) {
    // Rejects a null target with a named exception before touching any field.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.wifiLoginPresenter = wifiLoginPresenterProvider.get();
  }
}
