/*
 * Retrofit interface declaring the common backend endpoints: upload tokens, analytics, file
 * download, version check, recommendations, profiles, search, follower lists, blocking,
 * sensitive-word checks, reports and follow changes. Every method returns an RxJava Observable.
 * All but downloadFile wrap the payload in HttpResult. Relative paths resolve against the Retrofit
 * base URL, while downloadFile takes a full URL through @Url.
 */
package com.belrerex.wemeet.basecomm.repository;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.Recommendation;
import com.belrerex.wemeet.basecomm.entity.Relationship;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.entity.UserBrief;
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

public interface CommService {

    @POST("files/uploadtokens")
    @FormUrlEncoded
    Observable<HttpResult<FileTokenMappings>> uploadToken(@Field("filenames") List<String> filenames);

    @POST("analytics/behavior")
    @FormUrlEncoded
    Observable<HttpResult<Void>> postAnalyticsBehavior(@Field("action") String action,
                                      @Field("page") String page,
                                      @Field("trigger") String trigger,
                                      @Field("params") String params
    );

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Header("Range") String bytes,
                                 @Url String url
    );

    @GET("client/version")
    Observable<HttpResult<Version>> checkVersion();

    /**
     * Both path segments are filled from the arguments, and each data entry becomes a form field.
     */
    @FormUrlEncoded
    @POST("analytics/{action}/{doc}")
    Observable<HttpResult<Void>> postAnalyticsReport(@Path("action") String action,
                                    @Path("doc") String docId,
                                    @FieldMap Map<String, String> data
    );

    /**
     * offset and limit are primitives, so they are always sent; seed is dropped when null.
     */
    @GET("users/recommendation")
    Observable<HttpResult<Recommendation>> getRecommendation(@Query("seed") String seed,
                                        @Query("offset") int offset,
                                        @Query("limit") int limit);

    @GET("users/{uid}/profile")
    Observable<HttpResult<User>> getUserProfile(@Path("uid") String uid);

    @GET("users/search")
    Observable<HttpResult<BasePageBean<UserShipBrief>>> searchUsers(@Query("q") String query,
                                                   @Query("rt") Integer range,
                                                   @Query("gender") Integer gender,
                                                   @Query("offset") int offset,
                                                   @Query("limit") int limit);


    @GET("users/{userId}/followers")
    Observable<HttpResult<BasePageBean<UserShipBrief>>> getUserFollowers(@Path("userId") String userId,
                                                        @Query("offset") int offset,
                                                        @Query("limit") int limit);

    @GET("users/{userId}/followings")
    Observable<HttpResult<BasePageBean<UserShipBrief>>> getUserFollowings(@Path("userId") String userId,
                                                         @Query("offset") int offset,
                                                         @Query("limit") int limit);

    /**
     * Same path as unBlockUser: PUT blocks, DELETE unblocks, and both return the updated
     * Relationship.
     */
    @PUT("users/self/blockings/{uid}")
    Observable<HttpResult<Relationship>> blockUser(@Path("uid") String uid);

    @DELETE("users/self/blockings/{uid}")
    Observable<HttpResult<Relationship>> unBlockUser(@Path("uid") String uid);

    @GET("users/self/blockings")
    Observable<HttpResult<BasePageBean<UserBrief>>> getBlackUsers(@Query("offset") int offset,
                                                 @Query("limit") int limit);

    /**
     * The text to check is sent as the form field content, and only the HttpResult status comes
     * back.
     */
    @POST("client/sensitive_word")
    @FormUrlEncoded
    Observable<HttpResult<Void>> check(@Field("content") String checkContent);

    /**
     * entry_id and type are ints, so they are always sent, while be_reported_uid and reason are
     * strings.
     */
    @FormUrlEncoded
    @POST("reports")
    Observable<HttpResult<Void>> report(@Field("entry_id") int entryId,
                       @Field("type") int type,
                       @Field("be_reported_uid") String be_reported_uid,
                       @Field("reason") String reason
    );

    /**
     * PUT follows and the matching DELETE unfollows; both return the resulting Relationship.
     */
    @PUT("users/self/followings/{uid}")
    Observable<HttpResult<Relationship>> userFollow(@Path("uid") String uid);

    @DELETE("users/self/followings/{uid}")
    Observable<HttpResult<Relationship>> userUnFollow(@Path("uid") String uid);
}
