package com.belrerex.wemeet.user.ui.view;

import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.mvp.BaseView;

/**
 * Results of ProfileUploadPresenter's profile updates: avatar, profile, intro.
 */
public interface UserView extends BaseView {
    void onAvatarUpdated(User user);

    void onProfileUpdated(User user);

    void onInfoUpdated(User user);
}
