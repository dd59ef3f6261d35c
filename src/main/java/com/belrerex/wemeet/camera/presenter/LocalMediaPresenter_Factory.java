/*
 * A Dagger Factory that builds a new LocalMediaPresenter on every get(). The constructor builds
 * the selection, then the members injector supplies the context. Instances are only made through
 * create.
 */
package com.belrerex.wemeet.camera.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class LocalMediaPresenter_Factory implements Factory<LocalMediaPresenter> {
  private final MembersInjector<LocalMediaPresenter> membersInjector;
  
  /**
   * The assert only runs when Java assertions are enabled.
   */
  private LocalMediaPresenter_Factory(MembersInjector<LocalMediaPresenter> membersInjector) {  assert membersInjector != null;
  this.membersInjector = membersInjector;
  }
  
  @Override
  public LocalMediaPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new LocalMediaPresenter());
  }
  
  public static Factory<LocalMediaPresenter> create(MembersInjector<LocalMediaPresenter> membersInjector) {
      return new LocalMediaPresenter_Factory(membersInjector);
  }
}
