/*
 * A single callback that hands a fetched User to the view. Everything else comes from BaseView.
 */
package com.belrerex.wemeet.user.ui.view;

import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.mvp.BaseView;

/**
 * Receives a fetched profile (ProfileNicknamePresenter).
 */
public interface FollowView extends BaseView {
    void showUser(User user);
}
