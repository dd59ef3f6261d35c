/*
 * Dagger factory for UserInfoPresenter: get() constructs a presenter, which subscribes to RxBus in
 * its constructor, and then runs the members injector on it.
 */
package com.belrerex.wemeet.user.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UserInfoPresenter_Factory implements Factory<UserInfoPresenter>{
	private final MembersInjector<UserInfoPresenter> membersInjector;
	private UserInfoPresenter_Factory(MembersInjector<UserInfoPresenter> membersInjector){
		this.membersInjector=membersInjector;
	}

	public static Factory<UserInfoPresenter>create(
		MembersInjector<UserInfoPresenter> membersInjector){
		return new UserInfoPresenter_Factory(membersInjector);
	}

	@Override public UserInfoPresenter get()
	{
		// Each call creates a new presenter and so a new bus subscription.
		return(UserInfoPresenter)MembersInjectors.injectMembers(membersInjector,
			new UserInfoPresenter());
	}

}
