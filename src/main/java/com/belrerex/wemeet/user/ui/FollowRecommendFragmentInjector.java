/*
 * Copies one presenter from each provider into the fragment's package-visible fields when
 * injectMembers is called. create() only stores the providers, so get() runs at injection time,
 * once for each injected instance.
 */
package com.belrerex.wemeet.user.ui;

import com.belrerex.wemeet.basecomm.mvp.base.MvpPresenter;
import com.belrerex.wemeet.user.presenter.RecommendationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected presenter fields of FollowRecommendFragment from the providers given to create().
 */
public final class FollowRecommendFragmentInjector implements MembersInjector<FollowRecommendFragment> {
  private final Provider<RecommendationPresenter> recommendationPresenterProvider;
  private final Provider<MvpPresenter> relationPresenterProvider;

  private FollowRecommendFragmentInjector(Provider<RecommendationPresenter> recommendationPresenterProvider, Provider<MvpPresenter> relationPresenterProvider) {
    this.recommendationPresenterProvider = recommendationPresenterProvider;
    this.relationPresenterProvider = relationPresenterProvider;
  }

  public static MembersInjector<FollowRecommendFragment> create(Provider<RecommendationPresenter> recommendationPresenterProvider, Provider<MvpPresenter> relationPresenterProvider) {
    return new FollowRecommendFragmentInjector(recommendationPresenterProvider, relationPresenterProvider);
  }

  @Override
  public void injectMembers(FollowRecommendFragment instance) {
    // A null target fails at once with a clear message, before any field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks its provider again, so whether two fragments share a presenter depends on the
    // provider's scope and not on this class.
    instance.recommendationPresenter = recommendationPresenterProvider.get();
    instance.relationPresenter = relationPresenterProvider.get();
  }
}
