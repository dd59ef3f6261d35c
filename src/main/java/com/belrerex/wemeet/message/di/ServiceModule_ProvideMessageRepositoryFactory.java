/*
 * Supplies MessageRemote by taking a MessageApi from its provider and passing it to
 * ServiceModule.provideMessageRepository, which wraps it in MessageRemoteImpl. It sits between the
 * MessageApi factory and the MessageStream factory in the wiring that ServiceModule declares.
 */
package com.belrerex.wemeet.message.di;

import com.belrerex.wemeet.message.repository.MessageApi;
import com.belrerex.wemeet.message.interactor.MessageRemote;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideMessageRepositoryFactory implements Factory {
    private final ServiceModule module;
    private final Provider<MessageApi> messageApiProvider;

    @Override
    public final Object get() {
        // The provider is called on every get(). A null result fails checkNotNull with
        // NullPointerException.
        return (MessageRemote) Preconditions.checkNotNull(this.module.provideMessageRepository(this.messageApiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    private ServiceModule_ProvideMessageRepositoryFactory(ServiceModule module, Provider<MessageApi> messageApiProvider) {
        this.module = module;
        this.messageApiProvider = messageApiProvider;
    }

    public static Factory<MessageRemote> create(ServiceModule module, Provider<MessageApi> messageApiProvider) {
        return new ServiceModule_ProvideMessageRepositoryFactory(module, messageApiProvider);
    }
}
