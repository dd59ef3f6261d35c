/*
 * Contract for getting the Balance, which holds the WebSocket address, for an access token.
 */
package com.belrerex.wemeet.push.domain;

import com.belrerex.wemeet.push.bean.Balance;

import io.reactivex.Observable;

public interface BalanceRepository {

  Observable<Balance> fetchBalance(String accessToken);
}
