/*
 * Declares user relationship and profile requests. Most methods take a ResponseCallback and return
 * the Disposable of the running request, so a caller can cancel it. The last two instead return
 * Observables that the caller subscribes to and composes. FileUploaderImpl uses fetchFileTokens as
 * the first step of its uploads.
 */
package com.belrerex.wemeet.basecomm.mvp.contract;

import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.ClientSettings;
import com.belrerex.wemeet.basecomm.entity.Recommendation;
import com.belrerex.wemeet.basecomm.entity.Relationship;
import com.belrerex.wemeet.basecomm.entity.RelationshipMayError;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.basecomm.upload.FileTokenMappings;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public interface UserRelationContract {

    Disposable followUser(String targetUserId, ResponseCallback<Relationship> callback);

    Disposable unfollowUser(String targetUserId, ResponseCallback<Relationship> callback);

    Disposable blockUser(String targetUserId, ResponseCallback<Relationship> callback);

    Disposable unblockUser(String targetUserId, ResponseCallback<Relationship> callback);

    /**
     * page selects which page of the list to load; the page size is set by the implementation, not
     * by the caller.
     */
    Disposable fetchFollowings(String myUserId, int page, ResponseCallback<BasePageBean<UserShipBrief>> callback);

    Disposable fetchFollowers(String myUserId, int page, ResponseCallback<BasePageBean<UserShipBrief>> callback);

    Disposable fetchRecommendations(String myUserId, int page, ResponseCallback<Recommendation> callback);

    /**
     * sortType is boxed, so a caller can pass null instead of a sort order.
     */
    Disposable searchUsers(String keywords, Integer sortType, int page, ResponseCallback<BasePageBean<UserShipBrief>> callback);

    /**
     * Looks up relationships for many users in one request; the result map has String keys and
     * RelationshipMayError values.
     */
    Disposable fetchRelationships(List<String> targetUserIds, ResponseCallback<Map<String,RelationshipMayError>> mapResponseCallback);

    Disposable fetchUserProfile(String userId, ResponseCallback<User> callback);



    Observable<ClientSettings> fetchClientSettings();

    Observable<FileTokenMappings> fetchFileTokens(List<String> filenames);


}
