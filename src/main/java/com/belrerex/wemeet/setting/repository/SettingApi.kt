/*
 * Retrofit interface for the settings, logout, feedback and block-list endpoints; each call
 * returns an RxJava Observable of an HttpResult wrapper.
 */
package com.belrerex.wemeet.setting.repository

import com.belrerex.wemeet.basecomm.entity.BasePageBean
import com.belrerex.wemeet.basecomm.entity.UserBrief
import com.belrerex.wemeet.basecomm.network.HttpResult
import com.belrerex.wemeet.setting.bean.SettingInfo
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Query

interface SettingApi {
    @GET("users/self/settings")
    fun getSettings(): Observable<HttpResult<SettingInfo>>

    /**
     * The three flags are sent as form fields in a PATCH; they are Ints, not Booleans, so callers
     * pass numeric values.
     */
    @FormUrlEncoded
    @PATCH("users/self/settings")
    fun setSettings(
            @Field("comment_friend_only") comment_friend_only: Int,
            @Field("chat_friend_only") chat_friend_only: Int,
            @Field("feeds_same_city_hide") feeds_same_city_hide: Int): Observable<HttpResult<SettingInfo>>


    /**
     * The Void body means only whether the call succeeds or fails matters.
     */
    @GET("users/logout")
    fun logout(): Observable<HttpResult<Void>>

    @FormUrlEncoded
    @POST("feedback")
    fun postFeedBack(@Field("content") content : String) : Observable<HttpResult<Void>>


    /**
     * Paging uses offset and limit query parameters, e.g. offset 0 and limit 20 become
     * ?offset=0&limit=20.
     */
    @GET("users/self/blockings")
    fun getBlackUsers(@Query("offset") offset : Int,@Query("limit") limit : Int) : Observable<HttpResult<BasePageBean<UserBrief>>>
}
