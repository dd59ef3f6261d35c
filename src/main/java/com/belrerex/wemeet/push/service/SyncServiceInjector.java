/*
 * Dagger MembersInjector that fills SyncService.syncManager from a Provider. Each injectMembers
 * call takes its own provider.get(), so the provider's scope decides whether instances are shared.
 * A null target throws NullPointerException.
 */
package com.belrerex.wemeet.push.service;

import dagger.MembersInjector;

import com.belrerex.wemeet.push.socket.SocketManager;

import javax.inject.Provider;

public final class SyncServiceInjector implements MembersInjector<SyncService> {
  private final Provider<SocketManager> provider;

  private SyncServiceInjector(Provider<SocketManager> provider) {
    this.provider = provider;
  }

  public static MembersInjector<SyncService> create(Provider<SocketManager> provider) {
    return new SyncServiceInjector(provider);
  }

  @Override public final void injectMembers(SyncService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // Writing the protected field directly works because this class is in the same package as
      // SyncService.
      instance.syncManager = provider.get();
    }
  }
}
