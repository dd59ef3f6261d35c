/*
 * Child graph for one feed list fragment; the fragment and feed type modules given at creation
 * supply the context and the feed type string that the list presenter receives.
 */
package com.belrerex.wemeet.home.di;

import com.belrerex.wemeet.basecomm.di.module.FragmentModule;
import com.belrerex.wemeet.basecomm.di.scope.PerFragment;
import com.belrerex.wemeet.home.feed.di.FeedTypeModule;
import com.belrerex.wemeet.home.ui.fragment.FeedsFragment;

import dagger.Subcomponent;

/**
 * Description:Feeds fragment subcompoenent
 */

@PerFragment
@Subcomponent(modules={FragmentModule.class, FeedTypeModule.class})
public abstract interface FeedsSubcomponent
{
  public abstract void injectFeeds(FeedsFragment feedsFragment);
}
