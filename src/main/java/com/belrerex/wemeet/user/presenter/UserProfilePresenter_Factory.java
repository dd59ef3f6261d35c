/*
 * Dagger factory for UserProfilePresenter: get() constructs a presenter with its empty constructor
 * and passes it to the members injector, which fills the user, id and child presenter fields
 * before the instance is returned.
 */
package com.belrerex.wemeet.user.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UserProfilePresenter_Factory implements Factory<UserProfilePresenter>{
	private final MembersInjector<UserProfilePresenter> membersInjector;
	private UserProfilePresenter_Factory(MembersInjector<UserProfilePresenter> membersInjector){
		this.membersInjector=membersInjector;
	}

	public static Factory<UserProfilePresenter>create(
		MembersInjector<UserProfilePresenter> membersInjector){
		return new UserProfilePresenter_Factory(membersInjector);
	}

	@Override public UserProfilePresenter get()
	{
		return(UserProfilePresenter)MembersInjectors.injectMembers(membersInjector,
			new UserProfilePresenter());
	}

}
