/*
 * Response handler for intro updates started by ProfileUploadPresenter. It stores the returned
 * User in AppSettings and SessionManager and, if the presenter's view is still attached, passes
 * the User to onInfoUpdated.
 */
package com.belrerex.wemeet.user.presenter;

import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.callback.RequestListener;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.utils.AppSettings;

final class ProfileInfoCallback extends BaseCallback {
    final ProfileUploadPresenter presenter;

    ProfileInfoCallback(ProfileUploadPresenter presenter, RequestListener l) {
        super(l);
        this.presenter = presenter;
    }

    @Override
    public final void onResponse(Object ob) {
        User u = (User) ob;
        AppSettings.saveUser(u);
        SessionManager.setCurrentUser(u);

        // Unlike the avatar and nickname callbacks, this one posts no UserInfoHolder on RxBus.
        if (!presenter.isViewDetached()) {
            Logger.debug("user profile edit Done!");
            presenter.view().onInfoUpdated(u);
        }
    }
}
