/*
 * Declares the home module's application-scoped graph, which takes shared objects from the base
 * application component and adds FeedApiModule. Each factory method opens a child graph for one
 * screen and takes that screen's modules as arguments, so every activity or fragment gets its own
 * child rather than a shared one.
 */
package com.belrerex.wemeet.home.di;

import com.belrerex.wemeet.basecomm.di.module.ActivityModule;
import com.belrerex.wemeet.basecomm.di.module.FragmentModule;
import com.belrerex.wemeet.basecomm.di.scope.PerApp;
import com.belrerex.wemeet.home.feed.di.FeedApiModule;
import com.belrerex.wemeet.home.feed.di.FeedParamsModule;
import com.belrerex.wemeet.home.feed.di.FeedTypeModule;

import dagger.Component;

@PerApp @Component(dependencies=com.belrerex.wemeet.basecomm.di.component.AppComponent.class, modules={FeedApiModule.class}) public abstract interface AppComponent
{
  public abstract FeedDetailSubcomponent feedDetailSubcomponent(ActivityModule activityModule, FeedParamsModule feedParamsModule);

  public abstract MainSubcomponent mainSubcomponent(ActivityModule activityModule);

  public abstract FeedsSubcomponent feedsSubcomponent(FragmentModule fragmentModule, FeedTypeModule feedTypeModule);

  public abstract ActivitySubcomponent activitySubcomponent(FragmentModule fragmentModule);
}
