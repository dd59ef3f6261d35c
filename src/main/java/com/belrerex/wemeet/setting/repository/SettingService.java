/*
 * Retrofit endpoints for the signed-in account: logout, reading and changing its own settings, and
 * posting feedback text, each returning an HttpResult wrapped in n.
 */
package com.belrerex.wemeet.setting.repository;

import com.belrerex.wemeet.basecomm.network.HttpResult;
import com.belrerex.wemeet.setting.bean.SettingInfo;

import io.reactivex.n;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;

public interface SettingService {


    @GET("users/logout")
    n<HttpResult<Void>> logout();

    @GET("users/self/settings")
    n<HttpResult<SettingInfo>> getSettings();

    /**
     * The three switches are primitive ints, so every call sends all three fields; none can be
     * left out, and the reply carries SettingInfo.
     */
    @FormUrlEncoded
    @PATCH("users/self/settings")
    n<HttpResult<SettingInfo>> setSettings(@Field("comment_friend_only") int comment_friend_only, @Field("chat_friend_only") int chat_friend_only,
                                           @Field("feeds_same_city_hide") int feeds_same_city_hide);

    @FormUrlEncoded
    @POST("feedback")
    n<HttpResult<Void>> postFeedBack(@Field("content") String content);
}
