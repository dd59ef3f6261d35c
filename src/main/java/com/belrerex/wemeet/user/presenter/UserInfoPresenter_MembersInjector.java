/*
 * Injects the Android Context into a UserInfoPresenter after construction through
 * PresenterInjector.injectContext.
 */
package com.belrerex.wemeet.user.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserInfoPresenter_MembersInjector implements MembersInjector<UserInfoPresenter>{
	private final Provider<Context> contextProvider;
	private UserInfoPresenter_MembersInjector(Provider<Context> contextProvider){
		this.contextProvider=contextProvider;
	}

	public static MembersInjector<UserInfoPresenter> create(
		Provider<Context> contextProvider){
		return new UserInfoPresenter_MembersInjector(contextProvider);
	}

	@Override public void injectMembers(UserInfoPresenter instance)
	{
		// Null input throws NullPointerException before the context is injected.
		if(null==instance) throw new NullPointerException("Cannot inject members into a null reference"); 
			// Context is the only member injected; the bus subscription is already live from the
			// constructor.
			PresenterInjector.injectContext(instance,contextProvider);
	}

}
