/*
 * The three outcomes of the Wi-Fi login: cancelled, profile completion needed, or success.
 */
package com.belrerex.wemeet.user.ui.view;

import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.mvp.BaseView;
import com.belrerex.wemeet.user.entity.WifiUser;

/**
 * View of WifiLoginPresenter; showError comes from BaseView.
 */
public interface WifiLoginView extends BaseView {
    void onLoginCancelled();

    /**
     * Gets both the Wi-Fi account and the app user, so the completion screen can be filled from
     * either.
     */
    void showCompleteProfile(WifiUser wifiUser, User user);

    void onLoginSuccess();
}
