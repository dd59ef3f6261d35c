/*
 * Completes a UserListPresenter after construction by passing the context provider to
 * PresenterInjector.injectContext; a null presenter is refused with a NullPointerException.
 */
package com.belrerex.wemeet.publish.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserListPresenterMembersInjector implements MembersInjector<UserListPresenter> {
	public static MembersInjector<UserListPresenter> create(Provider<Context> context) {
		return new UserListPresenterMembersInjector(context);
	}

	private final Provider<Context> context;

	private UserListPresenterMembersInjector(Provider<Context> context) {
		super();
		this.context = context;
	}

	@Override
	public void injectMembers(UserListPresenter instance) {
		// The check runs first so nothing is injected into a null reference.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		PresenterInjector.injectContext(instance, context);
	}
}
