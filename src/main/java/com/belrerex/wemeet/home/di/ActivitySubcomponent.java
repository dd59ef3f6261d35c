package com.belrerex.wemeet.home.di;

import com.belrerex.wemeet.basecomm.di.module.FragmentModule;
import com.belrerex.wemeet.basecomm.di.scope.PerFragment;

import dagger.Subcomponent;

/**
 * Description:ActivtiySubcomponent
 */

@PerFragment
@Subcomponent(modules = FragmentModule.class)
public abstract interface ActivitySubcomponent {}
