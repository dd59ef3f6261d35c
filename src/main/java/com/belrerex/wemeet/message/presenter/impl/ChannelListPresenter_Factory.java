/*
 * Supplies ChannelListPresenter instances. Each get() pulls a repository and a message stream from
 * their providers, constructs a new presenter, whose constructor already subscribes to that
 * stream, and then passes it to the members injector. Factories come only from create().
 */
package com.belrerex.wemeet.message.presenter.impl;

import com.belrerex.wemeet.message.interactor.MessageStream;
import com.belrerex.wemeet.message.helper.ChannelMessageRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ChannelListPresenter_Factory implements Factory<ChannelListPresenter> {

    private static final boolean $assertionsOff;

    private final MembersInjector<ChannelListPresenter> membersInjector;

    private final Provider<ChannelMessageRepository> messageDbInteractorProvider;
    /**
     * Both providers are read on every get(), so each presenter receives whatever instance the
     * provider returns at that moment.
     */
    private final Provider<MessageStream> channelInteractorProvider;

    private ChannelListPresenter_Factory(MembersInjector<ChannelListPresenter> membersInjector, Provider<ChannelMessageRepository> interactorProvider,
                                         Provider<MessageStream> channelInteractorProvider) {
        // The static block sets $assertionsOff to true, so none of these three null checks runs.
        if (!$assertionsOff && membersInjector == null) {
            throw new AssertionError();
        }
        this.membersInjector = membersInjector;
        if (!$assertionsOff && interactorProvider == null) {
            throw new AssertionError();
        }
        this.messageDbInteractorProvider = interactorProvider;

        if (!$assertionsOff && channelInteractorProvider == null) {
            throw new AssertionError();
        }
        this.channelInteractorProvider = channelInteractorProvider;
    }

    @Override
    public ChannelListPresenter get() {
        // The constructor subscribes to observeMessages, so every get() adds one more live
        // subscription, and member injection happens only after that subscription exists.
        return MembersInjectors.injectMembers(membersInjector, new ChannelListPresenter(messageDbInteractorProvider.get(), channelInteractorProvider.get()));
    }

    public static Factory<ChannelListPresenter> create(MembersInjector<ChannelListPresenter> membersInjector,
                                                                 Provider<ChannelMessageRepository> messageDbInteractorProvider,
                                                                 Provider<MessageStream> channelInteractorProvider) {
        return new ChannelListPresenter_Factory(membersInjector, messageDbInteractorProvider, channelInteractorProvider);
    }

    static {
        $assertionsOff = true;
    }
}
