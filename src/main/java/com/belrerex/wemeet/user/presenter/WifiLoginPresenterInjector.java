/*
 * Member injector that hands a WifiLoginPresenter the Context provider through
 * PresenterInjector.injectContext. The presenter later reads its strings through getContext. A
 * null presenter is rejected with a NullPointerException first.
 */
package com.belrerex.wemeet.user.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WifiLoginPresenterInjector implements MembersInjector<WifiLoginPresenter> {
  private static final boolean $assertionsOff;

  private final Provider<Context> context;

  static {
    $assertionsOff = true;
  }

  private WifiLoginPresenterInjector(Provider<Context> context) {
    if (!$assertionsOff && context == null) {
      throw new AssertionError();
    }
    this.context = context;
  }

  @Override
  public final void injectMembers(WifiLoginPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    PresenterInjector.injectContext(instance, context);
  }

  public static MembersInjector<WifiLoginPresenter> create(Provider<Context> context) {
    return new WifiLoginPresenterInjector(context);
  }
}
