/*
 * Runs a user profile screen by composing child presenters for visits, feed pages, avatar upload,
 * follow, report, block and user info. attachView makes this object their view, so their results
 * land in the callbacks here. It caches the profile's User, adjusting relationship and follower
 * count on follow and selection events, and accumulates feed pages per page type 1, 2 and 3.
 * Injection must fill every field before attachView, which uses the children without null checks.
 */
package com.belrerex.wemeet.user.presenter;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.FeedBried;
import com.belrerex.wemeet.basecomm.entity.ReportEntry;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.event.RefreshHolder;
import com.belrerex.wemeet.basecomm.model.TextHolder;
import com.belrerex.wemeet.basecomm.model.VoteHolder;
import com.belrerex.wemeet.basecomm.mvp.BaseView;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter2;
import com.belrerex.wemeet.basecomm.mvp.presenter.base.CompositePresenter;
import com.belrerex.wemeet.basecomm.mvp.base.MvpPresenter;
import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector2;
import com.belrerex.wemeet.basecomm.mvp.view.ReportView;
import com.belrerex.wemeet.basecomm.mvp.view.UserSelectionView;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.user.ui.view.FeedView;
import com.belrerex.wemeet.user.ui.view.FollowView;
import com.belrerex.wemeet.user.ui.view.UserDetailContract;
import com.belrerex.wemeet.user.ui.view.UserInfoView;
import com.belrerex.wemeet.user.ui.view.UserView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class UserProfilePresenter extends CompositePresenter<UserDetailContract> implements ReportView,UserSelectionView,com.belrerex.wemeet.basecomm.mvp.view.FollowView,FollowView,UserView,FeedView,UserInfoView{
	/**
	 * Profile user; replaced by showUser and changed in place by the follow and selection
	 * callbacks.
	 */
	protected @Inject User user;
	/**
	 * Id of the shown profile, matched against uids in the callbacks and sent with every child
	 * request.
	 */
	protected @Inject @Named("user_id")String userId;
	protected @Inject ProfileNicknamePresenter visitPresenter;
	protected @Inject FeedListPresenter feedListPresenter;
	protected @Inject ProfileUploadPresenter uploadPresenter;
	protected @Inject MvpPresenter followPresenter;
	protected @Inject PresenterInjector2 reportPresenter;
	protected @Inject BasePresenter2 blockPresenter;
	protected @Inject UserInfoPresenter userInfoPresenter;

	@Inject public UserProfilePresenter(){
	}

	@Override public void onCreate(){
		// only the own profile reloads on these events
		if(this.isSelf()){
      // Only this subscription is delivered on the Android main thread scheduler; the two below
      // pass none.
      addDisposable(RxBus.getInstance().subscribe(VoteHolder.class,new Consumer<VoteHolder>(){
            @Override public void accept(VoteHolder event)throws Exception{
              if(mView!=null)
                ((UserDetailContract)mView).refreshProfile();
            }
          },AndroidSchedulers.mainThread()));

      addDisposable(RxBus.getInstance().subscribe(TextHolder.class,new Consumer<TextHolder>(){
            @Override public void accept(TextHolder event)throws Exception{
              if(mView!=null)
                ((UserDetailContract)mView).refreshProfile();
            }
          }));

      addDisposable(RxBus.getInstance().subscribe(RefreshHolder.class,new Consumer<RefreshHolder>(){
            @Override public void accept(RefreshHolder event)throws Exception{
              if(mView!=null)
                ((UserDetailContract)mView).refreshProfile();
            }
          }));
		}
	}

	/**
	 * Caching first means later follow callbacks and toggleFollow see this user.
	 */
	@Override public void showUser(User user){
		this.user=user;
		if(null!=mView){
			mView.showUser(user);
		}
	}

	/**
	 * Acts only for this profile's id with a loaded user. A changed relationship drops the
	 * follower count by one, floored at zero: 3 becomes 2, and 0 stays 0. The view is updated even
	 * when nothing changed.
	 */
	@Override public void onSelectUser(String id,int code){
		if(null!=userId&&userId.equals(id)){
			if(null==user) return;
			if(user.getRelationship()!=code){
				user.setRelationship(code);
				user.setFollowerCount(user.getFollowerCount()>0 ? user.getFollowerCount()-1 : 0);
			}
			if(null!=mView){
				mView.showFollowerCount(user.getFollowerCount());
				mView.showSelected(code);
			}
		}
	}

	/**
	 * Like onSelectUser, but only the relationship changes, never the follower count.
	 */
	@Override public void onDeselectUser(String id,int code){
		if(null!=userId&&userId.equals(id)){
			if(null==user) return;
			if(user.getRelationship()!=code){
				user.setRelationship(code);
			}
			if(null!=mView){
				mView.showDeselected(code);
			}
		}
	}

	@Override public void hideLoading(){
		if(null!=mView){
			mView.dismissLoading();
		}
	}

	// requests of the child presenters do not go through the default handling
	@Override public void onRequestStart(int presenterId,Disposable disposable){
		// uploadPresenter and userInfoPresenter are not listed, so their request starts keep the
		// default handling.
		if(null!=visitPresenter&&presenterId==visitPresenter.getPresenterId()) return;
		if(null!=feedListPresenter&&presenterId==feedListPresenter.getPresenterId()) return;
		if(null!=followPresenter&&presenterId==followPresenter.getPresenterId()) return;
		if(null!=reportPresenter&&presenterId==reportPresenter.getPresenterId()) return;
		if(null!=blockPresenter&&presenterId==blockPresenter.getPresenterId()) return;
		super.onRequestStart(presenterId,disposable);
	}

	@Override public void onRequestError(int presenterId,String error){
		// Feed list failures show as a load error; any other presenter's error takes the default
		// path.
		if(null!=feedListPresenter&&presenterId==feedListPresenter.getPresenterId()){
			if(null!=mView){
				mView.showLoadError(error);
			}
		}else{
			super.onRequestError(presenterId,error);
		}
	}

	@Override public void onFollowers(BasePageBean<FeedBried>response){
		// Storing the page before telling the view lets the view read the updated tables while
		// rendering.
		this.appendPage(1,response);
		if(null!=mView){
			((UserDetailContract)mView).showFeedPage(1,response);
		}
	}

	@Override public void onFollowings(BasePageBean<FeedBried>response){
		this.appendPage(2,response);
		if(null!=mView){
			((UserDetailContract)mView).showFeedPage(2,response);
		}
	}

	@Override public void onVisitors(BasePageBean<FeedBried>response){
		this.appendPage(3,response);
		if(null!=mView){
			((UserDetailContract)mView).showFeedPage(3,response);
		}
	}

	@Override public void showReports(int presenterId,String message,List<ReportEntry>entries){
		// The message is not passed on; only the id and entries reach the view.
		if(null!=mView){
			((UserDetailContract)mView).showReportEntries(presenterId,entries);
		}
	}

	@Override public void onFollowed(String uid,int status){
		if(null!=userId&&null!=user){
			if(userId.equals(uid)){
				// A changed status adds one follower, e.g. 7 becomes 8; a repeat with the same
				// status keeps the count but still refreshes the view.
				if(user.getRelationship()!=status){
					user.setRelationship(status);
					user.setFollowerCount(user.getFollowerCount()+1);
				}
				if(null!=mView){
					mView.showFollowerCount(user.getFollowerCount());
					mView.showFollowState(status);
				}
			}
		}
	}

	@Override public void onUnfollowed(String uid,int status){
		if(null!=userId&&null!=user){
			if(userId.equals(uid)){
				// Mirrors onFollowed with one follower less, e.g. 8 back to 7.
				if(user.getRelationship()!=status){
					user.setRelationship(status);
					user.setFollowerCount(user.getFollowerCount()-1);
				}
				if(null!=mView){
					mView.showFollowerCount(user.getFollowerCount());
					mView.showFollowState(status);
				}
			}
		}
	}

	@Override public void onAvatarUpdated(User user){
		if(null!=mView){
			mView.bindUser(user);
		}
	}

	@Override public void onInfoUpdated(User user){
	}

	@Override public void onProfileUpdated(User user){
		if(null!=mView){
			mView.refreshUser(user);
		}
	}

	@Override public void onUserUpdated(User user){
		// Ignored until a profile user is loaded; only a user with this profile's uid refreshes
		// the view, and the user field is not replaced.
		if(null!=userId&&null!=this.user){
			if(null==user) return;
			if(userId.equals(user.getUid())){
				if(null!=mView){
					mView.refreshUser(user);
				}
			}
		}
	}

	@Override public void attachView(@NonNull BaseView view){
		// Calling super first sets mView before any child can call back.
		super.attachView(view);
		uploadPresenter.attachView(this);
		followPresenter.attachView(this);
		visitPresenter.attachView(this);
		blockPresenter.attachView(this);
		reportPresenter.attachView(this);
		feedListPresenter.attachView(this);
		userInfoPresenter.attachView(this);
	}

	public boolean isSelf(){
		// With no session uid, this is never treated as the own profile.
		if(null==SessionManager.getUid()) return false;
		return SessionManager.getUid().equals(userId);
	}

	public String getUserId(){
		return userId;
	}

	public User getUser(){
		return user;
	}

	public void recordVisit(){
		visitPresenter.saveNickname(userId);
	}

	public void toggleFollow(){
		if(null==user) return;
		// Order matters: a followed user is unfollowed, else a blocked one is unblocked, else the
		// user is followed; a missing user does nothing.
		if(user.isAttention()){
			followPresenter.unfollow(userId);
		}else if(user.isBlocked()){
			blockPresenter.unblock(userId);
		}else{
			followPresenter.follow(userId);
		}
	}

	public void reportUser(){
		reportPresenter.loadReportEntries(3,userId);
	}

	public void sendReport(int reportId,int type,String match){
		reportPresenter.report(reportId,type,userId,match);
	}

	// relationship 5 is unblocked, any other one gets blocked
	public void toggleBlock(){
		if(5==user.getRelationship()){
			blockPresenter.unblock(userId);
		}else{
			blockPresenter.block(userId);
		}
	}

	public void uploadAvatar(Uri uri){
		if(null!=uri){
			uploadPresenter.updateAvatar(uri);
		}
	}

	public void loadPage(int pageType){
		// Offset is 0 for a type not loaded yet, else the offset appendPage stored from the last
		// page, e.g. 20 after a first page reported 20; types other than 1, 2 and 3 send nothing.
		int offset=0;
		if(pageOffsets.containsKey(pageType)){
			offset=pageOffsets.get(pageType);
		}
		if(pageType==1){
			feedListPresenter.loadFollowers(this.userId,offset);
		}else if(pageType==2){
			feedListPresenter.loadFollowings(this.userId,offset);
		}else if(pageType==3){
			feedListPresenter.loadVisitors(this.userId,offset);
		}
	}

	private void appendPage(int pageType,BasePageBean<FeedBried>pageBean){
		// Keeps the offset from the response for the next loadPage, appends the items to that
		// type's list and records hasMore; two pages of 20 items for type 2 leave one list of 40.
		pageOffsets.put(pageType,pageBean.getOffset());
		List<FeedBried>pageItems;if(this.pageItems.containsKey(pageType)){
			pageItems=this.pageItems.get(pageType);
		}else{
			pageItems=new ArrayList<FeedBried>(pageBean.getItems().size());
		}
		pageItems.addAll(pageBean.getItems());
		this.pageItems.put(pageType,pageItems);
		pageHasMore.put(pageType,pageBean.hasMore());
	}

	/**
	 * Keyed by page type 1, 2 or 3 and filled only by appendPage.
	 */
	public Hashtable<Integer,Integer>pageOffsets=new Hashtable<>();
	public Hashtable<Integer,List<FeedBried>>pageItems=new Hashtable<>();
	public Hashtable<Integer,Boolean>pageHasMore=new Hashtable<>();

}
