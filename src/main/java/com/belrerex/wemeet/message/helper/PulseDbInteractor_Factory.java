/*
 * Enum singleton factory that builds a new SystemMessageHelper on each get(); create() returns the
 * shared INSTANCE.
 */
package com.belrerex.wemeet.message.helper;

import dagger.internal.Factory;

public enum PulseDbInteractor_Factory implements Factory<SystemMessageHelper> {
  INSTANCE;

  @Override
  public SystemMessageHelper get() {
    return new SystemMessageHelper();
  }

  public static Factory<SystemMessageHelper> create() {
    return INSTANCE;
  }
}
