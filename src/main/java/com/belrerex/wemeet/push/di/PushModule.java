/*
 * Dagger module that wires the push stack. A WsApi is built from the Retrofit named ws_host, and
 * NetworkBalanceRepository wraps it as the BalanceRepository. SocketManager receives that
 * repository together with the application Context, the ws_host OkHttpClient and a
 * ContentMessageStore. Every binding carries the @PerApp scope.
 */
package com.belrerex.wemeet.push.di;

import android.content.Context;

import com.belrerex.wemeet.basecomm.di.scope.ContextLife;
import com.belrerex.wemeet.basecomm.di.scope.PerApp;
import com.belrerex.wemeet.push.domain.BalanceRepository;
import com.belrerex.wemeet.push.domain.MessageStore;
import com.belrerex.wemeet.push.data.ContentMessageStore;
import com.belrerex.wemeet.push.data.NetworkBalanceRepository;
import com.belrerex.wemeet.push.repository.WsApi;
import com.belrerex.wemeet.push.socket.SocketManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@Module
public final class PushModule {

  @PerApp
  @Provides
  public final SocketManager provideWsConnection(@ContextLife("Application") Context context,
      @Named("ws_host") OkHttpClient okHttpClient,
      BalanceRepository balanceRepository, MessageStore messageStore) {
    return new SocketManager(context, okHttpClient, balanceRepository, messageStore);
  }

  @PerApp
  @Provides
  public final MessageStore provideMessageStore(@ContextLife("Application") Context context) {
    return new ContentMessageStore(context);
  }

  @PerApp
  @Provides
  public final BalanceRepository provideBalanceRepository(WsApi wsApi) {
    return new NetworkBalanceRepository(wsApi);
  }

  @PerApp
  @Provides
  public final WsApi provideWsApi(@Named("ws_host") Retrofit retrofit) {
    // Retrofit generates the WsApi implementation from the interface's annotations.
    return retrofit.create(WsApi.class);
  }
}
