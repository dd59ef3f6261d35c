/*
 * Declares one per-fragment graph that can fill MessageFragment, PulseFragment and
 * AnecdoteFragment. Each inject overload sets only that fragment's fields, and each graph needs a
 * FragmentModule from the caller.
 */
package com.belrerex.wemeet.message.di.component;

import com.belrerex.wemeet.basecomm.di.module.FragmentModule;
import com.belrerex.wemeet.basecomm.di.scope.PerFragment;
import com.belrerex.wemeet.message.ui.AnecdoteFragment;
import com.belrerex.wemeet.message.ui.MessageFragment;
import com.belrerex.wemeet.message.ui.PulseFragment;

import dagger.Subcomponent;

@PerFragment
@Subcomponent(modules = FragmentModule.class)
public interface FragmentSubcomponent {

    void inject(MessageFragment mFragment);
    void inject(PulseFragment mFragment);
    void inject(AnecdoteFragment mFragment);
}
