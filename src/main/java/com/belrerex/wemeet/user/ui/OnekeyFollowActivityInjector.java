/*
 * Sets OnekeyFollowActivity's recommendationPresenter from the provider handed to create(). get()
 * is called once per injectMembers call, so each injected activity receives whatever the provider
 * yields at that moment.
 */
package com.belrerex.wemeet.user.ui;

import com.belrerex.wemeet.user.presenter.RecommendationListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected presenter fields of OnekeyFollowActivity from the providers given to create().
 */
public final class OnekeyFollowActivityInjector implements MembersInjector<OnekeyFollowActivity> {
  private final Provider<RecommendationListPresenter> recommendationPresenterProvider;

  private OnekeyFollowActivityInjector(Provider<RecommendationListPresenter> recommendationPresenterProvider) {
    this.recommendationPresenterProvider = recommendationPresenterProvider;
  }

  public static MembersInjector<OnekeyFollowActivity> create(Provider<RecommendationListPresenter> recommendationPresenterProvider) {
    return new OnekeyFollowActivityInjector(recommendationPresenterProvider);
  }

  @Override
  public void injectMembers(OnekeyFollowActivity instance) {
    // A null check gives a clear error instead of a failure at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.recommendationPresenter = recommendationPresenterProvider.get();
  }
}
