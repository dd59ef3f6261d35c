/*
 * Builds a UserListPresenter for Dagger: each get takes a UserRelationContract from its provider,
 * passes it to the constructor, then runs the members injector on the new instance.
 */
package com.belrerex.wemeet.publish.presenter;

import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class UserListPresenterFactory implements Factory<UserListPresenter> {
	public static Factory<UserListPresenter> create(
			MembersInjector<UserListPresenter> userListPresenterMembersInjector,
			Provider<UserRelationContract> dataSourceProvider) {
		return new UserListPresenterFactory(userListPresenterMembersInjector, dataSourceProvider);
	}

	/**
	 * Resolved on each get, so every presenter receives whatever instance the provider returns.
	 */
	private final Provider<UserRelationContract> dataSourceProvider;

	private final MembersInjector<UserListPresenter> userListPresenterMembersInjector;

	private UserListPresenterFactory(MembersInjector<UserListPresenter> userListPresenterMembersInjector,
			Provider<UserRelationContract> dataSourceProvider) {
		super();
		this.userListPresenterMembersInjector = userListPresenterMembersInjector;
		this.dataSourceProvider = dataSourceProvider;
	}

	@Override
	public UserListPresenter get() {
		// Each call yields a new presenter whose constructor reads the session uid at this moment,
		// so its token reflects the session when get is called.
		return MembersInjectors
				.injectMembers(userListPresenterMembersInjector, new UserListPresenter(dataSourceProvider.get()));
	}
}
