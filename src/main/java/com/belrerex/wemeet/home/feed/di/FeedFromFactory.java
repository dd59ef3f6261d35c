/*
 * Supplies the feed_from string for injection by calling FeedParamsModule.getFeedFrom on each get.
 * Because $assertionsOff is true, the constructor never rejects a null module, so a null module
 * would fail only on the first get.
 */
package com.belrerex.wemeet.home.feed.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeedFromFactory implements Factory {
    private static final boolean $assertionsOff = true;
    private final FeedParamsModule module;

    private FeedFromFactory(FeedParamsModule feedParamsModule) {
        if ($assertionsOff || feedParamsModule != null) {
            this.module = feedParamsModule;
            return;
        }
        throw new AssertionError();
    }

    public static Factory<String> create(FeedParamsModule feedParamsModule) {
        return new FeedFromFactory(feedParamsModule);
    }

    @Override
    public final Object get() {
        // getFeedFrom turns a null field into an empty string, so this not-null check passes for
        // any stored value.
        return Preconditions.checkNotNull(this.module.getFeedFrom(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
