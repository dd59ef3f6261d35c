/*
 * Member injector that hands a RecommendationPresenter the Context provider through
 * PresenterInjector.injectContext. A null presenter is rejected with a NullPointerException before
 * anything is set. The provider check in the constructor is skipped because the flag is set true
 * in the static block.
 */
package com.belrerex.wemeet.user.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecommendationPresenterInjector implements MembersInjector<RecommendationPresenter> {
  private static final boolean $assertionsOff;

  private final Provider<Context> context;

  static {
    $assertionsOff = true;
  }

  private RecommendationPresenterInjector(Provider<Context> context) {
    if (!$assertionsOff && context == null) {
      throw new AssertionError();
    }
    this.context = context;
  }

  @Override
  public final void injectMembers(RecommendationPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    PresenterInjector.injectContext(instance, context);
  }

  public static MembersInjector<RecommendationPresenter> create(Provider<Context> context) {
    return new RecommendationPresenterInjector(context);
  }
}
