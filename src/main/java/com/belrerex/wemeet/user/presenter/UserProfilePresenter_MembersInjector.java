package com.belrerex.wemeet.user.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter2;
import com.belrerex.wemeet.basecomm.mvp.base.MvpPresenter;
import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;
import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector2;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills every injected field of UserProfilePresenter: the context, the profile's user id and user,
 * and the seven child presenters.
 */
public final class UserProfilePresenter_MembersInjector implements MembersInjector<UserProfilePresenter>{
	private final Provider<Context> contextProvider;
	private final Provider<String> userIdProvider;
	private final Provider<User> userProvider;
	private final Provider<ProfileNicknamePresenter> visitPresenterProvider;
	private final Provider<FeedListPresenter> feedListPresenterProvider;
	private final Provider<ProfileUploadPresenter> uploadPresenterProvider;
	private final Provider<MvpPresenter> followPresenterProvider;
	private final Provider<PresenterInjector2> reportPresenterProvider;
	private final Provider<BasePresenter2> blockPresenterProvider;
	private final Provider<UserInfoPresenter> userInfoPresenterProvider;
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
		// None of these checks run, since $assertionsDisabled is always true. A null provider is
		// only noticed when injectMembers calls it.
		if(!$assertionsDisabled){
			if(null==contextProvider) throw new AssertionError();
		}
		this.contextProvider=contextProvider;
		if(!$assertionsDisabled){
			if(null==userIdProvider) throw new AssertionError();
		}
		this.userIdProvider=userIdProvider;
		if(!$assertionsDisabled){
			if(null==userProvider) throw new AssertionError();
		}
		this.userProvider=userProvider;
		if(!$assertionsDisabled){
			if(null==visitPresenterProvider) throw new AssertionError();
		}
		this.visitPresenterProvider=visitPresenterProvider;
		if(!$assertionsDisabled){
			if(null==feedListPresenterProvider) throw new AssertionError();
		}
		this.feedListPresenterProvider=feedListPresenterProvider;
		if(!$assertionsDisabled){
			if(null==uploadPresenterProvider) throw new AssertionError();
		}
		this.uploadPresenterProvider=uploadPresenterProvider;
		if(!$assertionsDisabled){
			if(null==followPresenterProvider) throw new AssertionError();
		}
		this.followPresenterProvider=followPresenterProvider;
		if(!$assertionsDisabled){
			if(null==reportPresenterProvider) throw new AssertionError();
		}
		this.reportPresenterProvider=reportPresenterProvider;
		if(!$assertionsDisabled){
			if(null==blockPresenterProvider) throw new AssertionError();
		}
		this.blockPresenterProvider=blockPresenterProvider;
		if(!$assertionsDisabled){
			if(null==userInfoPresenterProvider) throw new AssertionError();
		}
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
		// All fields are set here, before the factory returns the presenter. attachView calls
		// every child directly and would fail on a child left null.
		if(null==instance) throw new NullPointerException("Cannot inject members into a null reference"); 
			PresenterInjector.injectContext(instance,contextProvider);
			// The value bound under the name user_id. isSelf and every child request read it, so
			// onCreate depends on it being set here.
			instance.userId=userIdProvider.get();
			instance.user=userProvider.get();
			instance.visitPresenter=visitPresenterProvider.get();
			// FeedListPresenter_Factory.get builds a new presenter on every call, so this profile
			// gets its own feed list presenter when that factory is the provider.
			instance.feedListPresenter=feedListPresenterProvider.get();
			instance.uploadPresenter=uploadPresenterProvider.get();
			instance.followPresenter=followPresenterProvider.get(); 
			instance.reportPresenter=reportPresenterProvider.get(); 
			instance.blockPresenter=blockPresenterProvider.get(); 
			instance.userInfoPresenter=userInfoPresenterProvider.get(); 
	}

	private static final boolean $assertionsDisabled=true;

}
