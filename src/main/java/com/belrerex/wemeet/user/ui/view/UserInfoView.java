package com.belrerex.wemeet.user.ui.view;

import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.mvp.BaseView;

/**
 * Receives profile changes posted on the bus (UserInfoPresenter).
 */
public interface UserInfoView extends BaseView {
    void onUserUpdated(User user);
}
