/*
 * Supplies a BalanceRepository by calling PushModule.provideBalanceRepository with a WsApi taken
 * from its provider on each get(). If the module returns null, get() throws with the given message
 * instead of returning it.
 */
package com.belrerex.wemeet.push.di;

import com.belrerex.wemeet.push.domain.BalanceRepository;
import com.belrerex.wemeet.push.repository.WsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BalanceRepositoryFactory implements Factory<BalanceRepository> {
  private final PushModule module;
  private final Provider<WsApi> wsApiProvider;

  private BalanceRepositoryFactory(PushModule module, Provider<WsApi> wsApiProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null is stored and
    // first fails when get() uses it.
    assert module != null;
    this.module = module;
    assert wsApiProvider != null;
    this.wsApiProvider = wsApiProvider;
  }

  @Override
  public BalanceRepository get() {
    return Preconditions.checkNotNull(
        module.provideBalanceRepository(wsApiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BalanceRepository> create(
      PushModule module, Provider<WsApi> wsApiProvider) {
    return new BalanceRepositoryFactory(module, wsApiProvider);
  }
}
