/*
 * Supplies the SocketManager by calling PushModule.provideWsConnection with four dependencies,
 * each taken from its own provider when get() runs. They are passed in the order context,
 * OkHttpClient, BalanceRepository, MessageStore, which matches the module method's parameters. If
 * the module returns null, get() throws with the given message instead of returning it.
 */
package com.belrerex.wemeet.push.di;

import android.content.Context;

import com.belrerex.wemeet.push.domain.BalanceRepository;
import com.belrerex.wemeet.push.domain.MessageStore;
import com.belrerex.wemeet.push.socket.SocketManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class WsConnectionFactory implements Factory<SocketManager> {
  private final PushModule module;
  private final Provider<Context> contextProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<BalanceRepository> balanceRepositoryProvider;
  private final Provider<MessageStore> messageStoreProvider;

  /**
   * The constructor is private, so create is the entry point. Each assert checks its provider only
   * when assertions are enabled; with them off, a null provider first fails inside get().
   */
  private WsConnectionFactory(PushModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<BalanceRepository> balanceRepositoryProvider,
      Provider<MessageStore> messageStoreProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert balanceRepositoryProvider != null;
    this.balanceRepositoryProvider = balanceRepositoryProvider;
    assert messageStoreProvider != null;
    this.messageStoreProvider = messageStoreProvider;
  }

  /**
   * Nothing is cached here: each call runs the module method, which builds a new SocketManager.
   */
  @Override
  public SocketManager get() {
    return Preconditions.checkNotNull(
        module.provideWsConnection(
            contextProvider.get(),
            okHttpClientProvider.get(),
            balanceRepositoryProvider.get(),
            messageStoreProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SocketManager> create(
      PushModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<BalanceRepository> balanceRepositoryProvider,
      Provider<MessageStore> messageStoreProvider) {
    return new WsConnectionFactory(
        module, contextProvider, okHttpClientProvider, balanceRepositoryProvider, messageStoreProvider);
  }
}
