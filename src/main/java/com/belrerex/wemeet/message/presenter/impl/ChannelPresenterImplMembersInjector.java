package com.belrerex.wemeet.message.presenter.impl;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for {@link ChannelPresenterImpl}.
 *
 */
public final class ChannelPresenterImplMembersInjector implements MembersInjector<ChannelPresenterImpl> {
  private final Provider<Context> contextProvider;

  private ChannelPresenterImplMembersInjector(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(ChannelPresenterImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    PresenterInjector.injectPresenter(instance, contextProvider);
  }

  public static MembersInjector<ChannelPresenterImpl> create(Provider<Context> contextProvider) {
    return new ChannelPresenterImplMembersInjector(contextProvider);
  }
}
