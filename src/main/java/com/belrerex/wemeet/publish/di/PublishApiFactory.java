/*
 * Supplies the PostFeedService for Dagger: each get pulls a Retrofit from the provider and hands
 * it to PublishModule.providePublishApi, rejecting a null result.
 */
package com.belrerex.wemeet.publish.di;

import com.belrerex.wemeet.publish.repository.PostFeedService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PublishApiFactory implements Factory<PostFeedService> {
	public static Factory<PostFeedService> create(PublishModule module, Provider<Retrofit> retrofitProvider) {
		return new PublishApiFactory(module, retrofitProvider);
	}

	private final Provider<Retrofit> retrofitProvider;
	private final PublishModule module;

	private PublishApiFactory(PublishModule module, Provider<Retrofit> retrofitProvider) {
		super();
		this.module = module;
		this.retrofitProvider = retrofitProvider;
	}

	@Override
	public PostFeedService get() {
		// A null from the module method becomes an exception carrying this message rather than a
		// null injected downstream.
		return Preconditions.checkNotNull(module.providePublishApi(retrofitProvider.get()),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
