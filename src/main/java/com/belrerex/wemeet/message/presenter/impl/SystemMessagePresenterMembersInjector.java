package com.belrerex.wemeet.message.presenter.impl;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for {@link SystemMessagePresenter}.
 *
 */
public final class SystemMessagePresenterMembersInjector implements MembersInjector<SystemMessagePresenter> {
  private final Provider<Context> contextProvider;

  private SystemMessagePresenterMembersInjector(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(SystemMessagePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    PresenterInjector.injectPresenter(instance, contextProvider);
  }

  public static MembersInjector<SystemMessagePresenter> create(Provider<Context> contextProvider) {
    return new SystemMessagePresenterMembersInjector(contextProvider);
  }
}
