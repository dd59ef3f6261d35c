/*
 * Holds a feed source string and an options map given at construction. It exposes them as named,
 * activity-scoped bindings, replacing null with an empty string or an empty map.
 */
package com.belrerex.wemeet.home.feed.di;

import com.belrerex.wemeet.basecomm.di.scope.PerActivity;

import dagger.Provides;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Named;

@dagger.Module
public final class FeedParamsModule {

    private String feedFrom;
    /**
     * When non-null, this same map object is handed out, so every injection point shares it.
     */
    private Map<String, String> feedOptions;

    public FeedParamsModule(String feedFrom, Map<String, String> feedOptions) {
        this.feedFrom = feedFrom;
        this.feedOptions = feedOptions;
    }

    @Provides
    @PerActivity
    @Named("feed_from")
    public final String getFeedFrom() {
        return feedFrom == null ? "" : feedFrom;
    }

    @Provides
    @PerActivity
    @Named("feed_options")
    public final Map<String, String> getFeedOptions() {
        // With a null field, a fresh empty map is built each time this method runs.
        return feedOptions == null ? new HashMap<String, String>() : feedOptions;
    }
}
