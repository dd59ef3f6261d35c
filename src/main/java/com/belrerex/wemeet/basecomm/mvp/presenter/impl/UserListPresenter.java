/*
 * Loads pages of a user's followers or followings. Each loader sends one request with the uid and
 * offset and keeps its disposable for cancelling on destroy. A PageCallback passes each page to
 * the view if a view is still attached.
 */
package com.belrerex.wemeet.basecomm.mvp.presenter.impl;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;
import com.belrerex.wemeet.basecomm.mvp.view.UserShipBriefView;

import javax.inject.Inject;

/**
 * Pages of a user's followers or followings, shown on a UserShipBriefView.
 */
public class UserListPresenter extends BasePresenter<UserShipBriefView> {

    /**
     * Final and given by the constructor, unlike the context, which members injection sets.
     */
    private final UserRelationContract api;

    @Inject
    public UserListPresenter(UserRelationContract api) {
        this.api = api;
    }

    public void loadFollowers(String uid, int offset) {
        // offset is passed through unchanged; which page it selects is up to the contract.
        addSubscription(api.fetchFollowers(uid, offset, new PageCallback()));
    }

    public void loadFollowings(String uid, int offset) {
        // A new PageCallback per request, so two loads in flight do not share one callback.
        addSubscription(api.fetchFollowings(uid, offset, new PageCallback()));
    }

    @Override
    public void onCreate() {
    }

    /**
     * An inner class so it can reach mView; it passes this presenter to BaseCallback as the
     * request listener.
     */
    private final class PageCallback extends BaseCallback<BasePageBean<UserShipBrief>> {
        PageCallback() {
            super(UserListPresenter.this);
        }

        @Override
        public void onResponse(BasePageBean<UserShipBrief> result) {
            // A page arriving after onDestory is dropped, since mView is null by then.
            if (!isViewDetached()) {
                mView.showUserShipBriefs(result);
            }
        }
    }
}
