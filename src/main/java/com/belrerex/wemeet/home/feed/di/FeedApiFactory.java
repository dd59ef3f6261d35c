/*
 * Supplies FeedApi for injection. On each get it asks FeedApiModule.provideFeedApi to build one
 * from the Retrofit that the provider returns at that moment. Instances are made only through
 * create.
 */
package com.belrerex.wemeet.home.feed.di;

import com.belrerex.wemeet.home.repository.FeedApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class FeedApiFactory implements Factory {
    /**
     * This constant is true, so the constructor's null checks never run and null arguments are
     * stored as given.
     */
    private static final boolean $assertionsOff = true;
    private final FeedApiModule module;
    private final Provider<Retrofit> retrofitProvider;

    private FeedApiFactory(FeedApiModule feedApiModule, Provider<Retrofit> provider) {
        if (!$assertionsOff && feedApiModule == null) {
            throw new AssertionError();
        }
        this.module = feedApiModule;
        if ($assertionsOff || provider != null) {
            this.retrofitProvider = provider;
            return;
        }
        throw new AssertionError();
    }

    public static Factory<FeedApi> create(FeedApiModule feedApiModule, Provider<Retrofit> provider) {
        return new FeedApiFactory(feedApiModule, provider);
    }

    @Override
    public final Object get() {
        // Retrofit is fetched at call time, not at construction. A null result from the module is
        // rejected by checkNotNull with the given message.
        return (FeedApi) Preconditions.checkNotNull(this.module.provideFeedApi(this.retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
