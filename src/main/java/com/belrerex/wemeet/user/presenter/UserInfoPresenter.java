/*
 * Listens on RxBus for UserInfoHolder events and forwards the user each event carries to the
 * attached UserInfoView's onUserUpdated.
 */
package com.belrerex.wemeet.user.presenter;

import com.belrerex.wemeet.basecomm.model.UserInfoHolder;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.user.ui.view.UserInfoView;

import javax.inject.Inject;

import io.reactivex.functions.Consumer;

public final class UserInfoPresenter extends BasePresenter<UserInfoView>{
	@Inject public UserInfoPresenter(){
		// Subscribes at construction, before any view is attached, so events that arrive without a
		// view are dropped by the null check.
		addDisposable(
				RxBus.getInstance().subscribe(UserInfoHolder.class,new Consumer<UserInfoHolder>(){
					@Override public void accept(UserInfoHolder event)throws Exception{
						if(null!=mView){
							mView.onUserUpdated(event.user);
						}
					}}));
	}

	@Override public void onCreate(){
	}

}
