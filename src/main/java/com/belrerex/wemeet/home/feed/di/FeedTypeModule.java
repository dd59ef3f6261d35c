/*
 * Exposes the feed type string given at construction as a fragment-scoped binding named feed_type,
 * returned exactly as stored, including null.
 */
package com.belrerex.wemeet.home.feed.di;

import com.belrerex.wemeet.basecomm.di.scope.PerFragment;

import dagger.Provides;

import javax.inject.Named;

@dagger.Module
public final class FeedTypeModule {
    private String feedType;

    public FeedTypeModule(String feedType) {
        this.feedType = feedType;
    }

    @PerFragment
    @Provides
    @Named("feed_type")
    public final String getFeedType() {
        return feedType;
    }
}
