/*
 * Each test loads a 2 s trim of an album clip into MediaEditClient, opens EditMainActivity and
 * works on one tab's fragment, pulled out of the activity by reflection. Tab 0 holds the
 * soundtrack, tab 1 the cover and tab 2 the advanced overlays. The main looper is idled after
 * opening and after each tab change, so posted work has run before the assertions. The tests cover
 * Next (cover file, encode service, publishing screen), the cover slider, the thumbnail strip, the
 * back confirmation, copying overlays to frames and the audio settings.
 */
package com.belrerex.wemeet.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;

import com.belrerex.wemeet.AppTestBase;
import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.ui.widget.ButtomDialog;
import com.belrerex.wemeet.basecomm.ui.widget.ConfirmDialog;
import com.belrerex.wemeet.basecomm.utils.VideoParamsHelper;
import com.belrerex.wemeet.camera.entity.Addon;
import com.belrerex.wemeet.camera.entity.OptInfo;
import com.belrerex.wemeet.camera.frame.AddonPresets;
import com.belrerex.wemeet.camera.frame.OverlayHelper;
import com.belrerex.wemeet.camera.frame.ThumbnailCache;
import com.belrerex.wemeet.camera.widget.DrawableHighlightView;
import com.jaltabex.zmvideoedit.ZMVideoEdit;
import com.jaltabex.zmvideoedit.util.MediaEditClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class EditMainActivityTest extends AppTestBase {

    /** An edit session of 2 s (50 frames) from an album video. */
    @Before
    public void aTrimmedVideo() {
        ZMVideoEdit.init();
        // ZMVideoEdit.init runs before loadTrim; the trim covers 0 to 2000 ms of a 720x1280 clip,
        // which is 50 frames at 25 per second.
        MediaEditClient.loadTrim("/sdcard/clip.mp4", 0, 2000, 720, 1280);
        VideoParamsHelper.setVideoFrom(1);
    }

    private static EditMainActivity open() {
        EditMainActivity a = Robolectric.buildActivity(EditMainActivity.class,
                EditMainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Idling the main looper runs anything that setup() posted, such as fragment transactions,
        // before the test reads views or fields.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return a;
    }

    private static void selectTab(EditMainActivity a, int index) {
        TabLayout tabs = a.findViewById(R.id.edit_main_tabs);
        tabs.getTabAt(index).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Object field(Object owner, String name) throws Exception {
        // owner.getClass() is used, so only fields declared on the runtime class itself are found,
        // not inherited ones.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void nextSavesTheCoverStartsTheEncodeAndOpensPublishing() throws Exception {
        EditMainActivity a = open();
        selectTab(a, 1);
        EditFrameFragment cover = (EditFrameFragment) field(a, "frameFragment");
        // Progress 50 picks frame 25 as the cover before Next is pressed.
        cover.onProgress(50);
        a.findViewById(R.id.activity_edit_main_next).performClick();

        // Saving the cover and starting the encode run asynchronously, so the test waits up to
        // 5000 ms for the publishing screen.
        assertTrue(idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 5000));
        Intent publish = shadowOf(a).getNextStartedActivity();
        assertEquals("com.belrerex.wemeet.publish.Main", publish.getAction());
        // publish_type 2 marks a video; LocalAlbumActivityTest shows a photo sent with 1.
        assertEquals(2, publish.getIntExtra("publish_type", 0));
        String video = publish.getStringExtra("video_url");
        String coverPath = publish.getStringExtra("cover_path");
        assertTrue(new File(coverPath).length() > 0);
        // The video path is registered in ThumbnailCache with its cover; EncodeTrackingTest shows
        // the entry removed once encoding finishes.
        assertTrue(ThumbnailCache.contains(video));
        Intent encode = shadowOf(a).getNextStartedService();
        // getNextStartedService consumes intents in start order, so services started without a
        // publish_service_type are skipped until the encode request turns up.
        while (encode != null && encode.getStringExtra("publish_service_type") == null) {
            encode = shadowOf(a).getNextStartedService();
        }
        assertNotNull(encode);
        assertEquals("com.belrerex.wemeet.publish.service.PublishService", encode.getAction());
        assertEquals("video_encode", encode.getStringExtra("publish_service_type"));
        assertEquals(video, encode.getStringExtra("video_path"));
    }

    /** The cover slider picks frame count * progress / 100, kept inside the video. */
    @Test
    public void theCoverFrameFollowsTheSlider() throws Exception {
        EditMainActivity a = open();
        selectTab(a, 1);
        EditFrameFragment cover = (EditFrameFragment) field(a, "frameFragment");
        cover.onProgress(0);
        // The index is 50 frames * progress / 100: 0 gives 0 and 50 gives 25, while 100 gives 50,
        // which is kept inside the video as the last index, 49.
        assertEquals(0, MediaEditClient.getPicIndex());
        cover.onProgress(50);
        assertEquals(25, MediaEditClient.getPicIndex());
        // The cover result's rotation field carries the same value as the picked frame, 25.
        assertEquals(25, cover.buildCoverResult().rotation);
        cover.onProgress(100);
        assertEquals(49, MediaEditClient.getPicIndex());
    }

    /** A strip narrower than one thumbnail is still built, at the asked width. */
    @Test
    public void aStripNarrowerThanOneThumbnailIsBuilt() {
        Bitmap strip = ThumbnailCache.createThumbnailStrip(60, 100, 80);
        assertNotNull(strip);
        assertEquals(60, strip.getWidth());
    }

    @Test
    public void backAsksBeforeDiscarding() {
        EditMainActivity a = open();
        a.onBackPressed();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // onChoice(true, false) leaves the activity open; onChoice(false, true) finishes it and
        // empties MediaEditClient's videos.
        dialog.listener.onChoice(true, false);
        assertFalse(a.isFinishing());
        dialog.listener.onChoice(false, true);
        assertTrue(a.isFinishing());
        assertEquals(0, MediaEditClient.getVideoCount());
    }

    private static List<Integer> frames(DrawableHighlightView view) {
        List<Integer> out = new ArrayList<>();
        // Collects the keys of frameIndexes in the order keyAt returns them, which the list
        // equality checks below depend on.
        for (int i = 0; i < view.frameIndexes.size(); i++) out.add(view.frameIndexes.keyAt(i));
        return out;
    }

    /** Copying goes to the next frame, the next five (cut at the end) or all frames; done blends them. */
    @Test
    public void advancedOverlaysAreCopiedToFramesAndBlended() throws Exception {
        EditMainActivity a = open();
        selectTab(a, 2);
        EditAdvancedFragment advanced = (EditAdvancedFragment) field(a, "advancedFragment");
        // The overlay has no width until layout has run, so the test waits up to 3000 ms before
        // placing stickers.
        assertTrue(idleUntil(() -> advanced.overlay.getWidth() > 0, 3000));
        Addon sticker = AddonPresets.createStickerAddons().get(0);

        // The sticker is created on the current frame, 10. Item 0 copies it to the next frame
        // (11), and item 1 to the next five (11 to 15, with 11 already present). Frame 20 stays
        // empty, so copying adds only to the listed frames.
        advanced.overlay.setCurrentIndex(10);
        DrawableHighlightView view = OverlayHelper.createImageView(advanced.overlay, a, sticker, new OptInfo(), null);
        advanced.showCopyDialog();
        ButtomDialog dialog = (ButtomDialog) field(advanced, "dialog");
        dialog.itemClickListener.onItemClick(0);
        assertEquals(java.util.Arrays.asList(10, 11), frames(view));
        dialog.itemClickListener.onItemClick(1);
        assertEquals(java.util.Arrays.asList(10, 11, 12, 13, 14, 15), frames(view));
        advanced.overlay.setCurrentIndex(20);
        assertTrue(advanced.overlay.getOverlayViewList(20).isEmpty());

        // near the end the copy stops at the last frame
        advanced.overlay.setCurrentIndex(46);
        DrawableHighlightView last = OverlayHelper.createImageView(advanced.overlay, a, sticker, new OptInfo(), null);
        // The dialog read once is reused; this click acts on the view just created at frame 46.
        // The next five would be 47 to 51, but the last of 50 frames is 49, so the copy stops at
        // 49.
        dialog.itemClickListener.onItemClick(1);
        assertEquals(java.util.Arrays.asList(46, 47, 48, 49), frames(last));

        advanced.overlay.setCurrentIndex(30);
        DrawableHighlightView second = OverlayHelper.createImageView(advanced.overlay, a, sticker, new OptInfo(), null);
        // Item 2 copies the sticker to every frame, giving 50 keys, 0 to 49.
        dialog.itemClickListener.onItemClick(2);
        assertEquals(50, frames(second).size());

        a.findViewById(R.id.edit_panel_done).performClick();
        // Done blends the overlays into MediaEditClient per frame in the background; the first
        // frame is polled and then the last frame, 49, is checked.
        assertTrue(idleUntil(() -> MediaEditClient.getFrameOverlay(0) != null, 3000));
        assertNotNull(MediaEditClient.getFrameOverlay(49));
    }

    /** The soundtrack tab: original sound off, a bundled track copied from the assets, the volumes. */
    @Test
    @SuppressWarnings("unchecked")
    public void theSoundtrackTabSetsTheMusicAndVolumes() throws Exception {
        EditMainActivity a = open();
        selectTab(a, 0);
        EditAudioFragment audio = (EditAudioFragment) field(a, "audioFragment");
        com.belrerex.wemeet.camera.adapter.AudioAdapter adapter =
                (com.belrerex.wemeet.camera.adapter.AudioAdapter) field(audio, "adapter");
        com.belrerex.wemeet.basecomm.adapter.OnItemClickListener<Object> click = adapter.getOnItemClickListener();
        List<Object> items = adapter.getItems();

        // Item 0 turns the original sound off: the source seek bar is disabled and the mic volume
        // becomes 0.
        click.onItemClick(items.get(0), 0);
        android.widget.SeekBar source = a.findViewById(R.id.eidt_audio_seekbar_source);
        assertFalse(source.isEnabled());
        assertEquals(0f, MediaEditClient.getMicVolume(), 0.001f);

        click.onItemClick(items.get(4), 4);
        // Item 4 is a bundled track copied out of the assets off the main thread, so the music
        // path is polled for up to 5000 ms and the copied file must be non-empty.
        assertTrue(idleUntil(() -> MediaEditClient.getMusicPath() != null, 5000));
        File track = new File(MediaEditClient.getMusicPath());
        assertEquals("melodyloops-light-of-hope.mp3", track.getName());
        assertTrue(track.length() > 0);
        assertEquals(22000, MediaEditClient.getMusicEnd());

        android.widget.SeekBar music = a.findViewById(R.id.eidt_audio_seekbar_music);
        music.setProgress(40);
        // The music volume is the seek bar progress / 100, so 40 gives 0.4.
        assertEquals(0.4f, MediaEditClient.getMusicVolume(), 0.001f);
    }
}
