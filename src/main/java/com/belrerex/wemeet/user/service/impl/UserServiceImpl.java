/*
 * Implements UserService over the Retrofit UserApi. The feed queries pass a fixed last argument of
 * 20 and go through HttpRequestHelper.subscribeHttp, which takes the callback and returns the
 * Disposable. Login and profile update return Observables mapped by HttpResultMapper into the
 * payload type.
 */
package com.belrerex.wemeet.user.service.impl;

import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.FeedBried;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.network.HttpResultMapper;
import com.belrerex.wemeet.basecomm.utils.HttpRequestHelper;
import com.belrerex.wemeet.user.entity.WifiLoginResult;
import com.belrerex.wemeet.user.repository.UserApi;
import com.belrerex.wemeet.user.service.UserService;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import javax.inject.Inject;

public final class UserServiceImpl implements UserService {
    private UserApi userApi;

    @Inject
    public UserServiceImpl(UserApi userApi) {
        this.userApi = userApi;
    }

    @Override
    public final Disposable getFeedsByUser(String uid, int currentUid, int page, ResponseCallback<BasePageBean<FeedBried>> callback) {
        return HttpRequestHelper.subscribeHttp(userApi.getFeedsByUser(uid, currentUid, page, 20), callback);
    }

    @Override
    public final Disposable getFeedsByUserLiked(String uid, int page, ResponseCallback<BasePageBean<FeedBried>> callback) {
        return HttpRequestHelper.subscribeHttp(userApi.getFeedsByUserLiked(uid, page, 20), callback);
    }

    @Override
    public final Observable<WifiLoginResult> wifiLogin(String accountId, String password, String type) {
        // The map runs first, so doOnNext sees the mapped result and opens the database for the
        // returned user's uid. This happens before any doOnNext added by the caller, such as the
        // presenter's session update, sees the item.
        Observable<WifiLoginResult> result = userApi.wifiLogin(accountId, password, type)
                .map(new HttpResultMapper<WifiLoginResult>())
                .doOnNext(new Consumer<WifiLoginResult>() {
                    @Override public final void accept(WifiLoginResult wifiLoginResult) throws Exception {
                        BaseApplication.getInstance().initDatabase(wifiLoginResult.getUser().getUid());
                    }
                });
        return result;
    }


    @Override
    public final Observable<User> updateUserProfile(String uid, String nickname, String signature, String birthday, String location, String avatar) {
        // Mapped the same way as login but with no side effect here, so storing the returned User
        // is up to the caller.
        return userApi.updateUserProfile(uid, nickname, signature, birthday, location, avatar)
                .map(new HttpResultMapper<User>());
    }
}
