package com.belrerex.wemeet.message.presenter.impl;

import com.belrerex.wemeet.message.helper.ChannelMessageRepository;
import com.belrerex.wemeet.message.helper.SystemMessageHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * A factory for {@link ChannelUnreadPresenter} instances.
 */
public final class ChannelUnreadPresenterFactory implements Factory<ChannelUnreadPresenter> {
  private final MembersInjector<ChannelUnreadPresenter> membersInjector;

  private final Provider<ChannelMessageRepository> channelHelperProvider;

  private final Provider<SystemMessageHelper> unreadHelperProvider;

  private ChannelUnreadPresenterFactory(
      MembersInjector<ChannelUnreadPresenter> membersInjector,
      Provider<ChannelMessageRepository> channelHelperProvider,
      Provider<SystemMessageHelper> unreadHelperProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert channelHelperProvider != null;
    this.channelHelperProvider = channelHelperProvider;
    assert unreadHelperProvider != null;
    this.unreadHelperProvider = unreadHelperProvider;
  }

  @Override
  public ChannelUnreadPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new ChannelUnreadPresenter(channelHelperProvider.get(), unreadHelperProvider.get()));
  }

  public static Factory<ChannelUnreadPresenter> create(
      MembersInjector<ChannelUnreadPresenter> membersInjector,
      Provider<ChannelMessageRepository> channelHelperProvider,
      Provider<SystemMessageHelper> unreadHelperProvider) {
    return new ChannelUnreadPresenterFactory(
        membersInjector, channelHelperProvider, unreadHelperProvider);
  }
}
