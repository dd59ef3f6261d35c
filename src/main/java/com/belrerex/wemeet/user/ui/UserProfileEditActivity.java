/*
 * Loads the session user into editable fields. Tapping the avatar uploads a picked image at once,
 * and save sends the nickname and intro as separate requests only when they differ from the held
 * user. Each presenter callback replaces the held user, so later saves compare against the latest
 * returned copy.
 */
package com.belrerex.wemeet.user.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.mvp.PhotoPickActivity;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.utils.ImageLoadUtils;
import com.belrerex.wemeet.user.R;
import com.belrerex.wemeet.user.UserComponentProvider;
import com.belrerex.wemeet.user.presenter.ProfileUploadPresenter;
import com.belrerex.wemeet.user.ui.view.UserView;

import javax.inject.Inject;

/**
 * Edits the session user's avatar, nickname and intro through ProfileUploadPresenter.
 */
public class UserProfileEditActivity extends PhotoPickActivity implements UserView {
    @Inject
    ProfileUploadPresenter profilePresenter;
    private ImageView avatarView;
    private EditText nicknameEdit;
    private EditText introEdit;
    /**
     * Baseline for change detection. While it is null, save sends both fields.
     */
    private User user;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_edit);
        setTitleText(getString(R.string.title_profile_edit));
        // Injection must come before attachView uses profilePresenter.
        UserComponentProvider.getComponent().userActivitySubcomponent(getActivityComponent()).injectUserProfileEdit(this);
        profilePresenter.attachView(this);
        avatarView = findViewById(R.id.profile_edit_avatar);
        nicknameEdit = findViewById(R.id.profile_edit_nickname);
        introEdit = findViewById(R.id.profile_edit_intro);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickSquareImage();
            }
        });
        findViewById(R.id.profile_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // With no current user the fields stay empty and the baseline stays null.
        showProfile(SessionManager.getCurrentUser());
    }

    void showProfile(User user) {
        this.user = user;
        if (user == null) {
            return;
        }
        if (!TextUtils.isEmpty(user.getAvatar())) {
            ImageLoadUtils.loadAvatarUrl(this, user.getAvatar(), avatarView);
        }
        nicknameEdit.setText(user.getNickname());
        introEdit.setText(user.getMood());
    }

    /**
     * Sends only what changed: the nickname (not empty) and the intro.
     */
    void save() {
        // The trimmed text is compared, so " Bob" stored against "Bob" entered counts as a change.
        String nickname = nicknameEdit.getText().toString().trim();
        String intro = introEdit.getText().toString().trim();
        // An empty nickname stops the save before either request, so the intro is not sent either.
        if (TextUtils.isEmpty(nickname)) {
            showInfo(getString(R.string.nickname_empty));
            return;
        }
        if (user == null || !nickname.equals(user.getNickname())) {
            profilePresenter.updateNickname(nickname);
        }
        // A null mood compares as "". Example: mood null with intro "" sends nothing; intro "hi"
        // calls updateIntro("hi").
        if (user == null || !intro.equals(user.getMood() == null ? "" : user.getMood())) {
            profilePresenter.updateIntro(intro);
        }
    }

    @Override
    public void onImageResult(Uri imageUri) {
        profilePresenter.updateAvatar(imageUri);
    }

    @Override
    public void onAvatarUpdated(User user) {
        showProfile(user);
    }

    @Override
    public void onProfileUpdated(User user) {
        this.user = user;
        showInfo(getString(R.string.profile_saved));
    }

    @Override
    public void onInfoUpdated(User user) {
        this.user = user;
        showInfo(getString(R.string.profile_saved));
    }
}
