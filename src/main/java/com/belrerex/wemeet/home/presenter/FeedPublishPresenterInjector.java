/*
 * Dagger members injector for FeedPublishPresenter that sets its context through
 * PresenterInjector.injectContext. This context is what onCreate later reads through getContext.
 */
package com.belrerex.wemeet.home.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Description: FeedPublishPresenterInjector
 */

public final class FeedPublishPresenterInjector implements MembersInjector<FeedPublishPresenter> {
  private final Provider<Context> context;

  private FeedPublishPresenterInjector(Provider<Context> provider) {
    assert (provider != null);
    this.context = provider;
  }

  public static MembersInjector<FeedPublishPresenter> create(Provider<Context> provider) {
    return new FeedPublishPresenterInjector(provider);
  }

  @Override
  public final void injectMembers(FeedPublishPresenter feedPublishPresenter) {
    // A null presenter is rejected with a NullPointerException before any context is injected.
    if (feedPublishPresenter == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    PresenterInjector.injectContext(feedPublishPresenter, this.context);
  }
}
