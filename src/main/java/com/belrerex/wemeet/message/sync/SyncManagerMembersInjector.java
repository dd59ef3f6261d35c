/*
 * Member injector that fills SyncManager's four injected fields from providers supplied by the
 * dependency graph.
 */
package com.belrerex.wemeet.message.sync;

import android.content.Context;

import com.belrerex.wemeet.message.interactor.MessageStream;
import com.belrerex.wemeet.message.interactor.SystemMessageStream;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncManagerMembersInjector
    implements MembersInjector<SyncManager> {
  private final Provider<Context> contextProvider;

  private final Provider<MessageSyncDispatcher> dispatcherProvider;

  private final Provider<MessageStream> listenerProvider;

  private final Provider<SystemMessageStream> handlerProvider;

  private SyncManagerMembersInjector(
      Provider<Context> contextProvider,
      Provider<MessageSyncDispatcher> dispatcherProvider,
      Provider<MessageStream> listenerProvider,
      Provider<SystemMessageStream> handlerProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert dispatcherProvider != null;
    this.dispatcherProvider = dispatcherProvider;
    assert listenerProvider != null;
    this.listenerProvider = listenerProvider;
    assert handlerProvider != null;
    this.handlerProvider = handlerProvider;
  }

  /**
   * Each field gets whatever its provider returns at call time; a null target fails fast instead
   * of partially injecting.
   */
  @Override
  public void injectMembers(SyncManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appContext = contextProvider.get();
    instance.dispatcher = dispatcherProvider.get();
    instance.messageListener = listenerProvider.get();
    instance.systemMessageHandler = handlerProvider.get();
  }

  /**
   * Static entry point the generated component uses to build the injector; the constructor's
   * asserts reject null providers when assertions are enabled.
   */
  public static MembersInjector<SyncManager> create(
      Provider<Context> contextProvider,
      Provider<MessageSyncDispatcher> dispatcherProvider,
      Provider<MessageStream> listenerProvider,
      Provider<SystemMessageStream> handlerProvider) {
    return new SyncManagerMembersInjector(
        contextProvider, dispatcherProvider, listenerProvider, handlerProvider);
  }
}
