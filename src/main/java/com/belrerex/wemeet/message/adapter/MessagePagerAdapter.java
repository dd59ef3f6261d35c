/*
 * Supplies a tab pager with one fragment per entry in the given type list, and titles each tab
 * with that entry's name. Fragments are built on first request and kept in a cache keyed by
 * position, so later requests for the same position return the same instance.
 */
package com.belrerex.wemeet.message.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.belrerex.wemeet.message.bean.MessageType;
import com.belrerex.wemeet.message.ui.AnecdoteFragment;
import com.belrerex.wemeet.message.ui.MessageFragment;
import com.belrerex.wemeet.message.ui.PulseFragment;

import java.util.List;

public final class MessagePagerAdapter extends FragmentStatePagerAdapter {

    private List<MessageType> types;

    private SparseArray<Fragment> fragments;

    public MessagePagerAdapter(FragmentManager fm, List<MessageType> types) {
        super(fm);
        this.types = types;
        // The cache starts sized to the page count and grows if more positions are ever stored.
        fragments = new SparseArray<>(this.types.size());
    }

    @Override
    public final int getCount() {
        return types.size();
    }

    @Override
    public final Fragment getItem(int position) {
        // A page is created only the first time its position is asked for; every later call
        // returns the cached instance.
        if (fragments.get(position) == null) {
            Fragment fragment;
            // The kind of fragment depends on position, not on the type list: 0 builds
            // AnecdoteFragment, 1 PulseFragment, 2 MessageFragment. Any other position, such as 3
            // in a four-entry list, falls back to another AnecdoteFragment.
            switch (position) {
                case 0:
                    fragment = new AnecdoteFragment();
                    break;
                case 1:
                    fragment = new PulseFragment();
                    break;
                case 2:
                    fragment = new MessageFragment();
                    break;
                default:
                    fragment = new AnecdoteFragment();
                    break;
            }
            // Each new page starts marked as hidden, and the pager raises the hint for whichever
            // page it makes current.
            fragment.setUserVisibleHint(false);
            fragments.put(position, fragment);
        }
        return fragments.get(position);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return types.get(position).getName();
    }
}
