/*
 * Builds one FeedsFragment page for each FeedType and passes it the type's code; the tab title is
 * the type's name. A null list gives zero pages.
 */
package com.belrerex.wemeet.home.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belrerex.wemeet.home.bean.FeedType;
import com.belrerex.wemeet.home.ui.fragment.FeedsFragment;

import java.util.List;

public final class FeedTypePagerAdapter extends FragmentStatePagerAdapter {

    private List<FeedType> feedTypes;

    public FeedTypePagerAdapter(final FragmentManager fm, final List<FeedType> feedTypes) {
        super(fm);
        this.feedTypes = feedTypes;
    }

    @Override
    public int getCount() {
        return feedTypes == null ? 0 : feedTypes.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Makes a new fragment each time the pager asks for this position.
        return FeedsFragment.newInstance(feedTypes.get(position).getCode());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return feedTypes.get(position).getName();
    }
}
