/*
 * Response handler for avatar updates started by ProfileUploadPresenter. It stores the returned
 * User in AppSettings and SessionManager and posts a UserInfoHolder on RxBus. If the view is still
 * attached, it logs and calls onAvatarUpdated.
 */
package com.belrerex.wemeet.user.presenter;

import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.callback.RequestListener;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.model.UserInfoHolder;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.utils.AppSettings;
import com.belrerex.wemeet.comm.bus.RxBus;

public final class ProfileUploadCallback extends BaseCallback {
    final ProfileUploadPresenter presenter;

    public ProfileUploadCallback(ProfileUploadPresenter presenter, RequestListener l) {
        super(l);
        this.presenter = presenter;
    }

    @Override
    public final void onResponse(Object ob) {
        User u = (User) ob;
        AppSettings.saveUser(u);
        SessionManager.setCurrentUser(u);
        RxBus.getInstance().post(new UserInfoHolder(u));

        // The view check comes after the store and broadcast, so those happen even when the screen
        // is gone.
        if (!presenter.isViewDetached()) {
            Logger.debug("user profile edit Done!");
            presenter.view().onAvatarUpdated(u);
        }
    }
}
