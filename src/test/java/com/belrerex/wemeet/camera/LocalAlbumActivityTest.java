/*
 * Seeds FakeMediaStore with one photo and three videos: a 12 s one, a 40 s one and a 0-byte one
 * that should be left out. Each test opens LocalAlbumActivity and waits until the grid holds 4
 * items, the camera entry at index 0 followed by the 3 non-empty media. The tests cover the grid
 * order, where Next sends each kind of media, the captured-photo preview and removing a deleted
 * file.
 */
package com.belrerex.wemeet.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.belrerex.wemeet.AppTestBase;
import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.entity.MediaStoreFileInfo;
import com.belrerex.wemeet.camera.adapter.LocalAlbumAdapter;
import com.jaltabex.zmvideoedit.util.MediaEditClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

public class LocalAlbumActivityTest extends AppTestBase {

    File photo;
    File shortVideo;
    File longVideo;

    /**
     * Each video file holds 4 arbitrary bytes, which matches the _size of 4 in its store row;
     * nothing decodes them.
     */
    private static File file(String name) throws Exception {
        File f = new File(System.getProperty("java.io.tmpdir"), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        return f;
    }

    @Before
    public void deviceMedia() throws Exception {
        photo = new File(System.getProperty("java.io.tmpdir"), "album_photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The photo is written as a real 8x8 PNG, unlike the video files.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shortVideo = file("album_short.mp4");
        longVideo = file("album_long.mp4");
        // ROWS is static and outlives a test, so it is cleared before rows are added.
        FakeMediaStore.ROWS.clear();
        FakeMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "_id", 1L, "_data", photo.getPath(), "_size", 4L, "date_added", 300L);
        FakeMediaStore.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                "_id", 2L, "_data", shortVideo.getPath(), "_size", 4L, "date_added", 200L, "duration", 12000L);
        FakeMediaStore.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                "_id", 3L, "_data", longVideo.getPath(), "_size", 4L, "date_added", 100L, "duration", 40000L);
        // a row of size 0 is left out
        FakeMediaStore.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                "_id", 4L, "_data", "/sdcard/empty.mp4", "_size", 0L, "date_added", 50L, "duration", 1000L);
        // The authority "media" is the one the MediaStore content uris use, so the activity's
        // queries reach FakeMediaStore.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        // Every MediaPlayer data source reports 12000 ms, so the long video's crop routing must
        // come from the store's duration of 40000.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(12000, 0));
    }

    @SuppressWarnings("unchecked")
    private static List<MediaStoreFileInfo> grid(LocalAlbumActivity a) throws Exception {
        Field f = LocalAlbumActivity.class.getDeclaredField("adapter");
        f.setAccessible(true);
        return ((LocalAlbumAdapter) f.get(a)).getItems();
    }

    private static LocalAlbumActivity open() throws Exception {
        LocalAlbumActivity a = Robolectric.buildActivity(LocalAlbumActivity.class,
                new Intent("com.belrerex.wemeet.publish.LOCAL_ALBUM")).setup().get();
        // The grid loads asynchronously; reflection errors count as not ready yet, and the test
        // allows up to 8000 ms for all 4 items.
        assertTrue(idleUntil(() -> {
            try {
                return grid(a).size() == 4;
            } catch (Exception e) {
                return false;
            }
        }, 8000));
        return a;
    }

    /**
     * Returns -1 when no grid item has the file's path.
     */
    private static int indexOf(LocalAlbumActivity a, File file) throws Exception {
        for (int i = 0; i < grid(a).size(); i++) {
            if (file.getPath().equals(grid(a).get(i).getPath())) return i;
        }
        return -1;
    }

    private static Intent next(LocalAlbumActivity a, File file) throws Exception {
        int i = indexOf(a, file);
        // Selecting the item before pressing Next is what decides where Next leads.
        a.onItemClick(grid(a).get(i), i);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void listsPhotosAndVideosNewestFirstAfterTheCameraEntry() throws Exception {
        LocalAlbumActivity a = open();
        assertEquals(photo.getPath(), grid(a).get(1).getPath());
        assertEquals(shortVideo.getPath(), grid(a).get(2).getPath());
        assertEquals(longVideo.getPath(), grid(a).get(3).getPath());
    }

    /** A photo goes to publishing; a video of at most 17 s is trimmed whole into the editor; a longer one goes to the crop screen. */
    @Test
    public void nextRoutesByMediaTypeAndDuration() throws Exception {
        LocalAlbumActivity a = open();

        Intent publish = next(a, photo);
        assertEquals("com.belrerex.wemeet.publish.Main", publish.getAction());
        // A photo goes to publishing with publish_type 1 and its path in image_url.
        assertEquals(1, publish.getIntExtra("publish_type", 0));
        assertEquals(photo.getPath(), publish.getStringExtra("image_url"));

        // 40000 ms is longer than 17 s, so the long video goes to CropVideoActivity with its path
        // in video_path.
        Intent crop = next(a, longVideo);
        assertEquals(CropVideoActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(longVideo.getPath(), crop.getStringExtra("video_path"));

        int i = indexOf(a, shortVideo);
        a.onItemClick(grid(a).get(i), i);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        // The short video is trimmed whole off the main thread before the editor starts, so the
        // test polls for up to 3000 ms. The trim covers 0 to 12000 ms, which is 12 * 25 = 300
        // frames.
        assertTrue(idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 3000));
        Intent editor = shadowOf(a).getNextStartedActivity();
        assertEquals(EditMainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(0, MediaEditClient.getTrimStart());
        assertEquals(12000, MediaEditClient.getTrimEnd());
        assertEquals(12 * 25, MediaEditClient.getVideoCount());
    }

    @Test
    public void aCapturedPhotoIsPreviewedAndReturned() throws Exception {
        Intent intent = LocalCapturePreviewActivity.newIntent(
                org.robolectric.RuntimeEnvironment.getApplication(), photo.getPath());
        LocalCapturePreviewActivity p = Robolectric.buildActivity(LocalCapturePreviewActivity.class, intent).setup().get();
        // Next on the preview finishes it with RESULT_OK and returns the photo's path in the
        // "path" extra.
        p.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertEquals(photo.getPath(), shadowOf(p).getResultIntent().getStringExtra("path"));
        assertNotNull(p.findViewById(R.id.local_capture_preview_iv));
    }

    /** A tapped item whose file was deleted meanwhile leaves the grid. */
    @Test
    public void aDeletedFileLeavesTheGridWhenTapped() throws Exception {
        LocalAlbumActivity a = open();
        int i = indexOf(a, shortVideo);
        // The file is deleted after the grid loaded, so tapping its item drops it from the grid,
        // leaving 3 items.
        assertTrue(shortVideo.delete());
        a.onItemClick(grid(a).get(i), i);
        assertEquals(3, grid(a).size());
        assertEquals(-1, indexOf(a, shortVideo));
    }
}
