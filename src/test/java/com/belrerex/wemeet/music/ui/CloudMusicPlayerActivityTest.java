/*
 * Checks the cloud music player screen with a real bound MusicPlayService whose media reports
 * 30000 ms for any file. startWithSong() prepares the service before launching and waits until
 * both the song and its lyrics have local paths. The tests then call the activity's playback
 * callbacks directly and read the seek bar, the lyric view and the result intent.
 */
package com.belrerex.wemeet.music.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.belrerex.wemeet.AppTestBase;
import com.belrerex.wemeet.R;
import com.belrerex.wemeet.music.MusicTestSupport;
import com.belrerex.wemeet.music.stub.SelectedMusic;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;

public class CloudMusicPlayerActivityTest extends AppTestBase {

    private static CloudMusicPlayerActivity startWithSong(String id) {
        // Prepared before the launch so the screen gets the real service when it binds.
        MusicTestSupport.bindablePlayService();
        Intent intent = new Intent().putExtra("music_id", id);
        CloudMusicPlayerActivity a = Robolectric.buildActivity(CloudMusicPlayerActivity.class, intent).setup().get();
        assertTrue(idleUntil(() -> a.musicPath != null && a.lyricPath != null, 8000));
        return a;
    }

    @Test
    public void downloadsTheSongAndLyricsAndReturnsTheChosenStart() {
        CloudMusicPlayerActivity a = startWithSong("101");
        assertTrue(new File(a.musicPath).length() > 0);
        assertEquals(4, a.lyricView.getLines().size());
        assertTrue(a.seekBar.isEnabled());
        // The seek bar spans the 30000 ms the shadow media player reports for every file.
        assertEquals(30000, a.seekBar.getMax());

        a.onPlaybackPosition(5000);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.music_seleted_menu));

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
        SelectedMusic picked = Shadows.shadowOf(a).getResultIntent().getParcelableExtra("selected_music");
        assertNotNull(picked);
        assertEquals(a.musicPath, picked.getMusicPath());
        assertEquals(a.lyricPath, picked.getMusicLrc());
        // The chosen start is the last playback position set, 5000; the duration is the song's
        // 30000.
        assertEquals(5000, picked.getStartTime());
        assertEquals(30000, picked.getDuration());
    }

    /** The preview loops 17 s from the seek point, and the lyrics follow it. */
    @Test
    public void thePreviewLoopsSeventeenSecondsFromTheSeekPoint() {
        CloudMusicPlayerActivity a = startWithSong("101");
        a.onPlaybackPosition(3000);
        a.onPlayProgress(12500);
        assertEquals(12500, a.seekBar.getSecondaryProgress());
        assertEquals(2, a.lyricView.getCurrentLine());
        a.onPlayProgress(3000 + 17000);
        // Reaching 3000 + 17000 = 20000 wraps the preview back to its 3000 start.
        assertEquals(3000, a.seekBar.getSecondaryProgress());
    }
}
