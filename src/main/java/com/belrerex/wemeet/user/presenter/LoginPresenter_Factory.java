/*
 * Dagger factory for LoginPresenter: get() constructs a presenter with its empty constructor and
 * passes it through the members injector before returning it.
 */
package com.belrerex.wemeet.user.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class LoginPresenter_Factory implements Factory<LoginPresenter>{
	private final MembersInjector<LoginPresenter> membersInjector;
	private LoginPresenter_Factory(MembersInjector<LoginPresenter> membersInjector){
		this.membersInjector=membersInjector;
	}

	public static Factory<LoginPresenter>create(
		MembersInjector<LoginPresenter> membersInjector){
		return new LoginPresenter_Factory(membersInjector);
	}

	@Override public LoginPresenter get()
	{
		// A fresh instance on every call.
		return(LoginPresenter)MembersInjectors.injectMembers(membersInjector,
			new LoginPresenter());
	}

}
