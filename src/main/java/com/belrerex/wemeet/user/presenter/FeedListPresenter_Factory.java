/*
 * Dagger factory for FeedListPresenter: get() builds a presenter with a UserService taken from the
 * provider, then runs the members injector on it and returns it.
 */
package com.belrerex.wemeet.user.presenter;

import com.belrerex.wemeet.user.service.UserService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FeedListPresenter_Factory implements Factory<FeedListPresenter>{
	private final MembersInjector<FeedListPresenter> membersInjector;
	private final Provider<UserService> feedApiProvider;
	/**
	 * Private, so instances come only from create().
	 */
	private FeedListPresenter_Factory(MembersInjector<FeedListPresenter> membersInjector,
		Provider<UserService> feedApiProvider){
		this.membersInjector=membersInjector;
		this.feedApiProvider=feedApiProvider;
	}

	public static Factory<FeedListPresenter>create(
		MembersInjector<FeedListPresenter> membersInjector,
		Provider<UserService> feedApiProvider){
		return new FeedListPresenter_Factory(membersInjector,feedApiProvider);
	}

	@Override public FeedListPresenter get()
	{
		// Every call builds a new presenter and asks the provider for a UserService again;
		// injection runs after the constructor, so the constructor cannot rely on injected
		// members.
		return(FeedListPresenter)MembersInjectors.injectMembers(membersInjector,
			new FeedListPresenter(feedApiProvider.get()));
	}

}
