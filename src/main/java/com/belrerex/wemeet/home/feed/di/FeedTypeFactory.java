/*
 * Supplies the feed_type string from FeedTypeModule.getFeedType on each get. The constructor's
 * null check on the module never runs because $assertionsOff is true.
 */
package com.belrerex.wemeet.home.feed.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeedTypeFactory implements Factory {
    private static final boolean $assertionsOff = true;
    private final FeedTypeModule module;

    private FeedTypeFactory(FeedTypeModule feedTypeModule) {
        if ($assertionsOff || feedTypeModule != null) {
            this.module = feedTypeModule;
            return;
        }
        throw new AssertionError();
    }

    public static Factory<String> create(FeedTypeModule feedTypeModule) {
        return new FeedTypeFactory(feedTypeModule);
    }

    @Override
    public final Object get() {
        // Unlike getFeedFrom, getFeedType has no null fallback, so a FeedTypeModule built with
        // null makes this call fail with the given message.
        return Preconditions.checkNotNull(this.module.getFeedType(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
