/*
 * Tests the local music picker against a fake media store holding one internal and two external
 * tracks. The setup fills FakeMediaStore, registers it under the "media" authority and prepares a
 * real play service; start() waits until all three tracks are listed. rows() reads the activity's
 * private adapter by reflection. In it a playing row has type 1 and is followed by a seek row of
 * type 2, while idle rows are type 0. Tapping a track toggles playback, and the done menu returns
 * the path and start and sets the edit range in MediaEditClient.
 */
package com.belrerex.wemeet.music.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.SeekBar;

import com.belrerex.wemeet.AppTestBase;
import com.belrerex.wemeet.R;
import com.belrerex.wemeet.camera.FakeMediaStore;
import com.belrerex.wemeet.music.MusicTestSupport;
import com.belrerex.wemeet.music.adapter.LocalMusicAdapter;
import com.jaltabex.zmvideoedit.util.MediaEditClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.util.List;

public class LocalMusicActivityTest extends AppTestBase {

    @Before
    public void deviceMusic() {
        // The store's rows are static, so they are cleared before each test adds its own.
        FakeMediaStore.ROWS.clear();
        FakeMediaStore.add(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                "_id", 1L, "_data", "/system/media/audio/ring.mp3", "date_added", 100L, "duration", 20000L);
        FakeMediaStore.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                "_id", 2L, "_data", "/sdcard/Music/song.mp3", "date_added", 300L, "duration", 180000L);
        FakeMediaStore.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                "_id", 3L, "_data", "/sdcard/Music/voice.wav", "date_added", 200L, "duration", 5000L);
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        MusicTestSupport.bindablePlayService();
    }

    @SuppressWarnings("unchecked")
    private static List<LocalMusicAdapter.LocalMusicItem> rows(LocalMusicActivity a) throws Exception {
        Field f = LocalMusicActivity.class.getDeclaredField("adapter");
        f.setAccessible(true);
        return ((LocalMusicAdapter) f.get(a)).getItems();
    }

    private static LocalMusicActivity start() throws Exception {
        Intent intent = new Intent("com.belrerex.wemeet.music.LOCAL_MUSIC");
        LocalMusicActivity a = Robolectric.buildActivity(LocalMusicActivity.class, intent).setup().get();
        // Any reflection failure counts as not ready, so the wait keeps polling instead of
        // failing.
        assertTrue(idleUntil(() -> {
            try {
                return rows(a).size() == 3;
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        return a;
    }

    /** Both loaders' tracks are listed; a reload of one loader replaces only its own rows. */
    @Test
    public void listsTheTracksOfBothStoragesAndAReloadReplacesOnlyItsOwn() throws Exception {
        LocalMusicActivity a = start();
        List<LocalMusicAdapter.LocalMusicItem> external = new java.util.ArrayList<>();
        for (LocalMusicAdapter.LocalMusicItem item : rows(a)) {
            // Loader 1 holds the two external tracks, which the count below confirms.
            if (item.getLoaderId() == 1) external.add(item);
        }
        assertEquals(2, external.size());
        // Handing loader 1 a single row leaves 2 rows: the internal track stays, and loader 1's
        // two rows become one.
        a.showMusicList(external.subList(0, 1), 1);
        assertEquals(2, rows(a).size());
    }

    @Test
    public void playsATappedTrackAndReturnsItsPathAndStart() throws Exception {
        LocalMusicActivity a = start();
        LocalMusicAdapter.LocalMusicItem mp3 = null;
        int position = -1;
        // Row order is not assumed; the mp3 is found by its path.
        for (int i = 0; i < rows(a).size(); i++) {
            if (rows(a).get(i).getPath().endsWith("song.mp3")) {
                mp3 = rows(a).get(i);
                position = i;
            }
        }
        a.onItemClick(mp3, position);
        // the tapped row plays, with its seek row under it
        assertEquals(4, rows(a).size());
        assertEquals(1, rows(a).get(position).type);
        assertEquals(2, rows(a).get(position + 1).type);

        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertTrue(idleUntil(a::isFinishing, 3000));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
        Intent result = Shadows.shadowOf(a).getResultIntent();
        assertEquals("/sdcard/Music/song.mp3", result.getStringExtra("path"));
        assertEquals(0, result.getIntExtra("start", -1));
        assertEquals(0, MediaEditClient.getMusicStart());
        // The range ends at 0 + 17000 + 5000 = 22000, because the 180000 ms track is longer than
        // 17000 ms.
        assertEquals(22000, MediaEditClient.getMusicEnd());
    }

    /** A track tapped again after a seek starts over at 0, as its slider shows. */
    @Test
    public void aTrackPickedAgainStartsFromZero() throws Exception {
        LocalMusicActivity a = start();
        int mp3 = -1;
        for (int i = 0; i < rows(a).size(); i++) {
            if (rows(a).get(i).getPath().endsWith("song.mp3")) mp3 = i;
        }
        a.onItemClick(rows(a).get(mp3), mp3);
        // A separate SeekBar set to 40000 of 180000 is passed in to report the seek.
        SeekBar bar = new SeekBar(a);
        bar.setMax(180000);
        bar.setProgress(40000);
        a.onStopTrackingTouch(bar);
        // The second tap stops the track and the third plays it again, so the seek to 40000 no
        // longer applies and the returned start is 0.
        a.onItemClick(rows(a).get(mp3), mp3);
        a.onItemClick(rows(a).get(mp3), mp3);

        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertTrue(idleUntil(a::isFinishing, 3000));
        assertEquals(0, Shadows.shadowOf(a).getResultIntent().getIntExtra("start", -1));
    }

    @Test
    public void aSecondTapStopsTheTrackAndAnUnsupportedFormatIsRefused() throws Exception {
        LocalMusicActivity a = start();
        int wav = -1;
        for (int i = 0; i < rows(a).size(); i++) {
            if (rows(a).get(i).getPath().endsWith(".wav")) wav = i;
        }
        a.onItemClick(rows(a).get(wav), wav);
        // The wav track is refused: the list keeps 3 rows and its row stays type 0.
        assertEquals(3, rows(a).size());
        assertEquals(0, rows(a).get(wav).type);

        a.onItemClick(rows(a).get(0), 0);
        assertEquals(4, rows(a).size());
        // A second tap on the playing row removes its seek row and sets the row back to type 0.
        a.onItemClick(rows(a).get(0), 0);
        assertEquals(3, rows(a).size());
        assertEquals(0, rows(a).get(0).type);
    }
}
