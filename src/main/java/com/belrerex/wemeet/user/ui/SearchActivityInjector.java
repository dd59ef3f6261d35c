/*
 * Sets searchPresenter and relationPresenter on a SearchActivity from two providers captured by
 * create(). The search provider is typed as the basecomm RecommendationPresenter. Each
 * injectMembers call fetches both again, so the presenters an activity gets follow the scope of
 * those providers.
 */
package com.belrerex.wemeet.user.ui;

import com.belrerex.wemeet.basecomm.mvp.base.MvpPresenter;
import com.belrerex.wemeet.basecomm.mvp.base.RecommendationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected presenter fields of SearchActivity from the providers given to create().
 */
public final class SearchActivityInjector implements MembersInjector<SearchActivity> {
  private final Provider<RecommendationPresenter> searchPresenterProvider;
  private final Provider<MvpPresenter> relationPresenterProvider;

  private SearchActivityInjector(Provider<RecommendationPresenter> searchPresenterProvider, Provider<MvpPresenter> relationPresenterProvider) {
    this.searchPresenterProvider = searchPresenterProvider;
    this.relationPresenterProvider = relationPresenterProvider;
  }

  public static MembersInjector<SearchActivity> create(Provider<RecommendationPresenter> searchPresenterProvider, Provider<MvpPresenter> relationPresenterProvider) {
    return new SearchActivityInjector(searchPresenterProvider, relationPresenterProvider);
  }

  @Override
  public void injectMembers(SearchActivity instance) {
    // A null target fails at once with a named message, before either field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.searchPresenter = searchPresenterProvider.get();
    instance.relationPresenter = relationPresenterProvider.get();
  }
}
