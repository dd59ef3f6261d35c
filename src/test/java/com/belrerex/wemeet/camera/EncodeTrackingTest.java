/*
 * Starts PublishService with video_encode intents over a 1 s trim and follows each encode through
 * events on the RxBus singleton. The service posts EncodeProgressEvent and EncodeFinishEvent, and
 * it reacts to CancelEncodeEvent and PathChangeEvent posted by the test. Every subscription is
 * disposed at the end of its test so the lists stop filling once the test is over.
 */
package com.belrerex.wemeet.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belrerex.wemeet.AppTestBase;
import com.belrerex.wemeet.basecomm.utils.FileUtils;
import com.belrerex.wemeet.camera.event.CancelEncodeEvent;
import com.belrerex.wemeet.camera.event.EncodeFinishEvent;
import com.belrerex.wemeet.camera.event.EncodeProgressEvent;
import com.belrerex.wemeet.camera.event.PathChangeEvent;
import com.belrerex.wemeet.camera.frame.ThumbnailCache;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.publish.service.PublishService;
import com.jaltabex.zmvideoedit.ZMVideoEdit;
import com.jaltabex.zmvideoedit.util.MediaEditClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class EncodeTrackingTest extends AppTestBase {

    private static Intent encode(String path) {
        // Builds the same action and extras that EditMainActivityTest checks on the intent
        // EditMainActivity starts.
        return new Intent("com.belrerex.wemeet.publish.service.PublishService")
                .putExtra("publish_service_type", "video_encode").putExtra("video_path", path);
    }

    @Test
    public void reportsProgressAndTheFinishedFile() {
        ZMVideoEdit.init();
        MediaEditClient.loadTrim("/sdcard/clip.mp4", 0, 1000, 720, 1280);
        String path = new File(System.getProperty("java.io.tmpdir"), "encoded_1.mp4").getPath();
        // A cover is registered for the output path so the test can check that finishing the
        // encode removes it from ThumbnailCache.
        ThumbnailCache.put(path, "/sdcard/cover.jpg");
        List<Integer> progress = new ArrayList<>();
        List<String> finished = new ArrayList<>();
        Disposable p = RxBus.getInstance().subscribe(EncodeProgressEvent.class, e -> progress.add(e.progress));
        Disposable f = RxBus.getInstance().subscribe(EncodeFinishEvent.class, e -> finished.add(e.path));

        ServiceController<PublishService> service = Robolectric.buildService(PublishService.class, encode(path)).create();
        // startCommand(flags 0, startId 1) starts the encode, which runs asynchronously; the
        // finish event is polled for up to 5000 ms.
        service.startCommand(0, 1);

        assertTrue(idleUntil(() -> finished.size() == 1, 5000));
        assertEquals(path, finished.get(0));
        // The last progress value reported before the finish is 100.
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        assertTrue(new File(path).length() > 0);
        assertFalse(ThumbnailCache.contains(path));
        p.dispose();
        f.dispose();
    }

    /** A cancelled encode posts no finish and deletes its file; a changed output path is copied to the local videos. */
    @Test
    public void aCancelDropsTheFileAndAPathChangeKeepsACopy() {
        ZMVideoEdit.init();
        MediaEditClient.loadTrim("/sdcard/clip.mp4", 0, 1000, 720, 1280);
        List<String> finished = new ArrayList<>();
        Disposable f = RxBus.getInstance().subscribe(EncodeFinishEvent.class, e -> finished.add(e.path));

        String cancelled = new File(System.getProperty("java.io.tmpdir"), "encoded_2.mp4").getPath();
        ServiceController<PublishService> service = Robolectric.buildService(PublishService.class, encode(cancelled)).create();
        service.startCommand(0, 1);
        // The cancel is posted right after the start; the 1500 ms poll is expected to time out
        // with no finish event, and no output file is left.
        RxBus.getInstance().post(new CancelEncodeEvent());
        assertFalse(idleUntil(() -> finished.size() > 0, 1500));
        assertFalse(new File(cancelled).exists());

        String changed = new File(System.getProperty("java.io.tmpdir"), "encoded_3.mp4").getPath();
        ServiceController<PublishService> second = Robolectric.buildService(PublishService.class, encode(changed)).create();
        // The second service gets startId 2. The PathChangeEvent names its output path, which must
        // then show up as finished and be copied under the same file name into the local video
        // directory.
        second.startCommand(0, 2);
        PathChangeEvent change = new PathChangeEvent();
        change.path = changed;
        RxBus.getInstance().post(change);
        assertTrue(idleUntil(() -> finished.contains(changed), 5000));
        File copy = new File(FileUtils.getLocalVideoDir(), "encoded_3.mp4");
        // The copy is written asynchronously, so the test polls for up to 3000 ms for the file to
        // exist.
        assertTrue(idleUntil(copy::exists, 3000));
        f.dispose();
    }
}
