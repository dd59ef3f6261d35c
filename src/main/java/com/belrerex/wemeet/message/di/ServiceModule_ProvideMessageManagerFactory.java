/*
 * Assembles the MessageStream binding. get() draws a MessageRemote and a ChannelMessageRepository
 * from their providers and passes both to ServiceModule.provideMessageManager, which builds a
 * ChatMessageHandler. The field names follow the module's method names rather than the types the
 * fields hold.
 */
package com.belrerex.wemeet.message.di;

import com.belrerex.wemeet.message.helper.ChannelMessageRepository;
import com.belrerex.wemeet.message.interactor.MessageRemote;
import com.belrerex.wemeet.message.interactor.MessageStream;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideMessageManagerFactory implements Factory {
    private final Provider<ChannelMessageRepository> messageHelperProvider;
    private final ServiceModule module;
    private final Provider<MessageRemote> messageRepositoryProvider;

    @Override
    public final Object get() {
        // The MessageRemote goes first and the ChannelMessageRepository second, matching
        // provideMessageManager's parameter order. A null result fails checkNotNull with
        // NullPointerException.
        return (MessageStream) Preconditions.checkNotNull(this.module.provideMessageManager(this.messageRepositoryProvider.get(), this.messageHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    private ServiceModule_ProvideMessageManagerFactory(ServiceModule module, Provider<MessageRemote> messageRepositoryProvider, Provider<ChannelMessageRepository> messageHelperProvider) {
        this.module = module;
        this.messageRepositoryProvider = messageRepositoryProvider;
        this.messageHelperProvider = messageHelperProvider;
    }

    /**
     * Arguments come in the same order as the private constructor's: the MessageRemote provider
     * before the ChannelMessageRepository provider.
     */
    public static Factory<MessageStream> create(ServiceModule module, Provider<MessageRemote> messageRepositoryProvider, Provider<ChannelMessageRepository> messageHelperProvider) {
        return new ServiceModule_ProvideMessageManagerFactory(module, messageRepositoryProvider, messageHelperProvider);
    }
}
