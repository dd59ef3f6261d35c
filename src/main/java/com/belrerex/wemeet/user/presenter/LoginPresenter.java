/*
 * Starts login through WkLogin and opens WkAppNoInstalledActivity, using the attached view only
 * when that view is an Activity; the lifecycle hooks add nothing beyond the base class.
 */
package com.belrerex.wemeet.user.presenter;

import android.app.Activity;
import android.content.Intent;

import com.elbebex.auth.openapi.WkLogin;
import com.belrerex.wemeet.basecomm.mvp.BaseView;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.user.ui.WkAppNoInstalledActivity;

import javax.inject.Inject;

public final class LoginPresenter extends BasePresenter<BaseView>{
	@Inject public LoginPresenter(){
	}

	@Override public void onCreate(){
	}

	@Override public void onDestory(){
		super.onDestory();
	}

	/**
	 * The attached view when it is an activity, else null.
	 */
	public Activity getActivity(){
		return mView instanceof Activity ? (Activity) mView : null;
	}

	public void login(){
		// getActivity() may be null here, when the view is missing or is not an Activity.
		WkLogin.login(getActivity());
	}

	public void openNotInstalledPage(){
		// Does nothing without an Activity view; a failure to start the page is reported to the
		// view with this presenter's id.
		if(null!=getActivity()){
			try{
				Intent intent=new Intent(getActivity(),WkAppNoInstalledActivity.class);
				getActivity().startActivity(intent);
			}catch(Exception e){
				if(null!=mView){
					mView.onRequestError(this.getPresenterId(),"页面打开异常");
				}
			}
		}
	}

}
