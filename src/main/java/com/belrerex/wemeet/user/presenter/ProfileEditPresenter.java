/*
 * Presenter for a profile-edit screen. It shows the user's avatar, nickname and gender and saves
 * edits through UserService. bindUser must run first: it stores the User and an optional WifiUser
 * that later calls read, and it falls back to the WifiUser's values when the User's are empty.
 * saveProfile validates the view's input and then either updates the profile directly or, when the
 * user has no avatar but the WifiUser has a head image, downloads that image, saves it to a file
 * and passes that file's path to tokenService.fetchFileToken. It then updates the profile with the
 * returned mapping's URL. Successful saves store the user in AppSettings and SessionManager and
 * post a UserHolder on RxBus.
 */
package com.belrerex.wemeet.user.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.request.transition.Transition;
import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.model.UserHolder;
import com.belrerex.wemeet.basecomm.glide.ImageLoader;
import com.belrerex.wemeet.basecomm.mvp.contract.FileUploadContract;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.upload.FileTokenMapping;
import com.belrerex.wemeet.basecomm.utils.AppSettings;
import com.belrerex.wemeet.basecomm.utils.HttpRequestHelper;
import com.belrerex.wemeet.comm.ScreenUtils;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.user.R;
import com.belrerex.wemeet.user.entity.WifiUser;
import com.belrerex.wemeet.user.service.UserService;
import com.belrerex.wemeet.user.ui.view.ProfileEditView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;

import javax.inject.Inject;

public final class ProfileEditPresenter extends BasePresenter<ProfileEditView> {

    /**
     * Set by bindUser and replaced by the server's copy after an avatar upload. updateUser and
     * saveProfile dereference it, so both throw NullPointerException if bindUser has not run.
     */
    User user;
    private UserService userRepository;
    FileUploadContract tokenService;
    /**
     * Optional source for the avatar and nickname when the User's own are empty. It may be null.
     */
    private WifiUser wifiUser;

    @Inject
    public ProfileEditPresenter(FileUploadContract tokenService, UserService userRepository) {
        this.tokenService = tokenService;
        this.userRepository = userRepository;
    }

    final Observable<User> updateUser(String avatarUrl, String nickname, String sex) {
        // Uses the bound user's uid. The third and fourth arguments are always null here, and
        // avatarUrl is null on saveProfile's plain path.
        return userRepository.updateUserProfile(user.getUid(), nickname, null, null, avatarUrl, sex);
    }

    public final void bindUser(WifiUser wifiUser, User user) {
        this.wifiUser = wifiUser;
        this.user = user;
        String avatar = user.getAvatar();
        if (TextUtils.isEmpty(avatar) && wifiUser != null) {
            avatar = wifiUser.getHeadImgUrl();
        }
        // Both fields are stored before this check, so later calls can use them even when no view
        // is attached yet.
        if (this.mView == null) {
            return;
        }
        this.mView.showAvatar(avatar);

        String name = user.getNickname();
        if (TextUtils.isEmpty(name) && wifiUser != null) {
            name = wifiUser.getNickName();
        }
        this.mView.showNickname(name);

        // Gender code 1 shows the male string, 2 the female string, and any other value the
        // unknown string.
        this.mView.showGender(user.getGender() == 1 ? getContext().getString(R.string.male) : user.getGender() == 2 ? getContext().getString(R.string.female) : getContext().getString(R.string.unknown));
    }

    /**
     * isSave chooses between the full save (store, broadcast, onProfileSaved) and an avatar-only
     * result passed to onAvatarUploaded.
     */
    public final void uploadAvatar(Observable<File> smallImage, final String nickname, final String sex, final boolean isSave) {
        HttpRequestHelper.subscribeWithCallback(smallImage.flatMap(new Function<File, ObservableSource<FileTokenMapping>>() {
            @Override
            public final ObservableSource<FileTokenMapping> apply(@NonNull File file) throws Exception {
                return tokenService.fetchFileToken(file.getAbsolutePath());
            }
        }).flatMap(new Function<FileTokenMapping, ObservableSource<User>>() {
            @Override
            public final ObservableSource<User> apply(@NonNull FileTokenMapping mapping) throws Exception {
                // A null mapping fails the stream with a fixed message instead of sending a
                // profile update.
                if (mapping == null) {
                    throw new RuntimeException("上传数据请求处理异常，请重试！");
                }
                return updateUser(mapping.getUrl(), nickname, sex);
            }
        }), new BaseCallback(this) {

            @Override
            public final void onResponse(Object obj) {
                User u = (User) obj;
                // The bound user is replaced with the server's copy before either branch runs, so
                // a later saveProfile sees the new avatar and takes the direct update path.
                user = u;
                if (isSave) {
                    AppSettings.saveUser(u);
                    SessionManager.setCurrentUser(u);
                    if (SessionManager.getToken() != null) {
                        AppSettings.saveLoginToken(SessionManager.getToken());
                    }
                    RxBus.getInstance().post(new UserHolder(u));

                    if (mView != null) {
                        mView.onProfileSaved();
                    }
                } else {
                    if (mView != null) {
                        mView.onAvatarUploaded(u.getAvatar());
                    }
                }
            }
        });
    }

