/*
 * Supplies a ChannelInfo for the channel id given at construction, building a new instance with
 * only channelId set.
 */
package com.belrerex.wemeet.message.di;

import com.belrerex.wemeet.message.bean.ChannelInfo;

import dagger.Module;
import dagger.Provides;

@Module
public final class ChannelInfoModule {
    private String channelId;

    public ChannelInfoModule(String channelId) {
        this.channelId = channelId;
    }

    @Provides
    final ChannelInfo provideChannelInfo() {
        // A null id yields null, and the factory's not-null check turns that into a
        // NullPointerException.
        if (channelId == null) {
            return null;
        }
        ChannelInfo channelInfo = new ChannelInfo();
        channelInfo.setChannelId(channelId);
        return channelInfo;
    }
}
