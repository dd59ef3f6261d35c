/*
 * Child graph for the main activity, built from one ActivityModule; injectMain, its only method,
 * fills the activity's injected presenter fields.
 */
package com.belrerex.wemeet.home.di;

import com.belrerex.wemeet.basecomm.di.module.ActivityModule;
import com.belrerex.wemeet.basecomm.di.scope.PerActivity;
import com.belrerex.wemeet.home.ui.MainActivity;

import dagger.Subcomponent;

/**
 * Description:MainActivity subcomponent
 */
@PerActivity @Subcomponent(modules={ActivityModule.class}) public abstract interface MainSubcomponent
{
  public abstract void injectMain(MainActivity mainActivity);
}
