/*
 * Binds the feed network layer at application scope. A Retrofit-generated FeedApi is built from
 * the Retrofit named base_host, and the feed and comment repositories both wrap that one FeedApi.
 * Under PerApp each binding is created once per scoped component and then reused.
 */
package com.belrerex.wemeet.home.feed.di;

import com.belrerex.wemeet.basecomm.di.scope.PerApp;
import com.belrerex.wemeet.home.feed.CommentRepository;
import com.belrerex.wemeet.home.feed.FeedRepository;
import com.belrerex.wemeet.home.feed.impl.CommentRepositoryImpl;
import com.belrerex.wemeet.home.feed.impl.FeedRepositoryImpl;
import com.belrerex.wemeet.home.repository.FeedApi;

import dagger.Provides;

import javax.inject.Named;

import retrofit2.Retrofit;

@dagger.Module
public final class FeedApiModule {

    @Provides
    @PerApp
    public final FeedApi provideFeedApi(@Named("base_host") Retrofit retrofit) {
        // Retrofit generates the FeedApi implementation from the interface's annotations.
        return retrofit.create(FeedApi.class);
    }

    @Provides
    @PerApp
    public final FeedRepository provideFeedRepository(FeedApi feedApi) {
        return new FeedRepositoryImpl(feedApi);
    }

    @Provides
    @PerApp
    public final CommentRepository provideCommentRepository(FeedApi feedApi) {
        return new CommentRepositoryImpl(feedApi);
    }
}
