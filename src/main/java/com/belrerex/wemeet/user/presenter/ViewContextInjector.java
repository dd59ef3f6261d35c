/*
 * Member injector for LoginPresenter that passes the Context provider to
 * PresenterInjector.injectContext. A null presenter is rejected with a NullPointerException before
 * anything is set. The assertion on the provider never fires because the static block sets the
 * flag true.
 */
package com.belrerex.wemeet.user.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewContextInjector implements MembersInjector<LoginPresenter> {
  private static final boolean $assertionsOff;

  private final Provider<Context> context;

  static {
    $assertionsOff = true;
  }

  private ViewContextInjector(Provider<Context> context) {
    if (!$assertionsOff && context == null) {
      throw new AssertionError();
    }
    this.context = context;
  }

  @Override
  public final void injectMembers(LoginPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    PresenterInjector.injectContext(instance, context);
  }

  public static MembersInjector<LoginPresenter> create(Provider<Context> context) {
    return new ViewContextInjector(context);
  }
}
