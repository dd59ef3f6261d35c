/*
 * Presenter that changes the signed-in user's avatar, nickname or intro through UserService and
 * reports each result to a UserView through its own callback. An avatar change runs as one
 * Flowable: the image Uri becomes a file path, UserRelationContract returns upload tokens for it,
 * the file is uploaded synchronously with the first token, and the URL, or "" on any failure, goes
 * to ProfileUploadFilter for the profile update. ProfileUploadFilter and ProfileInfoFilter read
 * uid and userRepository from this presenter. Each request's disposable is registered with
 * addDisposable.
 */
package com.belrerex.wemeet.user.presenter;

import android.net.Uri;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.upload.FileTokenMapping;
import com.belrerex.wemeet.basecomm.upload.FileTokenMappings;
import com.belrerex.wemeet.basecomm.upload.UploadHelper;
import com.belrerex.wemeet.basecomm.utils.HttpRequestHelper;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.user.service.UserService;
import com.belrerex.wemeet.user.ui.view.UserView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.flowable.FlowableOnErrorReturn;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Presenter that uploads profile images and updates the user profile.
 */
public final class ProfileUploadPresenter extends BasePresenter<UserView> {

    /**
     * Read once at construction from SessionManager. It is "" when the session has no uid and is
     * not refreshed if the session changes later.
     */
    public String uid;
    public UserService userRepository;
    UserRelationContract service;

    @Inject
    public ProfileUploadPresenter(UserRelationContract service, UserService userRepository) {
        this.service = service;
        this.userRepository = userRepository;
        uid = SessionManager.getUid() == null ? "" : SessionManager.getUid();
    }

    public final Flowable<String> uploadImage(final Uri imageUri) {
        // Emits the Uri once per subscription, so each subscriber starts its own upload.
        Flowable flowable = Flowable.create(new FlowableOnSubscribe<Uri>() {
            @Override
            public final void subscribe(FlowableEmitter<Uri> emitter) throws Exception {
                emitter.onNext(imageUri);
                emitter.onComplete();
            }
        }, BackpressureStrategy.MISSING).flatMap(new Function() {
            @Override
            public final Object apply(Object o) throws Exception {
                Uri uri = (Uri) o;
                Logger.debug("flatMap() upload file tokens");
                List<String> fileNames = new ArrayList<>();
                fileNames.add(new File(new URI(uri.toString())).getAbsolutePath());
                return service.fetchFileTokens(fileNames).toFlowable(BackpressureStrategy.MISSING);
            }
        }).map(new Function() {
            @Override
            public final Object apply(Object o) throws Exception {
                FileTokenMappings mappings = (FileTokenMappings) o;
                Logger.debug("map() upload files according file tokens");
                // Only one file name was requested, so only the first mapping is read. Any
                // exception here also ends as "".
                FileTokenMapping mapping = (FileTokenMapping) mappings.getTokens().get(0);
                UploadOptions options = UploadHelper.createUploadOptions(mapping.getKey(), mapping.getUrl(), null);
                UploadManager uploadManager = UploadHelper.getUploadManager();

                // syncPut blocks the subscribing thread until the upload finishes. The file
                // uploaded is the one named in the mapping.
                ResponseInfo result = uploadManager.syncPut(new File(mapping.getFilename()), mapping.getKey(), mapping.getToken(), options);
                Logger.debug("uploadImage result:" + result);
                // A failed upload gives "" instead of an error, so ProfileUploadFilter drops it
                // and no response callback fires.
                if (!result.isOK()) {
                    return "";
                } else {
                    return mapping.getUrl();
                }

            }
        });
        // handle any errors and return ""
        ObjectHelper.requireNonNull("", "item is null");
        // Equivalent to onErrorReturnItem(""): the function returns "" for every Throwable, and
        // onAssembly applies any registered RxJava assembly hook.
        Function valueSupplier = Functions.justFunction("");
        ObjectHelper.requireNonNull(valueSupplier, "valueSupplier is null");
        return RxJavaPlugins.onAssembly(new FlowableOnErrorReturn(flowable, valueSupplier));
    }

    /**
     * Uploads the image, then sets it as the session user's avatar (an empty upload result updates
     * nothing).
     */
    final UserView view() {
        return mView;
    }

    public final void updateAvatar(Uri imageUri) {
        // The URL passes through ProfileUploadFilter to become the updated User, and the presenter
        // itself is passed as the RequestListener.
        addDisposable(HttpRequestHelper.subscribeWithCallback(uploadImage(imageUri).flatMap(new ProfileUploadFilter(this)).toObservable(), new ProfileUploadCallback(this, this)));
    }

    public final void updateNickname(String nickname) {
        // Only the nickname argument is set. ProfileSyncCallback stores and broadcasts the result.
        addDisposable(HttpRequestHelper.subscribeWithCallback(userRepository.updateUserProfile(uid, nickname, null, null, null, null), new ProfileSyncCallback(this, this)));
    }

    public final void updateIntro(String intro) {
        // Wrapping the intro in Flowable.just lets ProfileInfoFilter drop an empty value before
        // any request. In that case the stream completes with no response callback.
        addDisposable(HttpRequestHelper.subscribeWithCallback(Flowable.just(intro).flatMap(new ProfileInfoFilter(this)).toObservable(), new ProfileInfoCallback(this, this)));
    }

    @Override
    public final void onCreate() {

    }

}
