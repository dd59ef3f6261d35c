/*
 * Declares the application-scoped message graph, which depends on AppComponent for shared objects
 * and on ServiceModule for its own. Activities and fragments obtain subcomponents by passing the
 * modules each needs, with the channel screen also passing a ChannelInfoModule. SyncManager is
 * filled directly through inject.
 */
package com.belrerex.wemeet.message.di.component;

import com.belrerex.wemeet.basecomm.di.component.AppComponent;
import com.belrerex.wemeet.basecomm.di.module.ActivityModule;
import com.belrerex.wemeet.basecomm.di.module.FragmentModule;
import com.belrerex.wemeet.basecomm.di.scope.PerApp;
import com.belrerex.wemeet.message.di.ChannelInfoModule;
import com.belrerex.wemeet.message.di.ServiceModule;
import com.belrerex.wemeet.message.sync.SyncManager;

import dagger.Component;

@PerApp
@Component(dependencies = AppComponent.class, modules = ServiceModule.class)
public interface MessageComponent {

    ChannelSubcomponent channelSubcomponent(
            ActivityModule module , ChannelInfoModule channelInfoModule);

    FriendsSubcomponent friendsSubcomponent(ActivityModule module);

    FragmentSubcomponent fragmentSubcomponent(FragmentModule fragmentModulePage);

    void inject(SyncManager mSyncManager);
}
