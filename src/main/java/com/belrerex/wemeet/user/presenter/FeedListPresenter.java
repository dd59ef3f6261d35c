/*
 * Requests pages of FeedBried items for a user id through UserService and hands each returned page
 * to the attached FeedView. The three load methods differ only in the service call (getFeedsByUser
 * with type 1 or 2, or getFeedsByUserLiked) and in which view callback receives the page. Each
 * pending request is registered with addDisposable.
 */
package com.belrerex.wemeet.user.presenter;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.FeedBried;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.user.service.UserService;
import com.belrerex.wemeet.user.ui.view.FeedView;

import javax.inject.Inject;

public final class FeedListPresenter extends BasePresenter<FeedView>{
	private UserService feedApi;
	@Inject public FeedListPresenter(UserService feedApi){
		this.feedApi=feedApi;
	}

	@Override public void onCreate(){
	}

	public void loadFollowers(String id,int pageOffset){
		// The callback is built with this presenter, and its page reaches the view only if a view
		// is still attached when the response comes back.
		this.addDisposable(this.feedApi.getFeedsByUser(id,1,pageOffset,new BaseCallback<BasePageBean<FeedBried>>(this){
					@Override public void onResponse(BasePageBean<FeedBried>response){
						if(null!=mView){
							((FeedView)mView).onFollowers(response);
						}
					}
				}));
	}

	public void loadFollowings(String id,int pageOffset){
		this.addDisposable(this.feedApi.getFeedsByUser(id,2,pageOffset,new BaseCallback<BasePageBean<FeedBried>>(this){
					@Override public void onResponse(BasePageBean<FeedBried>response){
						if(null!=mView){
							((FeedView)mView).onFollowings(response);
						}
					}
				}));
	}

	public void loadVisitors(String id,int pageOffset){
		this.addDisposable(this.feedApi.getFeedsByUserLiked(id,pageOffset,new BaseCallback<BasePageBean<FeedBried>>(this){
					@Override public void onResponse(BasePageBean<FeedBried>response){
						if(null!=mView){
							((FeedView)mView).onVisitors(response);
						}
					}
				}));
	}

	private final int pageSize=20;

}
