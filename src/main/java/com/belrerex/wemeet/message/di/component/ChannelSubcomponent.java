/*
 * Declares the per-activity graph for ChannelActivity, built from an ActivityModule plus a
 * ChannelInfoModule that supplies the ChannelInfo for that screen.
 */
package com.belrerex.wemeet.message.di.component;

import com.belrerex.wemeet.basecomm.di.module.ActivityModule;
import com.belrerex.wemeet.basecomm.di.scope.PerActivity;
import com.belrerex.wemeet.message.ChannelActivity;
import com.belrerex.wemeet.message.di.ChannelInfoModule;

import dagger.Subcomponent;

@PerActivity
@Subcomponent(modules = { ActivityModule.class, ChannelInfoModule.class })
public interface ChannelSubcomponent {

    void inject(ChannelActivity mActivity);
}
