/*
 * Supplies the named user id string on each get call through UserProfileModule.provideUserId. That
 * method maps a null id to an empty string, so the non-null check here only fires if the module
 * returns null some other way.
 */
package com.belrerex.wemeet.user.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserIdFactory implements Factory<String> {
  private static final boolean $assertionsOff;

  private final UserProfileModule module;

  static {
    $assertionsOff = true;
  }

  private UserIdFactory(UserProfileModule module) {
    if (!$assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public final String get() {
    return Preconditions.checkNotNull(
        module.provideUserId(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(UserProfileModule module) {
    return new UserIdFactory(module);
  }
}
