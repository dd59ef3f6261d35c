/*
 * Enum singleton factory that builds a new ChannelMessageRepository on each get(); create() hands
 * back the one shared INSTANCE.
 */
package com.belrerex.wemeet.message.helper;

import dagger.internal.Factory;

public enum MessageDbInteractor_Factory implements Factory<ChannelMessageRepository> {
  INSTANCE;

  @Override
  public ChannelMessageRepository get() {
    return new ChannelMessageRepository();
  }

  public static Factory<ChannelMessageRepository> create() {
    return INSTANCE;
  }
}
