/*
 * Fragment-scoped Dagger subcomponent, created from MusicAppComponent with a FragmentModule, that
 * fills the injected fields of CloudMusicFragment.
 */
package com.belrerex.wemeet.music.di.component;

import com.belrerex.wemeet.basecomm.di.module.FragmentModule;
import com.belrerex.wemeet.basecomm.di.scope.PerFragment;
import com.belrerex.wemeet.music.ui.fragment.CloudMusicFragment;

import dagger.Subcomponent;

@PerFragment
@Subcomponent(modules = FragmentModule.class)
public interface MusicFragmentComponent {

    void injectFragment(CloudMusicFragment cloudMusicFragment);
}
