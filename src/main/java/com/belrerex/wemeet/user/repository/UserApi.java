/*
 * Retrofit endpoints for users: a wifi code login, reading and updating a profile, and paging a
 * user's posted feeds or liked feeds. Each returns an Observable of HttpResult, and uid fills the
 * path segment of every per-user call.
 */
package com.belrerex.wemeet.user.repository;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.FeedBried;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.network.HttpResult;
import com.belrerex.wemeet.user.entity.WifiLoginResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserApi {
    /**
     * code, ts and wifisdk are all sent as string form fields, so a timestamp in ts must be
     * formatted by the caller.
     */
    @FormUrlEncoded
    @POST("users/wifi/login")
    Observable<HttpResult<WifiLoginResult>> wifiLogin(@Field("code") String code, @Field("ts") String ts, @Field("wifisdk") String wifisdk);

    @GET("users/{uid}/profile")
    Observable<HttpResult<User>> getUserProfile(@Path("uid") String uid);

    /**
     * privacy is an int and is always sent with offset and limit; the page comes back in a
     * BasePageBean of FeedBried.
     */
    @GET("users/{uid}/feeds")
    Observable<HttpResult<BasePageBean<FeedBried>>> getFeedsByUser(@Path("uid") String uid, @Query("privacy") int privacy, @Query("offset") int offset, @Query("limit") int limit);

    @GET("users/{uid}/liked/feeds")
    Observable<HttpResult<BasePageBean<FeedBried>>> getFeedsByUserLiked(@Path("uid") String uid, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Every profile field is a String; Retrofit drops null fields from the form, so only the
     * non-null values are sent in the PATCH, and avatar takes an uploaded file's uid.
     */
    @FormUrlEncoded
    @PATCH("users/{uid}/profile")
    Observable<HttpResult<User>> updateUserProfile(@Path("uid") String uid,
                                          @Field("nickname") String nickname,
                                          @Field("mood") String mood,
                                          @Field("bgimg") String bgimg,
                                          @Field("avatar") String avatarUid,
                                          @Field("gender") String sex);

}
