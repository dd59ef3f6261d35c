/*
 * Injects the Android Context into a FeedListPresenter after construction, by handing the context
 * provider to PresenterInjector.injectContext.
 */
package com.belrerex.wemeet.user.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedListPresenter_MembersInjector implements MembersInjector<FeedListPresenter>{
	private final Provider<Context> contextProvider;
	private FeedListPresenter_MembersInjector(Provider<Context> contextProvider){
		this.contextProvider=contextProvider;
	}

	public static MembersInjector<FeedListPresenter> create(
		Provider<Context> contextProvider){
		return new FeedListPresenter_MembersInjector(contextProvider);
	}

	@Override public void injectMembers(FeedListPresenter instance)
	{
		// A null instance fails with NullPointerException before anything is injected.
		if(null==instance) throw new NullPointerException("Cannot inject members into a null reference"); 
			// The provider itself is passed on, not a resolved Context.
			PresenterInjector.injectContext(instance,contextProvider);
	}

}
