/*
 * Requests the balancing reply through WsApi.getWebSocketUrl with the caller's access token, and
 * unwraps it into a Balance with HttpResultMapper.
 */
package com.belrerex.wemeet.push.data;

import com.belrerex.wemeet.basecomm.network.HttpResultMapper;
import com.belrerex.wemeet.push.bean.Balance;
import com.belrerex.wemeet.push.domain.BalanceRepository;
import com.belrerex.wemeet.push.repository.WsApi;

import io.reactivex.Observable;

import javax.inject.Inject;

public final class NetworkBalanceRepository implements BalanceRepository {
  public WsApi wsApi;

  @Inject
  public NetworkBalanceRepository(WsApi wsApi) {
    this.wsApi = wsApi;
  }

  @Override
  public Observable<Balance> fetchBalance(final String accessToken) {
    // No scheduler is set here, so the subscriber decides which thread runs the request.
    return wsApi.getWebSocketUrl(accessToken)
        .map(new HttpResultMapper<Balance>());
  }
}
