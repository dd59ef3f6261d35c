package com.belrerex.wemeet.message.presenter.impl;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for {@link SystemMessageCountPresenter}.
 *
 */
public final class SystemMessageCountPresenterMembersInjector implements MembersInjector<SystemMessageCountPresenter> {
  private final Provider<Context> contextProvider;

  private SystemMessageCountPresenterMembersInjector(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(SystemMessageCountPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    PresenterInjector.injectPresenter(instance, contextProvider);
  }

  public static MembersInjector<SystemMessageCountPresenter> create(Provider<Context> contextProvider) {
    return new SystemMessageCountPresenterMembersInjector(contextProvider);
  }
}
