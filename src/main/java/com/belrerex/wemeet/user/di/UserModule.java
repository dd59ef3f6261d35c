/*
 * Dagger module for the user layer. provideUserApi builds the Retrofit interface from the
 * base_host Retrofit, and provideUserService wraps that API in UserServiceImpl; both are
 * app-scoped.
 */
package com.belrerex.wemeet.user.di;

import com.belrerex.wemeet.basecomm.di.scope.PerApp;
import com.belrerex.wemeet.user.repository.UserApi;
import com.belrerex.wemeet.user.service.UserService;
import com.belrerex.wemeet.user.service.impl.UserServiceImpl;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

import retrofit2.Retrofit;

@Module
public final class UserModule {
  @PerApp
  @Provides
  public final UserService provideUserService(UserApi api) {
    return new UserServiceImpl(api);
  }

  @PerApp
  @Provides
  public final UserApi provideUserApi(@Named("base_host") Retrofit retrofit) {
    return retrofit.create(UserApi.class);
  }
}
