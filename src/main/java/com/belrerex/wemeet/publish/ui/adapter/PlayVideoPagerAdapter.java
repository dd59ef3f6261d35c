/*
 * Supplies a pager with one video page per LocalFeed, each built from that work's file path.
 * FragmentStatePagerAdapter creates pages as they are needed.
 */
package com.belrerex.wemeet.publish.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belrerex.wemeet.publish.model.bean.LocalFeed;
import com.belrerex.wemeet.publish.ui.PlayVideoFragment;

import java.util.List;

/**
 * One PlayVideoFragment page per local work.
 */
public final class PlayVideoPagerAdapter extends FragmentStatePagerAdapter {

    private final List<LocalFeed> feeds;

    public PlayVideoPagerAdapter(FragmentManager fragmentManager, List<LocalFeed> feeds) {
        super(fragmentManager);
        // Keeps the caller's list itself, so later changes to it need notifyDataSetChanged.
        this.feeds = feeds;
    }

    @Override
    public Fragment getItem(int position) {
        return PlayVideoFragment.newInstance(feeds.get(position).getFeedPath());
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so getItem is never asked for one.
        return feeds == null ? 0 : feeds.size();
    }
}
