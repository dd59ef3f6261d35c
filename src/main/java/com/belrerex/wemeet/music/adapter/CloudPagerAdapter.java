/*
 * Pager adapter that creates one CloudMusicFragment per MusicChannel and titles each page with the
 * channel's name. Callers fill the public channels list and channelId directly, and each new
 * fragment takes the channelId current at the moment getItem runs.
 */
package com.belrerex.wemeet.music.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belrerex.wemeet.music.entity.MusicChannel;
import com.belrerex.wemeet.music.ui.fragment.CloudMusicFragment;

import java.util.ArrayList;
import java.util.List;

public final class CloudPagerAdapter extends FragmentStatePagerAdapter {

    public List<MusicChannel> channels = new ArrayList<>();

    public String channelId;

    public CloudPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final int getCount() {
        // A null channels list gives zero pages.
        if (channels == null) {
            return 0;
        }
        return channels.size();
    }

    @Override
    public final Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this only when it has no saved fragment for the
        // position, so a later change to channelId does not reach pages already created.
        return CloudMusicFragment.newInstance(channels.get(position), channelId);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Throws IndexOutOfBoundsException if position is beyond the end of channels.
        return channels.get(position).getName();
    }
}
