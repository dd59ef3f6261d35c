/*
 * Drives CameraActivity under Robolectric on a shadowed device with a back and a front camera.
 * Each test opens the preview surface by hand, presses controls with performClick, and pushes
 * preview frames into the camera held by the record manager singleton, which it reaches by
 * reflection. The recording limit is tested by moving the manager's private timeOffset earlier
 * before a frame, so that frame lands just under or at the limit. Results are read from the
 * preview's segment list, MediaEditClient's video count and the next activity Robolectric recorded
 * as started.
 */
package com.belrerex.wemeet.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.View;

import com.belrerex.wemeet.AppTestBase;
import com.belrerex.wemeet.R;
import com.belrerex.wemeet.music.stub.SelectedMusic;
import com.jaltabex.zmvideoedit.util.MediaEditClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CameraActivityTest extends AppTestBase {

    @Before
    public void aDeviceWithTwoCameras() {
        // Camera 0 faces back with orientation 90 and camera 1 faces front with orientation 270,
        // so the camera_switch tap has a second camera to move to.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    /**
     * getDeclaredField looks only at the given class, not its superclasses, so the caller passes
     * the class that declares the field; a wrong name throws NoSuchFieldException.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void set(Object owner, Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }

    /**
     * getInstance is invoked with a null receiver, which works only because it is static; the
     * singleton is fetched again on every call rather than cached.
     */
    private static Object recordManager() throws Exception {
        Class<?> type = Class.forName("com.jaltabex.zmvideoedit.record.RecordManager");
        Method get = type.getDeclaredMethod("getInstance");
        get.setAccessible(true);
        return get.invoke(null);
    }

    /** The camera delivers one preview frame. */
    private static void frame() throws Exception {
        Camera camera = (Camera) field(recordManager(), recordManager().getClass(), "camera");
        // The 1280 * 720 * 3 / 2 = 1,382,400 byte buffer is the size of one 12-bit-per-pixel YUV
        // 4:2:0 frame at 1280x720; its contents are all zero. The sleep leaves 15 ms after each
        // frame before the next step runs.
        shadowOf(camera).invokePreviewCallback(new byte[1280 * 720 * 3 / 2]);
        Thread.sleep(15);
    }

    private static void tap(CameraActivity a, int id) throws Exception {
        set(a, CameraActivity.class, "lastClickTime", 0L);
        a.findViewById(id).performClick();
    }

    private static CameraActivity openCamera() {
        // setup() takes the activity through create, start and resume; the surface callback below
        // then opens the camera on a 720x1280 texture.
        CameraActivity a = Robolectric.buildActivity(CameraActivity.class,
                new Intent("com.belrerex.wemeet.publish.CAMERA")).setup().get();
        // the preview surface appears: the camera opens on it
        a.surfaceView.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        return a;
    }

    @Test
    public void recordsSegmentsDeletesTheLastWithTwoTapsAndOpensTheEditor() throws Exception {
        CameraActivity a = openCamera();
        // The shoot tap starts a segment and the progress view tap ends it, so three frames make
        // one segment holding 3 frames.
        tap(a, R.id.publish_camera_shoot);
        frame();
        frame();
        frame();
        tap(a, R.id.activity_publish_camera_recording_progress);
        assertEquals(1, a.surfaceView.getAllVideos().size());
        assertEquals(3, MediaEditClient.getVideoCount());
        assertFalse(a.isIdle);

        // first tap arms the delete, the second deletes the segment
        tap(a, R.id.publish_camera_libary);
        assertEquals(1, a.surfaceView.getAllVideos().size());
        // The second tap removes the segment off the main thread, so the test polls isIdle for up
        // to 3000 ms before counting.
        tap(a, R.id.publish_camera_libary);
        assertTrue(idleUntil(() -> a.isIdle, 3000));
        assertEquals(0, a.surfaceView.getAllVideos().size());
        assertEquals(0, MediaEditClient.getVideoCount());

        // torch and camera switch work on the device
        tap(a, R.id.camera_flash);
        assertTrue(a.surfaceView.getTorchState());
        tap(a, R.id.camera_switch);

        // The progress view toggles recording: this tap starts a new segment, and the
        // publish_camera_music tap after two frames hands it to EditMainActivity and finishes the
        // camera.
        tap(a, R.id.activity_publish_camera_recording_progress);
        frame();
        frame();
        tap(a, R.id.publish_camera_music);
        Intent editor = shadowOf(a).getNextStartedActivity();
        assertNotNull(editor);
        assertEquals(EditMainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(2, MediaEditClient.getVideoCount());
        assertTrue(a.isFinishing());
    }

    /** Hands the camera a 30 s song picked from 20 s on, as the music picker returns it. */
    private static void pickSongWithTenSecondsLeft(CameraActivity a) {
        // A 30000 ms song started at 20000 ms leaves 30000 - 20000 = 10000 ms, shorter than 17000
        // ms, so the limit becomes 10 s; 1002 and "selected_music" are the request code and extra
        // that onActivityResult reads.
        SelectedMusic music = new SelectedMusic();
        music.setMusicPath("/sdcard/song.mp3");
        music.setDuration(30000);
        music.setStartTime(20000);
        a.onActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("selected_music", music));
    }

    /** Recording ends by itself at 17 s, or at the music left after its start point if shorter. */
    @Test
    public void recordingStopsAtTheLimit() throws Exception {
        CameraActivity a = openCamera();
        pickSongWithTenSecondsLeft(a);
        View lyrics = a.findViewById(R.id.cloud_music_player_lyricView);
        assertEquals(View.VISIBLE, lyrics.getVisibility());

        tap(a, R.id.publish_camera_shoot);
        Object manager = recordManager();
        long offset = (Long) field(manager, manager.getClass(), "timeOffset");
        set(manager, manager.getClass(), "timeOffset", offset - 9000);
        frame();
        assertTrue(shadowOf(a).peekNextStartedActivity() == null);
        set(manager, manager.getClass(), "timeOffset", offset - 10000);
        frame();
        Intent editor = shadowOf(a).getNextStartedActivity();
        assertNotNull(editor);
        assertEquals(EditMainActivity.class.getName(), editor.getComponent().getClassName());

        // without music the limit is 17 s
        CameraActivity b = openCamera();
        tap(b, R.id.publish_camera_shoot);
        // timeOffset is read again after the new shoot tap instead of reusing the first activity's
        // value.
        manager = recordManager();
        offset = (Long) field(manager, manager.getClass(), "timeOffset");
        set(manager, manager.getClass(), "timeOffset", offset - 16000);
        frame();
        assertTrue(shadowOf(b).peekNextStartedActivity() == null);
        set(manager, manager.getClass(), "timeOffset", offset - 17000);
        frame();
        assertNotNull(shadowOf(b).getNextStartedActivity());
    }

    /** Quitting a short song through the music dialog brings back the 17 s limit. */
    @Test
    public void quittingTheMusicRestoresTheFullLimit() throws Exception {
        CameraActivity a = openCamera();
        pickSongWithTenSecondsLeft(a);
        a.clearMusic();

        tap(a, R.id.publish_camera_shoot);
        Object manager = recordManager();
        long offset = (Long) field(manager, manager.getClass(), "timeOffset");
        set(manager, manager.getClass(), "timeOffset", offset - 12000);
        frame();
        assertTrue(shadowOf(a).peekNextStartedActivity() == null);
    }
}
