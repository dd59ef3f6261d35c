/*
 * Declares a per-activity Dagger component that draws on AppComponent and ActivityModule and
 * injects the camera and local album activities.
 */
package com.belrerex.wemeet.camera.di.component;

import com.belrerex.wemeet.basecomm.di.component.AppComponent;
import com.belrerex.wemeet.basecomm.di.module.ActivityModule;
import com.belrerex.wemeet.basecomm.di.scope.PerActivity;
import com.belrerex.wemeet.camera.CameraActivity;
import com.belrerex.wemeet.camera.LocalAlbumActivity;

import dagger.Component;

@PerActivity
@Component(dependencies = AppComponent.class, modules = ActivityModule.class)
public interface CameraComponent {
    void injectCameraActivity(CameraActivity activity);

    void injectLocalAlbumActivity(LocalAlbumActivity activity);
}
