/*
 * Turns ServiceModule.provideMessageHelper into a Dagger Factory for ChannelMessageRepository.
 * Each get() returns the repository the module builds, a new one per call.
 */
package com.belrerex.wemeet.message.di;

import com.belrerex.wemeet.message.helper.ChannelMessageRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvideMessageHelperFactory implements Factory {
    private final ServiceModule module;

    @Override
    public final Object get() {
        // A null from the module raises NullPointerException with this message.
        return (ChannelMessageRepository) Preconditions.checkNotNull(this.module.provideMessageHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    private ServiceModule_ProvideMessageHelperFactory(ServiceModule module) {
        this.module = module;
    }

    public static Factory<ChannelMessageRepository> create(ServiceModule module) {
        return new ServiceModule_ProvideMessageHelperFactory(module);
    }
}
