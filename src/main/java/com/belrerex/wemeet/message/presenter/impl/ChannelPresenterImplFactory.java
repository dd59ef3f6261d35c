package com.belrerex.wemeet.message.presenter.impl;

import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;
import com.belrerex.wemeet.message.bean.ChannelInfo;
import com.belrerex.wemeet.message.helper.ChannelMessageRepository;
import com.belrerex.wemeet.message.interactor.MessageStream;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * A factory for {@link com.belrerex.wemeet.message.presenter.impl.ChannelPresenterImpl} instances.
 */
public final class ChannelPresenterImplFactory implements Factory<ChannelPresenterImpl> {
  private final MembersInjector<ChannelPresenterImpl> membersInjector;

  private final Provider<ChannelInfo> channelInfoProvider;

  private final Provider<UserRelationContract> baseHelperProvider;

  private final Provider<ChannelMessageRepository> messageHelperProvider;

  private final Provider<MessageStream> dataServiceProvider;

  private ChannelPresenterImplFactory(
      MembersInjector<ChannelPresenterImpl> membersInjector,
      Provider<ChannelInfo> channelInfoProvider,
      Provider<UserRelationContract> baseHelperProvider,
      Provider<ChannelMessageRepository> messageHelperProvider,
      Provider<MessageStream> dataServiceProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert channelInfoProvider != null;
    this.channelInfoProvider = channelInfoProvider;
    assert baseHelperProvider != null;
    this.baseHelperProvider = baseHelperProvider;
    assert messageHelperProvider != null;
    this.messageHelperProvider = messageHelperProvider;
    assert dataServiceProvider != null;
    this.dataServiceProvider = dataServiceProvider;
  }

  @Override
  public ChannelPresenterImpl get() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new ChannelPresenterImpl(
            channelInfoProvider.get(),
            baseHelperProvider.get(),
            messageHelperProvider.get(),
            dataServiceProvider.get()));
  }

  public static Factory<ChannelPresenterImpl> create(
      MembersInjector<ChannelPresenterImpl> membersInjector,
      Provider<ChannelInfo> channelInfoProvider,
      Provider<UserRelationContract> baseHelperProvider,
      Provider<ChannelMessageRepository> messageHelperProvider,
      Provider<MessageStream> dataServiceProvider) {
    return new ChannelPresenterImplFactory(
        membersInjector, channelInfoProvider, baseHelperProvider, messageHelperProvider, dataServiceProvider);
  }
}
