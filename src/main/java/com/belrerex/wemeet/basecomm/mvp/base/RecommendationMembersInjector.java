/*
 * Dagger members injector that sets mApplicationContext on a RecommendationPresenter once it is
 * built, taking a fresh value from the Context provider on each injectMembers call.
 */
package com.belrerex.wemeet.basecomm.mvp.base;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecommendationMembersInjector
  implements MembersInjector<RecommendationPresenter>
{
  private final Provider<Context> contextProvider;

  private RecommendationMembersInjector(Provider<Context> contextProvider)
  {
    this.contextProvider = contextProvider;
  }
  
  public static MembersInjector<RecommendationPresenter> create(Provider<Context> contextProvider)
  {
    return new RecommendationMembersInjector(contextProvider);
  }
  
  @Override
  public final void injectMembers(RecommendationPresenter instance)
  {
    // Passing null is rejected with NullPointerException rather than ignored.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApplicationContext = this.contextProvider.get();
  }
}
