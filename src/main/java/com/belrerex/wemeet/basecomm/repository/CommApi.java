package com.belrerex.wemeet.basecomm.repository;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.ClientSettings;
import com.belrerex.wemeet.basecomm.entity.Recommendation;
import com.belrerex.wemeet.basecomm.entity.Relationship;
import com.belrerex.wemeet.basecomm.entity.RelationshipMayError;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.entity.UserShipBrief;
import com.belrerex.wemeet.basecomm.entity.Version;
import com.belrerex.wemeet.basecomm.network.HttpResult;
import com.belrerex.wemeet.basecomm.upload.FileTokenMappings;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Common API definitions.
 */

public interface CommApi {

    /**
     * Get client version info
     */
    @GET("client/version")
    Observable<HttpResult<Version>> checkVersion();

    /**
     * Request upload tokens for the given file names.
     */
    @FormUrlEncoded
    @POST("files/uploadtokens")
    Observable<HttpResult<FileTokenMappings>> uploadToken(@Field("filenames") List<String> filenames);

    /**
     * Posts content to the sensitive-word endpoint. No data comes back, only the HttpResult
     * status.
     */
    @FormUrlEncoded
    @POST("client/sensitive_word")
    Observable<HttpResult<Void>> check(@Field("content") String content);

    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Header("Range") String range, @Url String url);

    /**
     * Form-encoded report. entry_id and type go as decimal text, and be_reported_uid is sent as
     * given.
     */
    @FormUrlEncoded
    @POST("reports")
    Observable<HttpResult<Void>> report(@Field("entry_id") int entryId,
                               @Field("type") int type,
                               @Field("be_reported_uid") String beReportedUserId,
                               @Field("reason") String reason);

    /**
     * Get recommendation VO
     */
    @GET("users/recommendation")
    Observable<HttpResult<Recommendation>> getRecommendation(@Query("seed") String seed,
                                                    @Query("offset") int offset,
                                                    @Query("limit") int limit);

    /**
     * get user profile.
     */
    @GET("users/{uid}/profile")
    Observable<HttpResult<User>> getUserProfile(@Path("uid") String userId);

    /**
     * get follower list of specified user
     *
     * @param userId  id
     * @param seek    默认offset
     * @param limited 默认limit
     * @return data
     */
    @GET("users/{userId}/followers")
    Observable<HttpResult<BasePageBean<UserShipBrief>>> getUserFollowers(@Path("userId") String userId,
                                                                @Query("offset") int seek,
                                                                @Query("limit") int limited);

    /**
     * get following list of specified user
     *
     * @param userId  id
     * @param seek    默认offset
     * @param limited 默认limit
     * @return data
     */
    @GET("users/{userId}/followings")
    Observable<HttpResult<BasePageBean<UserShipBrief>>> getUserFollowings(@Path("userId") String userId,
                                                                 @Query("offset") int seek,
                                                                 @Query("limit") int limited);

    /**
     * follow user
     *
     * @param userId uid of user to follow
     * @return data
     */
    @PUT("users/self/followings/{uid}")
    Observable<HttpResult<Relationship>> userFollow(@Path("uid") String userId);

    /**
     * unfollow user
     *
     * @param userId uid of user to be unfollowed
     * @return data
     */
    @DELETE("users/self/followings/{uid}")
    Observable<HttpResult<Relationship>> userUnFollow(@Path("uid") String userId);

    /**
     * Follow a list of users.
     *
     * @param userIds ids
     * @return id -- follow result
     */
    @FormUrlEncoded
    @POST("users/self/followings")
    Observable<HttpResult<Map<String, RelationshipMayError>>> usersFollow(@Field("user_uid") List<String> userIds);


    /**
     * user block
     *
     * @param blackId the id of user want to block
     * @return relationship
     */
    @PUT("users/self/blockings/{uid}")
    Observable<HttpResult<Relationship>> blockUser(@Path("uid") String blackId);

    /**
     * user unblock
     *
     * @param blackId the id of user want to unblock
     * @return relationship
     */
    @DELETE("users/self/blockings/{uid}")
    Observable<HttpResult<Relationship>> unBlockUser(@Path("uid") String blackId);

    /**
     * search users.
     *
     * @param searchKey search key
     * @param realtime  realtime filter, or null
     * @param gender    gender filter, or null
     * @param seek      current offset
     * @param limited   limited
     * @return data
     */
    @GET("users/search")
    Observable<HttpResult<BasePageBean<UserShipBrief>>> searchUsers(@Query("q") String searchKey,
                                                           @Query("rt") Integer realtime,
                                                           @Query("gender") Integer gender,
                                                           @Query("offset") int seek,
                                                           @Query("limit") int limited);

    /**
     * get client settings
     */
    @GET("client/settings")
    Observable<HttpResult<ClientSettings>> clientSettings();

    /**
     * Same endpoint as the overload below, plus the referring page sent as the _from query
     * parameter; a null referringPage leaves it out. Retrofit rejects a null key or value in the
     * field map.
     */
    @FormUrlEncoded
    @POST("analytics/{action}/{doc}")
    Observable<HttpResult<Void>> postAnalyticsReport(@Path("action") String action,
                                            @Path("doc") String doc,
                                            @Query("_from") String referringPage,
                                            @FieldMap Map<String, String> params);

    /**
     * Variant without _from. Each map entry becomes one form field; a null key or value is
     * rejected by Retrofit.
     */
    @FormUrlEncoded
    @POST("analytics/{action}/{doc}")
    Observable<HttpResult<Void>> postAnalyticsReport(@Path("action") String action,
                                            @Path("doc") String doc,
                                            @FieldMap Map<String, String> params);

    /**
     * All five values go as plain form text, so the caller must format time and serialize params
     * before the call.
     */
    @FormUrlEncoded
    @POST("analytics/behavior")
    Observable<HttpResult<Void>> postAnalyticsBehavior(@Field("action") String action,
                                              @Field("page") String page,
                                              @Field("trigger") String trigger,
                                              @Field("time") String time,
                                              @Field("params") String params);
}
