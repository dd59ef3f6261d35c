/*
 * Adapts ServiceModule.provideChannelHelper to a Dagger Factory; each get() asks the module for a
 * new SystemMessageHelper.
 */
package com.belrerex.wemeet.message.di;

import com.belrerex.wemeet.message.helper.SystemMessageHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvideChannelHelperFactory implements Factory {
    private final ServiceModule module;

    @Override
    public final Object get() {
        // A null from the module raises NullPointerException with this message instead of being
        // returned.
        return (SystemMessageHelper) Preconditions.checkNotNull(this.module.provideChannelHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    private ServiceModule_ProvideChannelHelperFactory(ServiceModule module) {
        this.module = module;
    }

    /**
     * This is the only way to get an instance, since the constructor is private.
     */
    public static Factory<SystemMessageHelper> create(ServiceModule module) {
        return new ServiceModule_ProvideChannelHelperFactory(module);
    }
}
