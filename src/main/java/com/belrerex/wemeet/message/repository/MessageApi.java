/*
 * Declares the Retrofit endpoints for messaging, each returning an RxJava Observable that wraps an
 * HttpResult: one posts a chat message to a user, the other fetches followed users' activity.
 */
package com.belrerex.wemeet.message.repository;

import com.belrerex.wemeet.basecomm.entity.Message;
import com.belrerex.wemeet.basecomm.network.HttpResult;
import com.belrerex.wemeet.message.bean.Anecdotes;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface MessageApi {

    /**
     * 发消息
     * @param userId 对方用户id
     */
    @FormUrlEncoded
    @POST("chat/{user_id}")
    Observable<HttpResult<Message>> send(@Path("user_id") String userId, @Field("ctt") int contentType, @Field("m") String message);

    @GET("users/followings/activity")
    Observable<HttpResult<Anecdotes>> getAnecdotes();

}
