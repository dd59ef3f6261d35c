package com.belrerex.wemeet.user.ui.view;

import com.belrerex.wemeet.basecomm.mvp.BaseView;

/**
 * View of ProfileEditPresenter: shows the bound profile and gives back the entered values.
 */
public interface ProfileEditView extends BaseView {
    void showAvatar(String avatar);

    void showNickname(String nickname);

    void showGender(String gender);

    void showToast(String message);

    void onProfileSaved();

    void onAvatarUploaded(String url);

    String getInputNickname();

    String getSelectedGender();
}
