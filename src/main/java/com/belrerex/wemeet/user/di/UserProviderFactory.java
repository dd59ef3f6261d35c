/*
 * Supplies the User binding by calling UserProfileModule.provideUser on each get. That method
 * returns a blank User when no brief was given. Preconditions.checkNotNull turns any null result
 * into a NullPointerException with a fixed message.
 */
package com.belrerex.wemeet.user.di;

import com.belrerex.wemeet.basecomm.entity.User;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserProviderFactory implements Factory<User> {
  private static final boolean $assertionsOff;

  private final UserProfileModule module;

  static {
    $assertionsOff = true;
  }

  private UserProviderFactory(UserProfileModule module) {
    if (!$assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public final User get() {
    return Preconditions.checkNotNull(
        module.provideUser(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<User> create(UserProfileModule module) {
    return new UserProviderFactory(module);
  }
}
