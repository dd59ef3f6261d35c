/*
 * Shows music channels as scrollable tabs over a ViewPager and lays a search overlay on top of
 * them. onCreate wires the views and pager adapter, asks ChannelsPresenter to load channels and
 * logs a page event. The presenter answers through showChannels, which adds one tab per channel
 * and hands the list to CloudPagerAdapter. Opening search adds a CloudMusicFragment to a container
 * the first time only. Submitting a query drives that fragment's presenter, and closing search
 * empties its list and hides the container. Back collapses an open search before it leaves the
 * screen.
 */
package com.belrerex.wemeet.music.ui;

import com.belrerex.wemeet.music.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.basecomm.common.EventTracker;
import com.belrerex.wemeet.basecomm.ui.widget.CommSearchView;
import com.belrerex.wemeet.basecomm.utils.VideoParamsHelper;
import com.belrerex.wemeet.comm.ScreenUtils;
import com.belrerex.wemeet.music.adapter.CloudPagerAdapter;
import com.belrerex.wemeet.music.di.component.MusicActivityComponent;
import com.belrerex.wemeet.music.entity.MusicChannel;
import com.belrerex.wemeet.music.entity.MusicChannels;
import com.belrerex.wemeet.music.presenter.ChannelsPresenter;
import com.belrerex.wemeet.music.ui.fragment.CloudMusicFragment;
import com.belrerex.wemeet.music.ui.view.MusicChannelsView;

import java.util.List;

import javax.inject.Inject;

public class CloudMusicActivity extends BaseMusicActivity implements CommSearchView.OnSearchViewListener, MusicChannelsView {

    /**
     * Filled by injectComponent and attached to this view there, so it is null before injection.
     */
    @Inject
    ChannelsPresenter channelPresenter;

    private ViewPager viewPager;
    private CommSearchView searchView;
    private TabLayout tabLayout;
    private FrameLayout searchContainer;
    private CloudPagerAdapter pagerAdapter;
    /**
     * Value of the intent's "from" extra, possibly null; it is passed to the pager adapter and to
     * the tracking event.
     */
    private String fromSource = null;
    /**
     * Created lazily by onSearchOpened and reused for every later search.
     */
    private CloudMusicFragment searchFragment;

    @Override
    protected void injectComponent(MusicActivityComponent component) {
        component.injectCloudMusicActivity(this);
        // attachView must come after the inject call, because channelPresenter is null until the
        // component fills it.
        channelPresenter.attachView(this);
    }

    @Override
    public void showChannels(MusicChannels channels) {
        // A null or empty channel list shows the empty-state message and returns before any tab or
        // adapter change.
        if (channels.getItems() == null || channels.getItems().isEmpty()) {
            showEmptyState(getContentView(), R.id.cloud_music_search_layout, 0, getString(R.string.cloud_music_empty), null);
            return;
        }

        List<MusicChannel> channelList = channels.getItems();
        // tabLayout is null if this callback arrives before onCreate has looked up the views, and
        // then nothing is added.
        if (tabLayout != null && channelList != null && channelList.size() > 0) {
            // Scrollable mode lets a long channel list run past the screen width instead of
            // squeezing the tabs.
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            for (MusicChannel channel : channelList) {
                tabLayout.addTab(tabLayout.newTab().setText(channel.getName()));
            }
            pagerAdapter.channelId = fromSource;
            // Clearing before addAll makes the adapter hold exactly this channel list rather than
            // adding to an earlier one.
            pagerAdapter.channels.clear();
            pagerAdapter.channels.addAll(channelList);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onQueryChanged() {
        return false;
    }

    @Override
    public boolean onQuerySubmitted(String query) {
        // If search was never opened there is no fragment, so the query is dropped.
        if (searchFragment != null) {
            // Storing the query as the fragment's playlistId comes before loadPage, which then
            // requests page 0 for it while the refresh spinner shows.
            searchFragment.playlistId = query;
            searchFragment.refreshLayout.setRefreshing(true);
            searchFragment.musicPresenter.loadPage(query, 0);
        }
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_music);
        titleView.setText(getString(R.string.cloud_music));
        ScreenUtils.applyStatusBar(this);

        // Read before the adapter and the tracking event use it.
        fromSource = getIntent().getStringExtra("from");
        viewPager = findViewById(R.id.cloud_music_activity_vp);
        tabLayout = findViewById(R.id.cloud_music_activity_tab);
        searchView = findViewById(R.id.cloud_music_activity_search);
        searchContainer = findViewById(R.id.cloud_music_search_content);
        searchView.setOnSearchViewListener(this);

        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter = new CloudPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Keeps three channel pages on each side of the current one alive, so nearby tabs are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(3);

        // Called only after pagerAdapter exists, because showChannels writes into it.
        channelPresenter.loadChannels();

        // The page event records where the user came from together with the current session id.
        JSONObject pageTrack = new JSONObject();
        pageTrack.put("music_from", fromSource);
        String sid = VideoParamsHelper.getSessionId();
        pageTrack.put("sid", sid);
        EventTracker.track("camera", "cloud_musics", "camera_cloudmusics_page", pageTrack);
    }

    @Override
    protected int getPageType() {
        return 4;
    }

    @Override
    protected int getBackIconRes() {
        return R.drawable.icon_close_black;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public boolean onSearchOpened() {
        // The fragment is added only once, and later opens just show the container again.
        if (searchFragment == null) {
            searchFragment = new CloudMusicFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.cloud_music_search_content, searchFragment);
            // commitAllowingStateLoss lets the commit go through even after the activity state has
            // been saved, at the cost of losing this transaction if the activity is restored.
            transaction.commitAllowingStateLoss();
        }
        searchContainer.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean onSearchClosed() {
        // Clearing playlistId and the adapter means a reopened search starts empty instead of
        // showing old results.
        if (searchFragment != null) {
            searchFragment.playlistId = null;
            searchFragment.adapter.clear();
            searchFragment.adapter.notifyDataSetChanged();
        }
        searchContainer.setVisibility(View.GONE);
        return false;
    }

    @Override
    public void onBackPressed() {
        // An expanded search view takes the first back press.
        if (!searchView.isCollapsed()) {
            searchView.collapse();
            return;
        }
        super.onBackPressed();
    }
}
