/*
 * Exercises the cloud music screen against the stub server: channel tabs with one
 * CloudMusicFragment per channel, a search fragment, picking a song, and paging. start() resets
 * the music component before each launch and passes the "from" extra that decides how a pick sets
 * the edit range. page() finds a channel's fragment by the id in its "music_channel" argument, so
 * tests poll it until the pager has created that page. Song lists are read from each fragment's
 * adapter. The paging test adds songs to the stub's shared "music.songs" list and removes them
 * again afterwards.
 */
package com.belrerex.wemeet.music.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.belrerex.wemeet.AppTestBase;
import com.belrerex.wemeet.R;
import com.belrerex.wemeet.music.entity.MusicBrief;
import com.belrerex.wemeet.music.stub.SelectedMusic;
import com.belrerex.wemeet.music.ui.fragment.CloudMusicFragment;
import com.jaltabex.zmvideoedit.util.MediaEditClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CloudMusicActivityTest extends AppTestBase {

    /**
     * The component is reset before every launch so each activity builds its graph against this
     * test's app.
     */
    private static CloudMusicActivity start(String from) {
        com.belrerex.wemeet.music.MusicTestSupport.freshMusicComponent();
        Intent intent = new Intent("com.belrerex.wemeet.music.CLOUD_MUSIC");
        intent.putExtra("from", from);
        return Robolectric.buildActivity(CloudMusicActivity.class, intent).setup().get();
    }

    /**
     * Returns null until a fragment for that channel has been created and given its arguments,
     * which is why callers wait on it.
     */
    private static CloudMusicFragment page(CloudMusicActivity a, String channelId) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof CloudMusicFragment && f.getArguments() != null) {
                if (channelId.equals(((com.belrerex.wemeet.music.entity.MusicChannel)
                        f.getArguments().getParcelable("music_channel")).getId())) {
                    return (CloudMusicFragment) f;
                }
            }
        }
        return null;
    }

    private static List<String> names(CloudMusicFragment f) {
        List<String> out = new ArrayList<>();
        for (Object o : f.adapter.getItems()) out.add(((MusicBrief) o).getName());
        return out;
    }

    @Test
    public void showsChannelTabsAndPagesEachChannelsSongs() {
        CloudMusicActivity a = start("edit");
        TabLayout tabs = a.findViewById(R.id.cloud_music_activity_tab);
        // The stub serves two channels, so two tabs appear once loading finishes.
        assertTrue(idleUntil(() -> tabs.getTabCount() == 2, 5000));
        assertEquals("热门", tabs.getTabAt(0).getText().toString());
        // Channel "1" lists exactly the two songs checked below, in that order.
        assertTrue(idleUntil(() -> page(a, "1") != null && page(a, "1").adapter.getItemCount() == 2, 5000));
        assertEquals(java.util.Arrays.asList("Morning Walk", "Evening Rain"), names(page(a, "1")));
    }

    @Test
    public void searchListsTheMatchingSongs() throws Exception {
        CloudMusicActivity a = start("edit");
        a.onSearchOpened();
        // The search fragment is a private field of the activity, so it is read by reflection once
        // search is opened.
        Field f = CloudMusicActivity.class.getDeclaredField("searchFragment");
        f.setAccessible(true);
        CloudMusicFragment search = (CloudMusicFragment) f.get(a);
        // The query is submitted only after the fragment is attached and has its adapter, since
        // the results are read from that adapter.
        assertTrue(idleUntil(() -> search.isAdded() && search.adapter != null, 3000));
        a.onQuerySubmitted("piano");
        assertTrue(idleUntil(() -> search.adapter.getItemCount() == 1, 5000));
        assertEquals(java.util.Arrays.asList("Quiet Piano"), names(search));
        // a query matching nothing empties the list
        a.onQuerySubmitted("nothing-like-this");
        assertTrue(idleUntil(() -> search.adapter.getItemCount() == 0, 5000));
    }

    /** A pick from the recording screen keeps the music left after its start, at most 17 s (+5 s). */
    @Test
    public void aPickSetsTheMusicRangeAndReturnsIt() {
        for (String from : new String[]{"record", "edit"}) {
            // Each origin gets a fresh activity, because a pick finishes the one before.
            CloudMusicActivity a = start(from);
            assertTrue(idleUntil(() -> page(a, "1") != null, 5000));
            SelectedMusic picked = new SelectedMusic();
            picked.setMusicId("101");
            picked.setMusicPath("/sdcard/song.mp3");
            // A start of 20000 in a 30000 ms song leaves 10000 ms, below the 17000 ms cap.
            picked.setStartTime(20000);
            picked.setDuration(30000);
            // The pick arrives as a result with request code 10001, carried in "selected_music".
            page(a, "1").onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("selected_music", picked));
            assertTrue(idleUntil(a::isFinishing, 3000));
            assertEquals("/sdcard/song.mp3", MediaEditClient.getMusicPath());
            assertEquals(20000, MediaEditClient.getMusicStart());
            // record: 30000 - 20000 = 10000 left; edit: always 17000
            assertEquals("record".equals(from) ? 35000 : 42000, MediaEditClient.getMusicEnd());
            Intent result = Shadows.shadowOf(a).getResultIntent();
            assertNotNull(result);
            assertEquals("101", ((SelectedMusic) result.getParcelableExtra("selected_music")).getMusicId());
        }
    }

    /** A channel pages by 20: load-more appends the next page, a refresh starts again from the first. */
    @Test
    @SuppressWarnings("unchecked")
    public void loadMoreAppendsTheNextPageAndRefreshStartsOver() {
        List<com.alibaba.fastjson.JSONObject> songs = (List<com.alibaba.fastjson.JSONObject>) stub.state.get("music.songs");
        // Adds 23 songs to channel "2" with ids "91" to "923". With the channel's two existing
        // songs it then holds 25: a first page of 20 and a second of 5.
        for (int i = 1; i <= 23; i++) {
            com.alibaba.fastjson.JSONObject song = new com.alibaba.fastjson.JSONObject();
            song.put("id", "9" + i);
            song.put("name", "Extra " + i);
            song.put("artist", "Band X");
            song.put("duration", 20000);
            song.put("channels", java.util.Arrays.asList("2"));
            songs.add(song);
        }
        try {
            CloudMusicActivity a = start("edit");
            assertTrue(idleUntil(() -> page(a, "2") != null && page(a, "2").adapter.getItemCount() == 20, 5000));
            CloudMusicFragment channel = page(a, "2");
            channel.pageLoader.loadMoreListener.onLoadMore();
            assertTrue(idleUntil(() -> channel.adapter.getItemCount() == 25, 5000));
            // 25 distinct names show the second page repeats no song of the first.
            assertEquals(25, new java.util.HashSet<>(names(channel)).size());
            channel.pageLoader.refreshListener.onRefresh();
            assertTrue(idleUntil(() -> channel.adapter.getItemCount() == 20, 5000));
            // After the refresh the list is back to the first 20, again starting with the
            // channel's first song.
            assertEquals("Evening Rain", names(channel).get(0));
        } finally {
            // Removes the added songs by their "9" id prefix, so the shared stub state is as other
            // tests expect.
            songs.removeIf(song -> song.getString("id").startsWith("9"));
        }
    }
}
