/*
 * Dagger members injector that sets the feedback presenter on FeedBackActivity from a single
 * provider. The private constructor is reached only through create, and each injectMembers call
 * takes one value from that provider.
 */
package com.belrerex.wemeet.setting.ui;

import com.belrerex.wemeet.setting.injector.FeedbackPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedBackMembersInjector implements MembersInjector<FeedBackActivity> {
  private static final boolean assertionsOff;
  private final Provider<FeedbackPresenter> presenterProvider;
  static {
    assertionsOff = true;
  }
  private FeedBackMembersInjector(
        Provider<FeedbackPresenter> presenterProvider) {
    // With assertionsOff true this check never runs, so a null provider only fails later inside
    // injectMembers.
    if (!assertionsOff && presenterProvider == null) {
      throw new AssertionError();
    }
    this.presenterProvider = presenterProvider;
  }

  @Override
  public final void injectMembers(FeedBackActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.feedBackPresenter = presenterProvider.get();
  }

  public static MembersInjector<FeedBackActivity> create(
      Provider<FeedbackPresenter> presenterProvider) {
    return new FeedBackMembersInjector(presenterProvider);
  }
}
