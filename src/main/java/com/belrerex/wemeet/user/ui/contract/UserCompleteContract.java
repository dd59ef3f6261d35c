package com.belrerex.wemeet.user.ui.contract;

import com.belrerex.wemeet.user.ui.view.ProfileEditView;

/**
 * The profile completion screen: the view of ProfileEditPresenter.
 */
public interface UserCompleteContract extends ProfileEditView {
}
