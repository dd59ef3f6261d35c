/*
 * Presenter that fetches a user's profile through UserRelationContract and shows it on a
 * FollowView. When the result differs from the session's current user, it posts a UserInfoHolder
 * on RxBus and stores the new copy in SessionManager and AppSettings. The request's disposable is
 * registered with addDisposable.
 */
package com.belrerex.wemeet.user.presenter;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.model.UserInfoHolder;
import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.utils.AppSettings;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.user.ui.view.FollowView;

import javax.inject.Inject;

public final class ProfileNicknamePresenter extends BasePresenter<FollowView> {

    private UserRelationContract service;

    @Inject
    public ProfileNicknamePresenter(UserRelationContract service) {
        this.service = service;
    }

    /**
     * Only reads from the server; uid selects whose profile is fetched.
     */
    public final void saveNickname(String uid) {
        addDisposable(service.fetchUserProfile(uid, new BaseCallback(this) {

            @Override
            public final void onResponse(Object obj) {
                User u = (User) obj;
                // The view may have detached before the response arrives.
                if (mView != null) {
                    mView.showUser(u);
                }
                User current = SessionManager.getCurrentUser();
                // With no current session user, nothing is posted or cached. Otherwise isChanged
                // decides whether the stored copy is replaced.
                if (current != null && current.isChanged(u)) {
                    RxBus.getInstance().post(new UserInfoHolder(u));

                    SessionManager.setCurrentUser(u);
                    AppSettings.saveUser(u);
                }
            }
        }));
    }

    @Override
    public final void onCreate() {
    }
}
