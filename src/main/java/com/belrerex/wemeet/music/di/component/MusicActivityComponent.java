/*
 * Activity-scoped Dagger subcomponent, created from MusicAppComponent with an ActivityModule, that
 * fills the injected fields of the cloud music, cloud player and local music activities.
 */
package com.belrerex.wemeet.music.di.component;

import com.belrerex.wemeet.basecomm.di.module.ActivityModule;
import com.belrerex.wemeet.basecomm.di.scope.PerActivity;
import com.belrerex.wemeet.music.ui.CloudMusicActivity;
import com.belrerex.wemeet.music.ui.CloudMusicPlayerActivity;
import com.belrerex.wemeet.music.ui.LocalMusicActivity;

import dagger.Subcomponent;

@PerActivity
@Subcomponent(modules = ActivityModule.class)
public interface MusicActivityComponent {

    void injectCloudMusicActivity(CloudMusicActivity activity);

    void injectPlayerActivity(CloudMusicPlayerActivity activity);

    void injectLocalActivity(LocalMusicActivity activity);

}
