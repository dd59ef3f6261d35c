/*
 * Declares two app-scoped bindings that chain: a Retrofit named base_host yields the
 * PostFeedService, which PublishServiceImpl then wraps as the FeedPostService that callers use.
 */
package com.belrerex.wemeet.publish.di;

import com.belrerex.wemeet.basecomm.di.scope.PerApp;
import com.belrerex.wemeet.publish.repository.PostFeedService;
import com.belrerex.wemeet.publish.service.FeedPostService;
import com.belrerex.wemeet.publish.service.impl.PublishServiceImpl;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

import retrofit2.Retrofit;

@Module
public final class PublishModule {

    @PerApp
    @Provides
    public final FeedPostService providePublishService(PostFeedService api) {
       return new PublishServiceImpl(api);
    }

    @PerApp
    @Provides
    public final PostFeedService providePublishApi(@Named("base_host") Retrofit retrofit) {
        // Retrofit builds the implementation from the interface's declared endpoints.
        return retrofit.create(PostFeedService.class);
    }
}
