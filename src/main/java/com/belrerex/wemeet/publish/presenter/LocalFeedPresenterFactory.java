/*
 * Builds a LocalFeedPresenter for Dagger: each get creates a new instance through the no-argument
 * constructor, then runs the members injector on it before returning it.
 */
package com.belrerex.wemeet.publish.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class LocalFeedPresenterFactory implements Factory<LocalFeedPresenter> {
	public static Factory<LocalFeedPresenter> create(
			MembersInjector<LocalFeedPresenter> localFeedPresenterMembersInjector) {
		return new LocalFeedPresenterFactory(localFeedPresenterMembersInjector);
	}

	private final MembersInjector<LocalFeedPresenter> localFeedPresenterMembersInjector;

	private LocalFeedPresenterFactory(
			MembersInjector<LocalFeedPresenter> localFeedPresenterMembersInjector) {
		super();
		this.localFeedPresenterMembersInjector = localFeedPresenterMembersInjector;
	}

	@Override
	public LocalFeedPresenter get() {
		// Injection happens after construction, so the constructor itself cannot rely on the
		// injected context.
		return MembersInjectors
				.injectMembers(localFeedPresenterMembersInjector, new LocalFeedPresenter());
	}
}
