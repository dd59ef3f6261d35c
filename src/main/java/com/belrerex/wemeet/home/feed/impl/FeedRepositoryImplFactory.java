/*
 * Builds a new FeedRepositoryImpl on each get from the FeedApi the provider returns at that
 * moment, so any reuse depends on the provider. Because $assertionsOff is true, the constructor
 * never rejects a null provider.
 */
package com.belrerex.wemeet.home.feed.impl;

import com.belrerex.wemeet.home.repository.FeedApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedRepositoryImplFactory implements Factory {
    private static final boolean $assertionsOff = true;
    private final Provider<FeedApi> apiProvider;

    private FeedRepositoryImplFactory(Provider<FeedApi> provider) {
        if ($assertionsOff || provider != null) {
            this.apiProvider = provider;
            return;
        }
        throw new AssertionError();
    }

    public static Factory<FeedRepositoryImpl> create(Provider<FeedApi> provider) {
        return new FeedRepositoryImplFactory(provider);
    }

    @Override
    public final Object get() {
        // A fresh repository is created on every call; nothing is cached in this factory.
        return new FeedRepositoryImpl(this.apiProvider.get());
    }
}
