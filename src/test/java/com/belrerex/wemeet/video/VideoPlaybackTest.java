/*
 * Plays a clip from the `stub` server through `VideoPlaybackController` and records each listener
 * callback, in order, as a string. The test checks that play fires start first, then ready and the
 * first frame. It then checks that a second play of the same URL only turns `playWhenReady` back
 * on, and that release reports the play and clears the inner controller.
 */
package com.belrerex.wemeet.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belrerex.wemeet.home.HomeAppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed video playback as VideoFeedHolder drives it: play a URL, hear start, ready and the first
 * frame, then release with the play report.
 */
public class VideoPlaybackTest extends HomeAppTest {

    @Test
    public void playStartsTheLoopAndReleaseReportsThePlay() {
        Context app = RuntimeEnvironment.getApplication();
        VideoPlaybackController controller = new VideoPlaybackController(app, new ThePlayerView(app));
        List<String> events = new ArrayList<>();
        controller.listener = new PlayerController.PlayerListener() {
            @Override public void onPlayStart() { events.add("start"); }
            @Override public void onPlayReport(long duration, int rebufferCount) { events.add("report"); }
            @Override public void onError(String info) { events.add("error"); }
            @Override public void onReady() { events.add("ready"); }
            @Override public void onBuffering() { events.add("buffering"); }
            // `onCompletion` is logged as "frame", and the first wait below needs it together with
            // "ready".
            @Override public void onCompletion() { events.add("frame"); }
        };
        controller.url = stub.baseUrl() + "media/clip.mp4";
        controller.play();
        assertTrue(idleUntil(() -> events.contains("ready") && events.contains("frame"), 5000));
        // Start must be the very first event, before ready or frame.
        assertEquals("start", events.get(0));
        assertTrue(controller.controller.player.getPlayWhenReady());

        // the same URL again resumes without a new source
        controller.controller.player.setPlayWhenReady(false);
        controller.play();
        assertTrue(controller.controller.player.getPlayWhenReady());

        // Release must emit the play report synchronously and null the inner controller, so no
        // wait is used.
        controller.release();
        assertTrue(events.contains("report"));
        assertNull(controller.controller);
    }
}
