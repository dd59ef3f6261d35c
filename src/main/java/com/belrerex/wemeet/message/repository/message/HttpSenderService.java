/*
 * Sends one chat message over HTTP instead of a socket, returning an HttpResult of Message wrapped
 * in n.
 */
package com.belrerex.wemeet.message.repository.message;

import com.belrerex.wemeet.basecomm.network.HttpResult;
import com.belrerex.wemeet.message.entity.Message;

import io.reactivex.n;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface HttpSenderService {
    /**
     * user_id fills the chat path segment; the content type goes as form field ctt and the text as
     * m.
     */
    @FormUrlEncoded
    @POST("chat/{user_id}")
    n<HttpResult<Message>> send(
            @Path("user_id") String id,
            @Field("ctt") int content_type,
            @Field("m") String content);
}
