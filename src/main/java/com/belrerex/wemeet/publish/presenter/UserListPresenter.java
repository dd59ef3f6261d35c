/*
 * Loads pages of the accounts the current user follows and passes each page to the view. The
 * session uid is read once in the constructor and used as the token for every later loadPage call.
 */
package com.belrerex.wemeet.publish.presenter;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.publish.ui.view.FriendsView;

import java.util.ArrayList;

import javax.inject.Inject;

public final class UserListPresenter extends BasePresenter<FriendsView> {
    private UserRelationContract dataSource;
    public ArrayList<UserBrief> users;
    private final int pageSize = 20;
    private String token;

    @Inject
    UserListPresenter(UserRelationContract dataSource) {
        this.users = null;
        this.dataSource = dataSource;
        token = SessionManager.getUid();
    }

   public void loadPage(int pageIndex){
       // The request's Disposable is registered with the presenter, and a response is shown only
       // while the view is attached; pageIndex is passed through unchanged.
       addDisposable(this.dataSource.fetchFollowings(token,pageIndex,new BaseCallback<BasePageBean<UserShipBrief>>(this) {
           @Override
           public void onResponse(BasePageBean<UserShipBrief> response) {
               if(!isViewDetached()){
                   ((FriendsView) mView).showFriends(response);
               }
           }
       }));
   }

    @Override
    public void onCreate() {

    }
}
