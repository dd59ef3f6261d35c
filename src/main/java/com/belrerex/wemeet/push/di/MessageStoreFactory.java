/*
 * Supplies a MessageStore by calling PushModule.provideMessageStore with the Context from its
 * provider each time get() runs. If the module returns null, get() throws an exception with the
 * given message. The constructor is private, so create is the only way to build one.
 */
package com.belrerex.wemeet.push.di;

import android.content.Context;

import com.belrerex.wemeet.push.domain.MessageStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MessageStoreFactory implements Factory<MessageStore> {
  private final PushModule module;
  private final Provider<Context> contextProvider;

  private MessageStoreFactory(PushModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public MessageStore get() {
    return Preconditions.checkNotNull(
        module.provideMessageStore(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MessageStore> create(PushModule module, Provider<Context> contextProvider) {
    return new MessageStoreFactory(module, contextProvider);
  }
}
