/*
 * Member injector for WorkService: each injectMembers call sets the socketManager field to
 * whatever the provider returns at that moment.
 */
package com.belrerex.wemeet.daemon;

import dagger.MembersInjector;

import com.belrerex.wemeet.push.socket.SocketManager;

import javax.inject.Provider;

public final class WorkServiceInjector implements MembersInjector<WorkService> {
  private final Provider<SocketManager> provider;

  private WorkServiceInjector(Provider<SocketManager> provider) {
    this.provider = provider;
  }

  public static MembersInjector<WorkService> create(Provider<SocketManager> provider) {
    return new WorkServiceInjector(provider);
  }

  @Override public final void injectMembers(WorkService instance) {
    // A null service is rejected before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.socketManager = provider.get();
  }
}
