/*
 * Builds a PoiSearchPresenter for Dagger: each get makes a new instance with the no-argument
 * constructor and runs the members injector on it before returning it.
 */
package com.belrerex.wemeet.publish.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class PoiSearchPresenterFactory implements Factory<PoiSearchPresenter> {
	public static Factory<PoiSearchPresenter> create(
			MembersInjector<PoiSearchPresenter> poiSearchPresenterMembersInjector) {
		return new PoiSearchPresenterFactory(poiSearchPresenterMembersInjector);
	}

	private final MembersInjector<PoiSearchPresenter> poiSearchPresenterMembersInjector;

	private PoiSearchPresenterFactory(
			MembersInjector<PoiSearchPresenter> poiSearchPresenterMembersInjector) {
		super();
		this.poiSearchPresenterMembersInjector = poiSearchPresenterMembersInjector;
	}

	@Override
	public PoiSearchPresenter get() {
		// Members are injected after construction, so the context is not yet available inside the
		// constructor.
		return MembersInjectors
				.injectMembers(poiSearchPresenterMembersInjector, new PoiSearchPresenter());
	}
}
