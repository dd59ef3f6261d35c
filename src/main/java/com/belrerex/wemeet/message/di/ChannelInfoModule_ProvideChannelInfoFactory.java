/*
 * Wraps ChannelInfoModule as a Dagger Factory. Each get() calls provideChannelInfo and returns its
 * result, so every call yields a new ChannelInfo.
 */
package com.belrerex.wemeet.message.di;

import com.belrerex.wemeet.message.bean.ChannelInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChannelInfoModule_ProvideChannelInfoFactory implements Factory {
    private final ChannelInfoModule module;

    @Override
    public final Object get() {
        // checkNotNull throws NullPointerException with this message when the module returns null,
        // which happens when the module's channelId is null.
        return (ChannelInfo) Preconditions.checkNotNull(this.module.provideChannelInfo(), "Cannot return null from a non-@Nullable @Provides method");
    }

    private ChannelInfoModule_ProvideChannelInfoFactory(ChannelInfoModule module) {
        this.module = module;
    }

    /**
     * The constructor is private, so instances are made only through create.
     */
    public static Factory<ChannelInfo> create(ChannelInfoModule module) {
        return new ChannelInfoModule_ProvideChannelInfoFactory(module);
    }
}
