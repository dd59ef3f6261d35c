package com.belrerex.wemeet.message.di;

import com.belrerex.wemeet.message.bean.ChannelInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChannelInfoModule_ProvideChannelInfoFactory implements Factory {
    /**
     * Always true, so the null check in the constructor never throws.
     */
    private static final boolean $assertionsDisabled;
    private final ChannelInfoModule module;

    @Override
    public final Object get() {
        // A null channelId in the module surfaces here as a NullPointerException carrying this
        // message.
        return (ChannelInfo) Preconditions.checkNotNull(this.module.provideChannelInfo(), "Cannot return null from a non-@Nullable @Provides method");
    }

    static {
        $assertionsDisabled = true;
    }

    private ChannelInfoModule_ProvideChannelInfoFactory(ChannelInfoModule module) {
        if (!$assertionsDisabled && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    public static Factory<ChannelInfo> create(ChannelInfoModule module) {
        return new ChannelInfoModule_ProvideChannelInfoFactory(module);
    }
}
