/*
 * Implements CameraComponent by building its providers once, in initialize. The application
 * context from AppComponent feeds the LocalMediaPresenter members injector. That injector feeds
 * the presenter factory, which in turn feeds the LocalAlbumActivity injector. Both Builder fields
 * must be set before construction, because initialize reads them immediately. Builder has no build
 * method, so instances come from the public two-argument constructor.
 */
package com.belrerex.wemeet.camera.di.component;

import android.content.Context;

import com.belrerex.wemeet.basecomm.di.component.AppComponent;
import com.belrerex.wemeet.basecomm.di.module.ActivityContextFactory;
import com.belrerex.wemeet.basecomm.di.module.ActivityModule;
import com.belrerex.wemeet.camera.CameraActivity;
import com.belrerex.wemeet.camera.LocalAlbumActivity;
import com.belrerex.wemeet.camera.LocalAlbumActivity_MembersInjector;
import com.belrerex.wemeet.camera.presenter.LocalMediaPresenter;
import com.belrerex.wemeet.camera.presenter.LocalMediaPresenter_Factory;
import com.belrerex.wemeet.camera.presenter.LocalMediaPresenter_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCameraComponent implements CameraComponent {
  private Provider<Context> moduleContextProvider;
  
  private Provider<Context> componentContextProvider;
  
  private MembersInjector<LocalMediaPresenter> localMediaPresenterMembersInjector;
  
  private Provider<LocalMediaPresenter> localMediaPresenterProvider;
  
  private MembersInjector<LocalAlbumActivity> localAlbumActivityMembersInjector;
  
  /**
   * The assert only runs when Java assertions are enabled; otherwise a null builder fails inside
   * initialize.
   */
  private DaggerCameraComponent(Builder builder) {  assert builder != null;
  initialize(builder);
  }
  
  /**
   * The byte argument is ignored; it only gives this public constructor a signature distinct from
   * the private one.
   */
  public DaggerCameraComponent(Builder builder, byte unused) {
    this(builder);
  }
  
  public static Builder builder() {
    return new Builder();
  }
  
  private void initialize(final Builder builder) {
  
    // DoubleCheck memoizes the provider, so the activity context is created at most once per
    // component instance.
    this.moduleContextProvider = DoubleCheck.provider(ActivityContextFactory.create(builder.appModule));
    // Captures appComponent at initialize time and asks it for the application context on every
    // get(). A null result throws NullPointerException through Preconditions.checkNotNull.
    this.componentContextProvider = new Factory<Context>() {
        private final AppComponent appComponent = builder.appComponent;
        @Override
        public Context get() {
          return Preconditions.checkNotNull(appComponent.applicationContext(), "Cannot return null from a non-@Nullable component method");
        }
      };
    this.localMediaPresenterMembersInjector =
        LocalMediaPresenter_MembersInjector.create(componentContextProvider);
    // The factory is not wrapped in DoubleCheck, so each get() builds a new presenter and each
    // injected album activity gets its own.
    this.localMediaPresenterProvider = LocalMediaPresenter_Factory.create(localMediaPresenterMembersInjector);
    this.localAlbumActivityMembersInjector = LocalAlbumActivity_MembersInjector.create(localMediaPresenterProvider);
  }
  
  @Override
  public void injectCameraActivity(CameraActivity activity) {
    // A no-op injector, so calling this leaves the activity unchanged.
    MembersInjectors.<CameraActivity>noOp().injectMembers(activity);
  }
  
  @Override
  public void injectLocalAlbumActivity(LocalAlbumActivity arg0) {
    localAlbumActivityMembersInjector.injectMembers(arg0);
  }
  
  public static final class Builder {
    public ActivityModule appModule;
    
    public AppComponent appComponent;
    
    private Builder() {  }
  }
}
