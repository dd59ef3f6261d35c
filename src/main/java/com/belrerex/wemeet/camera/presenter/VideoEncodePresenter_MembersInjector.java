/*
 * A Dagger MembersInjector for VideoEncodePresenter that passes the instance and the context
 * provider to PresenterInjector.injectContext. VideoEncodePresenter_Factory runs it right after
 * construction.
 */
package com.belrerex.wemeet.camera.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoEncodePresenter_MembersInjector implements MembersInjector<VideoEncodePresenter> {
  private final Provider<Context> contextProvider;
  
  /**
   * The assert on contextProvider only runs when Java assertions are enabled.
   */
  private VideoEncodePresenter_MembersInjector(Provider<Context> contextProvider) {  assert contextProvider != null;
  this.contextProvider = contextProvider;
  }
  
  @Override
  public void injectMembers(VideoEncodePresenter instance) {
    // A null instance fails fast with NullPointerException, before the context provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    PresenterInjector.injectContext(instance, contextProvider);
  }
  
  public static MembersInjector<VideoEncodePresenter> create(Provider<Context> contextProvider) {
      return new VideoEncodePresenter_MembersInjector(contextProvider);
  }
}
