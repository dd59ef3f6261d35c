/*
 * Contract for user operations. The two feed queries take a ResponseCallback and return a
 * Disposable the caller can use to cancel. Login and profile update instead return Observables
 * that the caller subscribes to and schedules itself.
 */
package com.belrerex.wemeet.user.service;

import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.FeedBried;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.user.entity.WifiLoginResult;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public interface UserService {
    /**
     * 获取指定用户动态列表
     */
    Disposable getFeedsByUser(String uid, int currentUid, int page, ResponseCallback<BasePageBean<FeedBried>> callback);

    /**
     * 获取指定用户赞过的动态列表
     */
    Disposable getFeedsByUserLiked(String uid, int page, ResponseCallback<BasePageBean<FeedBried>> callback);

    /**
     * wifi万能钥匙登录
     */
    Observable<WifiLoginResult> wifiLogin(String accountId, String password, String type);

    /**
     * 修改用户个人资料
     */
    Observable<User> updateUserProfile(String uid, String nickname, String signature, String birthday, String location, String avatar);
}
