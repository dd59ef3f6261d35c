package com.belrerex.wemeet.basecomm.mvp.base;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets mApplicationContext on a RecommendationPresenter that has already been constructed.
 */
public final class RecommendationMembersInjector
  implements MembersInjector<RecommendationPresenter>
{
  private static final boolean $assertionsDisabled;
  private final Provider<Context> contextProvider;
  
  static
  {
    $assertionsDisabled = true;
  }
  
  private RecommendationMembersInjector(Provider<Context> paramProvider)
  {
    // $assertionsDisabled is always true here, so this check never throws.
    if ((!$assertionsDisabled) && (paramProvider == null)) {
      throw new AssertionError();
    }
    this.contextProvider = paramProvider;
  }
  
  public static MembersInjector<RecommendationPresenter> create(Provider<Context> paramProvider)
  {
    return new RecommendationMembersInjector(paramProvider);
  }
  
  @Override
  public final void injectMembers(RecommendationPresenter paramRecommendationPresenter)
  {
    // A null target is rejected with NullPointerException rather than ignored.
    if (paramRecommendationPresenter == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    paramRecommendationPresenter.mApplicationContext = this.contextProvider.get();
  }
}
