/*
 * Application-scoped Dagger component for the music feature that depends on the shared
 * AppComponent and installs MusicModule. Its only members create the per-activity and per-fragment
 * subcomponents, each from its own module instance.
 */
package com.belrerex.wemeet.music.di.component;

import com.belrerex.wemeet.basecomm.di.component.AppComponent;
import com.belrerex.wemeet.basecomm.di.module.ActivityModule;
import com.belrerex.wemeet.basecomm.di.module.FragmentModule;
import com.belrerex.wemeet.basecomm.di.scope.PerApp;
import com.belrerex.wemeet.music.di.MusicModule;

import dagger.Component;

@PerApp
@Component(dependencies = AppComponent.class, modules = MusicModule.class)
public interface MusicAppComponent {

    MusicActivityComponent createActivityComponent(ActivityModule activityModule);

    MusicFragmentComponent createFragmentComponent(FragmentModule fragmentModule);

}
