/*
 * Completes a PoiSearchPresenter after construction by passing the context provider to
 * PresenterInjector.injectContext; a null presenter fails with a NullPointerException first.
 */
package com.belrerex.wemeet.publish.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PoiSearchPresenterMembersInjector implements MembersInjector<PoiSearchPresenter> {
	public static MembersInjector<PoiSearchPresenter> create(Provider<Context> context) {
		return new PoiSearchPresenterMembersInjector(context);
	}

	private final Provider<Context> context;

	private PoiSearchPresenterMembersInjector(Provider<Context> context) {
		super();
		this.context = context;
	}

	@Override
	public void injectMembers(PoiSearchPresenter instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// The Provider is handed on as is, not a Context taken from it.
		PresenterInjector.injectContext(instance, context);
	}
}
