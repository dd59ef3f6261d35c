/*
 * Declares a fragment-scoped Dagger subcomponent, opened with a FragmentModule, whose single
 * method fills the members of a FollowRecommendFragment.
 */
package com.belrerex.wemeet.user.di.component;

import com.belrerex.wemeet.basecomm.di.module.FragmentModule;
import com.belrerex.wemeet.basecomm.di.scope.PerFragment;
import com.belrerex.wemeet.user.ui.FollowRecommendFragment;

import dagger.Subcomponent;

@PerFragment
@Subcomponent(
        modules = {FragmentModule.class}
)
public interface FollowRecommendSubcomponent {

    void injectFollowRecommend(FollowRecommendFragment fragment);
}
