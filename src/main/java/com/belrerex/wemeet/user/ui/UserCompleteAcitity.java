/*
 * Collects a nickname, gender and avatar for a user passed in the launching intent, then saves
 * them through ProfileEditPresenter. bindUser fills the fields through showNickname, showGender
 * and showAvatar. Avatar changes go from a picked image through onImageResult and uploadAvatar to
 * onAvatarUploaded. A saved profile ends with result RESULT_OK (-1), and back ends with
 * RESULT_CANCELED (0). finishWith opens the home screen first unless the launch source is the wifi
 * SDK result flow.
 */
package com.belrerex.wemeet.user.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerex.wemeet.basecomm.common.EventTracker;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.mvp.PhotoPickActivity;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.ui.widget.ButtomDialog;
import com.belrerex.wemeet.basecomm.utils.ImageLoadUtils;
import com.belrerex.wemeet.user.R;
import com.belrerex.wemeet.user.UserComponentProvider;
import com.belrerex.wemeet.user.entity.WifiUser;
import com.belrerex.wemeet.user.presenter.ProfileEditPresenter;
import com.belrerex.wemeet.user.presenter.AvatarFileResolver;
import com.belrerex.wemeet.user.ui.contract.UserCompleteContract;

import io.reactivex.Observable;

import javax.inject.Inject;

/**
 * The getters read straight from the views, so they return whatever is on screen when they are
 * called.
 */
public class UserCompleteAcitity extends PhotoPickActivity implements View.OnClickListener, UserCompleteContract {
    @Inject
    ProfileEditPresenter completePresenter;
    private ImageView avatarView;
    private EditText nicknameEdit;
    private TextView sexView;
    /**
     * The one bottom dialog currently in use; it is set to null once an item is picked.
     */
    ButtomDialog dialog;
    /**
     * Value of the "launch_from" extra; it decides whether finishing also opens the home screen.
     */
    private String launchFrom = null;

    private void finishWith(int resultCode) {
        // Callers from the wifi SDK result flow get only a result back; every other caller is sent
        // to the home action first.
        if (!TextUtils.equals(this.launchFrom, "from_wifisdk_result")) {
            Intent intent = new Intent("com.belrerex.wemeet.HOME");
            this.startActivity(intent);
        }

        this.setResult(resultCode);
        this.closePage();
    }

    @Override
    public final void onImageResult(Uri imagePath) {
        ProfileEditPresenter profileEditPresenter = this.completePresenter;
        // RxJava runs the map lazily, so the Uri is only resolved when the presenter subscribes to
        // this observable.
        Observable avatarSource = Observable.just(imagePath).map(new AvatarFileResolver(profileEditPresenter));
        profileEditPresenter.uploadAvatar(avatarSource, null, null, false);
    }

    @Override
    public final void showNickname(String nikeName) {
        this.nicknameEdit.setText(nikeName);
    }

    @Override
    public final void showGender(String sex) {
        this.sexView.setText(sex);
    }

    @Override
    public final void showAvatar(String avatar) {
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoadUtils.loadAvatarUrl(this, avatar, this.avatarView);
        }

    }

    @Override
    public final void onAvatarUploaded(String url) {
        this.showAvatar(url);
    }

    @Override
    public void onBackPressed() {
        // The result is set and the page closed before the session is updated with two nulls.
        this.finishWith(0);
        SessionManager.updateSession(null, null);
    }

    @Override
    public void onClick(final View v) {
        if (R.id.user_complete_submit == v.getId()) {
            this.completePresenter.saveProfile();
        } else if (R.id.user_complete_avatar_iv == v.getId()) {
            // Any dialog still showing is cancelled before a new one is built, so only one stays
            // open.
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.cancel();
            }
            this.dialog = null;

            this.dialog = new ButtomDialog(this, new String[]{this.getString(R.string.take_one_picture), this.getString(R.string.select_from_album)});
            this.dialog.itemClickListener = new ButtomDialog.OnItemClickListener() {
                @Override
                public final void onItemClick(int position) {
                    UserCompleteAcitity.this.dialog = null;
                    // Item 0 asks for camera permissions and item 1 picks a square image from the
                    // album; either path returns through onImageResult.
                    if (position == 0) {
                        UserCompleteAcitity.this.requestCameraPermissions();
                    } else if (position == 1) {
                        UserCompleteAcitity.this.pickSquareImage();
                    }

                }
            };
            this.dialog.show();
        } else if (R.id.user_complete_sex == v.getId()) {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.cancel();
            }
            this.dialog = null;

            this.dialog = new ButtomDialog(this, new String[]{this.getString(R.string.male), this.getString(R.string.female)});

            this.dialog.itemClickListener = new ButtomDialog.OnItemClickListener() {
                @Override
                public final void onItemClick(int position) {
                    UserCompleteAcitity.this.dialog = null;
                    if (position == 0) {
                        // The sex is kept as the localized label text, and getSelectedGender returns that
                        // same text.
                        UserCompleteAcitity.this.showGender(UserCompleteAcitity.this.getString(R.string.male));
                    } else if (position == 1) {
                        UserCompleteAcitity.this.showGender(UserCompleteAcitity.this.getString(R.string.female));
                    }

                }
            };
            this.dialog.show();
        }


    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_complete);
        this.setTitleText(this.getString(R.string.title_user_complete));
        // Injection and attaching the view must happen before the extras are read, because both
        // the missing-user path and bindUser depend on the presenter.
        UserComponentProvider.getComponent().userActivitySubcomponent(this.getActivityComponent()).injectUserComplete(this);
        this.completePresenter.attachView(this);
        this.launchFrom = this.getIntent().getStringExtra("launch_from");
        WifiUser wifiUser = this.getIntent().getParcelableExtra("wifi_user");
        User user = this.getIntent().getParcelableExtra("user");
        // Without a "user" extra the screen finishes at once. It sets a result only for the wifi
        // SDK flow and does not go through finishWith.
        if (user == null) {
            if (TextUtils.equals(this.launchFrom, "from_wifisdk_result")) {
                this.setResult(0);
            }

            this.finish();
        } else {
            this.avatarView = this.findViewById(R.id.user_complete_avatar_iv);
            this.nicknameEdit = this.findViewById(R.id.user_complete_nikename_et);
            this.sexView = this.findViewById(R.id.user_complete_sex);
            this.sexView.setOnClickListener(this);
            this.avatarView.setOnClickListener(this);
            this.findViewById(R.id.user_complete_submit).setOnClickListener(this);
            // Views are looked up first so that any callback into showNickname, showGender or
            // showAvatar finds its fields set.
            this.completePresenter.bindUser(wifiUser, user);
            EventTracker.track("register", "usercomplete", "register_usercomplete_page", null);
        }

    }

    @Override
    public final void onProfileSaved() {
        EventTracker.track("register", "usercomplete", "register_usercomplete_success", null);
        // -1 is RESULT_OK, telling the caller the profile was saved.
        this.finishWith(-1);
    }

    @Override
    public final String getInputNickname() {
        return this.nicknameEdit.getText().toString();
    }

    @Override
    public final String getSelectedGender() {
        return this.sexView.getText().toString();
    }
}
