/*
 * Response handler for nickname updates started by ProfileUploadPresenter. It stores the returned
 * User in AppSettings and SessionManager, posts a UserInfoHolder on RxBus, and then calls
 * onProfileUpdated if the view is attached.
 */
package com.belrerex.wemeet.user.presenter;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.callback.RequestListener;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.model.UserInfoHolder;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.utils.AppSettings;
import com.belrerex.wemeet.comm.bus.RxBus;

public final class ProfileSyncCallback extends BaseCallback {
    final ProfileUploadPresenter presenter;

    public ProfileSyncCallback(ProfileUploadPresenter presenter, RequestListener l) {
        super(l);
        this.presenter = presenter;
    }

    @Override
    public final void onResponse(Object ob) {
        User u = (User) ob;
        AppSettings.saveUser(u);
        SessionManager.setCurrentUser(u);
        // The bus post runs even when the view has detached, so other subscribers still receive
        // the change.
        RxBus.getInstance().post(new UserInfoHolder(u));

        if (!presenter.isViewDetached()) {
            presenter.view().onProfileUpdated(u);
        }
    }
}
