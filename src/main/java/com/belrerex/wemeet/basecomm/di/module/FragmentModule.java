/*
 * Binds one support-library fragment for a per-fragment component and exposes the fragment itself
 * plus its host activity, both as an Activity and as a Context. The two activity providers read
 * getActivity at call time, so they yield an activity only while the fragment is attached.
 */
package com.belrerex.wemeet.basecomm.di.module;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.belrerex.wemeet.basecomm.di.scope.ContextLife;
import com.belrerex.wemeet.basecomm.di.scope.PerFragment;

import dagger.Module;
import dagger.Provides;

@Module
public final class FragmentModule {
    private Fragment fragment;

    public FragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }

    @ContextLife("Activity")
    @PerFragment
    @Provides
    public final Context provideActivityContext() {
        return fragment.getActivity();
    }

    @PerFragment
    @Provides
    public final Activity provideActivity() {
        return fragment.getActivity();
    }

    @PerFragment
    @Provides
    public final Fragment provideFragment() {
        return fragment;
    }

}
