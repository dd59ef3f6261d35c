/*
 * Builds the SystemMessageStream binding by pulling a SystemMessageHelper from its provider and
 * passing it to ServiceModule.provideChannelStore. Each get() calls both the provider and the
 * module again.
 */
package com.belrerex.wemeet.message.di;

import com.belrerex.wemeet.message.helper.SystemMessageHelper;
import com.belrerex.wemeet.message.interactor.SystemMessageStream;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideChannelStoreFactory implements Factory {
    private final Provider<SystemMessageHelper> channelHelperProvider;
    private final ServiceModule module;

    @Override
    public final Object get() {
        // The helper is fetched before the module call. Whether it is a shared instance depends on
        // the provider passed to create, not on this class. A null result fails checkNotNull with
        // NullPointerException.
        return (SystemMessageStream) Preconditions.checkNotNull(this.module.provideChannelStore(this.channelHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    private ServiceModule_ProvideChannelStoreFactory(ServiceModule module, Provider<SystemMessageHelper> channelHelperProvider) {
        this.module = module;
        this.channelHelperProvider = channelHelperProvider;
    }

    /**
     * This is the only way to get an instance, since the constructor is private. The provider must
     * be non-null for get() to work.
     */
    public static Factory<SystemMessageStream> create(ServiceModule module, Provider<SystemMessageHelper> channelHelperProvider) {
        return new ServiceModule_ProvideChannelStoreFactory(module, channelHelperProvider);
    }
}
