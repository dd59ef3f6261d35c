/*
 * A Dagger Factory that builds a new VideoEncodePresenter on every get(). The constructor sets the
 * initial flags, then the members injector supplies the context. Instances are only made through
 * create.
 */
package com.belrerex.wemeet.camera.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class VideoEncodePresenter_Factory implements Factory<VideoEncodePresenter> {
  private final MembersInjector<VideoEncodePresenter> membersInjector;
  
  /**
   * The assert only runs when Java assertions are enabled.
   */
  private VideoEncodePresenter_Factory(MembersInjector<VideoEncodePresenter> membersInjector) {  assert membersInjector != null;
  this.membersInjector = membersInjector;
  }
  
  @Override
  public VideoEncodePresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new VideoEncodePresenter());
  }
  
  public static Factory<VideoEncodePresenter> create(MembersInjector<VideoEncodePresenter> membersInjector) {
      return new VideoEncodePresenter_Factory(membersInjector);
  }
}
