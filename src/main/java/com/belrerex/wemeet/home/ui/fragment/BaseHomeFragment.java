/*
 * Base for home fragments. After super.onActivityCreated has run, it asks the home component for a
 * subcomponent built from a FragmentModule that wraps this fragment.
 */
package com.belrerex.wemeet.home.ui.fragment;

import android.os.Bundle;

import com.belrerex.wemeet.basecomm.di.module.FragmentModule;
import com.belrerex.wemeet.basecomm.mvp.BaseMVPFragment;
import com.belrerex.wemeet.home.HomeComponentProvider;

public abstract class BaseHomeFragment extends BaseMVPFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HomeComponentProvider.getComponent()
                .activitySubcomponent(new FragmentModule(this));
    }
}
