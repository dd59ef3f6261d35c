/*
 * Asks the server for a websocket address: a Retrofit GET of ws/lookup passing atn as a query
 * parameter, returning an HttpResult of Balance wrapped in n.
 */
package com.belrerex.wemeet.message.repository.message;

import com.belrerex.wemeet.basecomm.network.HttpResult;
import com.belrerex.wemeet.message.entity.Balance;

import io.reactivex.n;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BalanceService {
    @GET("ws/lookup")
    n<HttpResult<Balance>> getWebSocketUrl(@Query("atn") String atn);
}
