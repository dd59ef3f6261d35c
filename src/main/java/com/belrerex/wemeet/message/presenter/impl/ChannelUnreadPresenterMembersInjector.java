package com.belrerex.wemeet.message.presenter.impl;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for {@link ChannelUnreadPresenter}.
 *
 */
public final class ChannelUnreadPresenterMembersInjector implements MembersInjector<ChannelUnreadPresenter> {
  private final Provider<Context> contextProvider;

  private ChannelUnreadPresenterMembersInjector(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(ChannelUnreadPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    PresenterInjector.injectPresenter(instance, contextProvider);
  }

  public static MembersInjector<ChannelUnreadPresenter> create(Provider<Context> contextProvider) {
    return new ChannelUnreadPresenterMembersInjector(contextProvider);
  }
}
