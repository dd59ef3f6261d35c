/*
 * Completes a LocalFeedPresenter after construction by handing the context provider to
 * PresenterInjector.injectContext; a null presenter is rejected with a NullPointerException before
 * anything is injected.
 */
package com.belrerex.wemeet.publish.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalFeedPresenterMembersInjector implements MembersInjector<LocalFeedPresenter> {
	public static MembersInjector<LocalFeedPresenter> create(Provider<Context> context) {
		return new LocalFeedPresenterMembersInjector(context);
	}

	private final Provider<Context> context;

	private LocalFeedPresenterMembersInjector(Provider<Context> context) {
		super();
		this.context = context;
	}

	@Override
	public void injectMembers(LocalFeedPresenter instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// The Provider itself is passed on rather than a Context taken from it.
		PresenterInjector.injectContext(instance, context);
	}
}
