/*
 * Implements each relationship and profile request as a single CommApi call. The callback methods
 * hand the call to HttpRequestHelper.subscribeHttp and return its Disposable. fetchClientSettings
 * and fetchFileTokens instead map the raw result through HttpResultMapper and leave subscription
 * to the caller, which is how FileUploaderImpl chains token fetching into uploads. Every paged
 * request asks for 20 items per page.
 */
package com.belrerex.wemeet.basecomm.mvp.impl;

import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.ClientSettings;
import com.belrerex.wemeet.basecomm.entity.Recommendation;
import com.belrerex.wemeet.basecomm.entity.Relationship;
import com.belrerex.wemeet.basecomm.entity.RelationshipMayError;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;
import com.belrerex.wemeet.basecomm.network.HttpResultMapper;
import com.belrerex.wemeet.basecomm.repository.CommApi;
import com.belrerex.wemeet.basecomm.upload.FileTokenMappings;
import com.belrerex.wemeet.basecomm.utils.HttpRequestHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public final class UserRelationImpl implements UserRelationContract {

    /**
     * The only dependency; every method delegates to it.
     */
    private CommApi api;

    @Inject
    public UserRelationImpl(CommApi api) {
        this.api = api;
    }

    /**
     * Follow, unfollow, block and unblock each deliver a Relationship through the callback.
     */
    @Override
    public final Disposable followUser(String targetUserId, ResponseCallback<Relationship> callback) {
        return HttpRequestHelper.subscribeHttp(api.userFollow(targetUserId), callback);
    }

    @Override
    public final Disposable unfollowUser(String targetUserId, ResponseCallback<Relationship> callback) {
        return HttpRequestHelper.subscribeHttp(api.userUnFollow(targetUserId), callback);
    }

    @Override
    public final Disposable blockUser(String targetUserId, ResponseCallback<Relationship> callback) {
        return HttpRequestHelper.subscribeHttp(api.blockUser(targetUserId), callback);
    }

    @Override
    public final Disposable unblockUser(String targetUserId, ResponseCallback<Relationship> callback) {
        return HttpRequestHelper.subscribeHttp(api.unBlockUser(targetUserId), callback);
    }

    @Override
    public final Disposable fetchFollowings(String myUserId, int page, ResponseCallback<BasePageBean<UserShipBrief>> callback) {
        // The page size is fixed at 20, so a caller cannot request larger pages. page is sent
        // unchanged, with no range check here.
        return HttpRequestHelper.subscribeHttp(api.getUserFollowings(myUserId, page, 20), callback);
    }

    @Override
    public final Disposable fetchFollowers(String myUserId, int page, ResponseCallback<BasePageBean<UserShipBrief>> callback) {
        return HttpRequestHelper.subscribeHttp(api.getUserFollowers(myUserId, page, 20), callback);
    }

    @Override
    public final Disposable fetchRecommendations(String myUserId, int page, ResponseCallback<Recommendation> callback) {
        return HttpRequestHelper.subscribeHttp(api.getRecommendation(myUserId, page, 20), callback);
    }


    @Override
    public final Disposable searchUsers(String keywords, Integer sortType, int page, ResponseCallback<BasePageBean<UserShipBrief>> callback) {
        // sortType may be null and is forwarded as is; the third argument to searchUsers is always
        // null here.
        return HttpRequestHelper.subscribeHttp(api.searchUsers(keywords, sortType, null, page, 20), callback);
    }

    @Override
    public final Disposable fetchRelationships(List<String> targetUserIds, ResponseCallback<Map<String, RelationshipMayError>> callback) {
        // One request covers all the given ids, rather than one request per user.
        return HttpRequestHelper.subscribeHttp(api.usersFollow(targetUserIds), callback);
    }

    @Override
    public final Observable<ClientSettings> fetchClientSettings() {
        // Unlike the callback methods, this returns the mapped Observable without subscribing;
        // HttpResultMapper converts the API result into ClientSettings.
        return api.clientSettings().map(new HttpResultMapper<ClientSettings>());
    }

    @Override
    public final Observable<FileTokenMappings> fetchFileTokens(List<String> filenames) {
        // FileUploaderImpl depends on this call. requestFileTokens and fetchFileToken both chain
        // from it, and fetchFileToken reads only the first mapping returned.
        return api.uploadToken(filenames).map(new HttpResultMapper<FileTokenMappings>());
    }

   @Override
    public final Disposable fetchUserProfile(String userId, ResponseCallback<User> callback) {
        // Profile lookup follows the same subscribeHttp pattern as the other callback methods.
        return HttpRequestHelper.subscribeHttp(api.getUserProfile(userId), callback);
    }
}
