/*
 * Child graph for the feed detail screen, scoped to one activity; callers pass the activity and
 * feed parameter modules, then call injectFeedDetail to fill the activity's injected fields.
 */
package com.belrerex.wemeet.home.di;

import com.belrerex.wemeet.basecomm.di.module.ActivityModule;
import com.belrerex.wemeet.basecomm.di.scope.PerActivity;
import com.belrerex.wemeet.home.feed.di.FeedParamsModule;
import com.belrerex.wemeet.home.ui.FeedDetailActivity;

import dagger.Subcomponent;

/**
 * Description:FeedDetailSubcomponent
 */
@PerActivity @Subcomponent(modules={ActivityModule.class, FeedParamsModule.class}) public abstract interface FeedDetailSubcomponent
{
  public abstract void injectFeedDetail(FeedDetailActivity feedDetailActivity);
}
