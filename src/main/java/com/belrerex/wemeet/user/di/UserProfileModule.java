/*
 * Activity-scoped module that keeps the id and brief passed to its constructor and serves them as
 * the named user_id string and a User.
 */
package com.belrerex.wemeet.user.di;

import com.belrerex.wemeet.basecomm.di.scope.PerActivity;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.entity.UserBrief;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

@Module
public final class UserProfileModule {
  private String userId;
  private UserBrief userBrief;

  public UserProfileModule(String userId, UserBrief userBrief) {
    this.userId = userId;
    this.userBrief = userBrief;
  }

  @PerActivity
  @Provides
  @Named("user_id")
  public final String provideUserId() {
    // A null id is returned as an empty string, so this provider never hands out null.
    if (userId == null) {
      return "";
    }
    return userId;
  }

  @PerActivity
  @Provides
  public final User provideUser() {
    // With no brief a blank User is returned; otherwise one is built from the brief through
    // User.createUser.
    if (userBrief == null) {
      return new User();
    }
    return User.createUser(userBrief);
  }
}
