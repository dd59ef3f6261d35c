/*
 * Supplies the feed_options map for injection from FeedParamsModule.getFeedOptions on each get.
 * The constructor's null check on the module never runs because $assertionsOff is true.
 */
package com.belrerex.wemeet.home.feed.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

public final class FeedOptionsFactory implements Factory {
    private static final boolean $assertionsOff = true;
    private final FeedParamsModule module;

    private FeedOptionsFactory(FeedParamsModule feedParamsModule) {
        if ($assertionsOff || feedParamsModule != null) {
            this.module = feedParamsModule;
            return;
        }
        throw new AssertionError();
    }

    public static Factory<Map<String, String>> create(FeedParamsModule feedParamsModule) {
        return new FeedOptionsFactory(feedParamsModule);
    }

    @Override
    public final Object get() {
        // A null stored map comes back as a new empty HashMap, so the check always passes. The raw
        // Map cast drops the type arguments.
        return (Map) Preconditions.checkNotNull(this.module.getFeedOptions(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
