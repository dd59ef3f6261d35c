/*
 * Dagger factory that builds a new NetworkBalanceRepository on every get(), taking a WsApi from
 * the injected provider each time. The constructor is private, so instances come only from create.
 */
package com.belrerex.wemeet.push.data;

import com.belrerex.wemeet.push.repository.WsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkBalanceRepositoryFactory implements Factory<NetworkBalanceRepository> {
  private final Provider<WsApi> wsApiProvider;

  private NetworkBalanceRepositoryFactory(Provider<WsApi> wsApiProvider) {
    assert wsApiProvider != null;
    this.wsApiProvider = wsApiProvider;
  }

  @Override
  public NetworkBalanceRepository get() {
    return new NetworkBalanceRepository(wsApiProvider.get());
  }

  public static Factory<NetworkBalanceRepository> create(Provider<WsApi> wsApiProvider) {
    return new NetworkBalanceRepositoryFactory(wsApiProvider);
  }
}
