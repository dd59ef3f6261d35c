/*
 * Retrofit interface for the push endpoints. One call looks up the WebSocket address, returned as
 * a Balance inside an HttpResult. The other sends the device push token to the server, with the
 * push type and token placed in the URL path.
 */
package com.belrerex.wemeet.push.repository;

import com.belrerex.wemeet.basecomm.network.HttpResult;
import com.belrerex.wemeet.push.bean.Balance;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 推送接口
 */
public interface WsApi {
  /**
   * The token is sent as the atn query parameter.
   */
  @GET("ws/lookup")
  Observable<HttpResult<Balance>> getWebSocketUrl(@Query("atn") String token);

  // 向服务器提交 push token
  @PUT("ws/{push_type}/token/{push_token}")
  Observable<HttpResult<Void>> submitPushToken(@Path("push_type") String type,
      @Path("push_token") String pushToken, @Query("atn") String clock);
}
