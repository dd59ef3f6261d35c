/*
 * Builds a new CommentRepositoryImpl on every get, using the FeedApi the provider returns at that
 * moment. Any sharing of instances depends on the provider's scope, not on this factory. Because
 * $assertionsOff is true, the constructor never rejects a null provider.
 */
package com.belrerex.wemeet.home.feed.impl;

import com.belrerex.wemeet.home.repository.FeedApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommentRepositoryImplFactory implements Factory {
    private static final boolean $assertionsOff = true;
    private final Provider<FeedApi> apiProvider;

    private CommentRepositoryImplFactory(Provider<FeedApi> provider) {
        if ($assertionsOff || provider != null) {
            this.apiProvider = provider;
            return;
        }
        throw new AssertionError();
    }

    public static Factory<CommentRepositoryImpl> create(Provider<FeedApi> provider) {
        return new CommentRepositoryImplFactory(provider);
    }

    @Override
    public final Object get() {
        // No instance is cached here; two get calls yield two repositories.
        return new CommentRepositoryImpl(this.apiProvider.get());
    }
}
