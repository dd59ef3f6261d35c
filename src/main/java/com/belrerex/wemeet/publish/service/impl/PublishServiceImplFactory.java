/*
 * Creates a new PublishServiceImpl on each get from the PostFeedService its provider returns; no
 * member injection step follows, unlike the presenter factories.
 */
package com.belrerex.wemeet.publish.service.impl;

import com.belrerex.wemeet.publish.repository.PostFeedService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublishServiceImplFactory implements Factory<PublishServiceImpl> {
	public static Factory<PublishServiceImpl> create(Provider<PostFeedService> publishApiProvider) {
		return new PublishServiceImplFactory(publishApiProvider);
	}

	private final Provider<PostFeedService> publishApiProvider;

	private PublishServiceImplFactory(Provider<PostFeedService> publishApiProvider) {
		super();
		this.publishApiProvider = publishApiProvider;
	}

	@Override
	public PublishServiceImpl get() {
		// The provider is resolved per call, not once at construction.
		return new PublishServiceImpl(publishApiProvider.get());
	}
}