    /**
     * The attached view when it is an activity, else null.
     */
    public Activity getActivity() {
        return mView instanceof Activity ? (Activity) mView : null;
    }

    @Override
    public final void onCreate() {
    }

    /**
     * Checks run in order: an empty or blank nickname is reported first, then a missing gender.
     * Only input that passes both reaches a network call. The selected gender string maps back to
     * "1" or "2", the reverse of bindUser's display.
     */
    public final void saveProfile() {
        if (mView == null) {
            return;
        }
        String avatar = user.getAvatar();
        final String nickname = mView.getInputNickname();
        String sideSex = mView.getSelectedGender();
        final String sex;
        if (getContext().getString(R.string.male).equals(sideSex)) {
            sex = "1";
        } else if (getContext().getString(R.string.female).equals(sideSex)) {
            sex = "2";
        } else {
            sex = null;
        }
        // trim catches a nickname of only spaces. For example, "   " trims to length 0 and is
        // rejected.
        if (TextUtils.isEmpty(nickname) || nickname.trim().length() == 0) {
            mView.showToast(getContext().getString(R.string.nickname_empty));
        } else if (TextUtils.isEmpty(sex)) {
            mView.showToast(getContext().getString(R.string.choose_sex));
        } else if (TextUtils.isEmpty(avatar) && wifiUser != null && !TextUtils.isEmpty(wifiUser.getHeadImgUrl())) {
            // no own avatar yet: download the wifi user's head image and upload it
            String headImgUrl = wifiUser.getHeadImgUrl();
            ImageLoader loader = ImageLoader.with(getActivity());
            loader.url = headImgUrl;
            // Asks for the bitmap at screen width, with Integer.MAX_VALUE as the height.
            loader.setSize(ScreenUtils.getScreenWidth(), Integer.MAX_VALUE).loadBitmap(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public final void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Bitmap bitmap = (Bitmap) resource;
                    // Loading is asynchronous, so the view may have detached by the time it
                    // finishes. In that case nothing is uploaded or saved.
                    if (isViewDetached())
                        return;
                    if (bitmap == null) {
                        // A null bitmap is replaced with the decoded launcher icon so the save can
                        // still go ahead.
                        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    }

                    // isSave is true, so uploadAvatar takes the full save path once the avatar URL
                    // is stored.
                    uploadAvatar(Observable.just(bitmap).map(new AvatarBitmapSaver(ProfileEditPresenter.this)), nickname, sex, true);
                }

                // falls back to the launcher icon
                @Override
                public final void onLoadFailed(@Nullable Drawable errorDrawable) {

                    if (isViewDetached())
                        return;
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    uploadAvatar(Observable.just(bitmap).map(new AvatarBitmapSaver(ProfileEditPresenter.this)), nickname, sex, true);

                }
            });
        } else {
            // Used when the user already has an avatar or there is no WifiUser head image to use.
            // Only the nickname and gender are sent.
            HttpRequestHelper.subscribeWithCallback(updateUser(null, nickname, sex), new BaseCallback(this) {
                @Override
                public final void onResponse(Object ob) {
                    User u = (User) ob;
                    // This path stores the user the same way as uploadAvatar's isSave branch, but
                    // it does not replace the presenter's user field.
                    AppSettings.saveUser(u);
                    SessionManager.setCurrentUser(u);
                    if (SessionManager.getToken() != null) {
                        AppSettings.saveLoginToken(SessionManager.getToken());
                    }
                    RxBus.getInstance().post(new UserHolder(u));

                    if (mView != null) {
                        mView.onProfileSaved();
                    }
                }
            });
        }
    }

}
