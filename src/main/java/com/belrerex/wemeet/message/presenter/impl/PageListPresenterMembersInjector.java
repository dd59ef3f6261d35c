package com.belrerex.wemeet.message.presenter.impl;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for {@link PageListPresenter}.
 *
 */
public final class PageListPresenterMembersInjector implements MembersInjector<PageListPresenter> {
  private final Provider<Context> contextProvider;

  private PageListPresenterMembersInjector(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(PageListPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    PresenterInjector.injectPresenter(instance, contextProvider);
  }

  public static MembersInjector<PageListPresenter> create(Provider<Context> contextProvider) {
    return new PageListPresenterMembersInjector(contextProvider);
  }
}
