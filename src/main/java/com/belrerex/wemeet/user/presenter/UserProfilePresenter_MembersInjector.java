/*
 * Fills every injectable member of a UserProfilePresenter after construction: the Android Context
 * through PresenterInjector, then the user id, the User and the seven child presenters, each taken
 * from its own provider. The fields are assigned directly, which works because they are protected
 * and this class is in the same package. All of this must happen before the presenter's
 * attachView, which uses the child presenters without null checks.
 */
package com.belrerex.wemeet.user.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter2;
import com.belrerex.wemeet.basecomm.mvp.base.MvpPresenter;
import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;
import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserProfilePresenter_MembersInjector implements MembersInjector<UserProfilePresenter>{
	/**
	 * Handed to PresenterInjector.injectContext as a provider rather than resolved here.
	 */
	private final Provider<Context> contextProvider;
	/**
	 * Source of the profile id that the presenter matches its callbacks against.
	 */
	private final Provider<String> userIdProvider;
	private final Provider<User> userProvider;
	private final Provider<ProfileNicknamePresenter> visitPresenterProvider;
	private final Provider<FeedListPresenter> feedListPresenterProvider;
	private final Provider<ProfileUploadPresenter> uploadPresenterProvider;
	private final Provider<MvpPresenter> followPresenterProvider;
	private final Provider<PresenterInjector2> reportPresenterProvider;
	private final Provider<BasePresenter2> blockPresenterProvider;
	private final Provider<UserInfoPresenter> userInfoPresenterProvider;
	/**
	 * Private; instances come from create(), which takes the providers in the same order.
	 */
	private UserProfilePresenter_MembersInjector(Provider<Context> contextProvider,
		Provider<String> userIdProvider,
		Provider<User> userProvider,
		Provider<ProfileNicknamePresenter> visitPresenterProvider,
		Provider<FeedListPresenter> feedListPresenterProvider,
		Provider<ProfileUploadPresenter> uploadPresenterProvider,
		Provider<MvpPresenter> followPresenterProvider,
		Provider<PresenterInjector2> reportPresenterProvider,
		Provider<BasePresenter2> blockPresenterProvider,
		Provider<UserInfoPresenter> userInfoPresenterProvider){
		this.contextProvider=contextProvider;
		this.userIdProvider=userIdProvider;
		this.userProvider=userProvider;
		this.visitPresenterProvider=visitPresenterProvider;
		this.feedListPresenterProvider=feedListPresenterProvider;
		this.uploadPresenterProvider=uploadPresenterProvider;
		this.followPresenterProvider=followPresenterProvider;
		this.reportPresenterProvider=reportPresenterProvider;
		this.blockPresenterProvider=blockPresenterProvider;
		this.userInfoPresenterProvider=userInfoPresenterProvider;
	}

	public static MembersInjector<UserProfilePresenter> create(
		Provider<Context> contextProvider,
		Provider<String> userIdProvider,
		Provider<User> userProvider,
		Provider<ProfileNicknamePresenter> visitPresenterProvider,
		Provider<FeedListPresenter> feedListPresenterProvider,
		Provider<ProfileUploadPresenter> uploadPresenterProvider,
		Provider<MvpPresenter> followPresenterProvider,
		Provider<PresenterInjector2> reportPresenterProvider,
		Provider<BasePresenter2> blockPresenterProvider,
		Provider<UserInfoPresenter> userInfoPresenterProvider){
		return new UserProfilePresenter_MembersInjector(contextProvider,
			userIdProvider,
			userProvider,
			visitPresenterProvider,
			feedListPresenterProvider,
			uploadPresenterProvider,
			followPresenterProvider,
			reportPresenterProvider,
			blockPresenterProvider,
			userInfoPresenterProvider);
	}

	@Override public void injectMembers(UserProfilePresenter instance)
	{
		// A null instance throws NullPointerException before any provider is asked for a value.
		if(null==instance) throw new NullPointerException("Cannot inject members into a null reference"); 
			// Context is injected first; each get() below is called once per injection, so whether
			// two presenters share a child depends on that provider's binding.
			PresenterInjector.injectContext(instance,contextProvider);
			instance.userId=userIdProvider.get();
			instance.user=userProvider.get();
			// The child presenters assigned here are the ones attachView later binds to the
			// profile presenter as their view.
			instance.visitPresenter=visitPresenterProvider.get();
			instance.feedListPresenter=feedListPresenterProvider.get();
			instance.uploadPresenter=uploadPresenterProvider.get();
			instance.followPresenter=followPresenterProvider.get(); 
			instance.reportPresenter=reportPresenterProvider.get(); 
			instance.blockPresenter=blockPresenterProvider.get(); 
			instance.userInfoPresenter=userInfoPresenterProvider.get(); 
	}

}
