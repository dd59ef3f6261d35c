/*
 * Injects the Android Context into a ProfileUploadPresenter after construction by passing the
 * context provider to PresenterInjector.injectContext.
 */
package com.belrerex.wemeet.user.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadPresenter_MembersInjector implements MembersInjector<ProfileUploadPresenter>{
	private final Provider<Context> contextProvider;
	private UploadPresenter_MembersInjector(Provider<Context> contextProvider){
		this.contextProvider=contextProvider;
	}

	public static MembersInjector<ProfileUploadPresenter> create(
		Provider<Context> contextProvider){
		return new UploadPresenter_MembersInjector(contextProvider);
	}

	@Override public void injectMembers(ProfileUploadPresenter instance)
	{
		// Fails fast with NullPointerException on a null instance, so PresenterInjector is never
		// called with null.
		if(null==instance) throw new NullPointerException("Cannot inject members into a null reference"); 
			// Context is the only member injected here.
			PresenterInjector.injectContext(instance,contextProvider);
	}

}
