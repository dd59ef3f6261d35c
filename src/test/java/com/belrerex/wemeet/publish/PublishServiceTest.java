/*
 * Starts PublishService with intents the way the app would and checks what reaches the test server
 * and the bus. post builds the post command with the action, "publish_service_type" set to "post"
 * and the task as "post_param". PublishRulesTest reuses it. The upload test polls the server's
 * feeds and stored files, then the recorded FeedRef and PublishOption events. The encode test
 * waits for an EncodeFinishEvent.
 */
package com.belrerex.wemeet.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.camera.event.EncodeFinishEvent;
import com.belrerex.wemeet.publish.model.bean.PublishTask;
import com.belrerex.wemeet.publish.model.data.FeedRef;
import com.belrerex.wemeet.publish.model.data.PublishOption;
import com.belrerex.wemeet.publish.service.PublishService;
import com.belrerex.wemeet.publish.util.DraftQueue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/**
 * The publish service: a queued post is uploaded to storage and posted as a feed; an edited video
 * is encoded.
 */
public class PublishServiceTest extends PublishAppTest {

    /**
     * Both extras are needed: the type selects posting, and "post_param" carries the Parcelable
     * task.
     */
    static Intent post(PublishTask task) {
        return new Intent("com.belrerex.wemeet.publish.service.PublishService")
                .putExtra("publish_service_type", "post").putExtra("post_param", task);
    }

    @Test
    public void uploadsThePictureAndPostsTheFeed() throws Exception {
        File image = picture("post.jpg", 300, 200);
        PublishTask task = new PublishTask();
        task.eidtText = "evening walk";
        task.imagePath = image.getPath();
        // create runs first so the service is set up before onStartCommand gets the intent, with
        // flags 0 and start id 1.
        Robolectric.buildService(PublishService.class, post(task)).create().startCommand(0, 1);

        assertTrue(idleUntil(() -> postedFeed("evening walk") != null, 20000));
        JSONObject feed = postedFeed("evening walk");
        // A task with no place selected gives a feed with no "poi".
        assertNull(feed.get("poi"));
        JSONObject photo = feed.getJSONArray("photo").getJSONObject(0);
        // A width of 300 shows the picture's own width is reported.
        assertEquals(300, photo.getIntValue("w"));
        String url = photo.getString("u");
        assertTrue(url, url.startsWith(stub.baseUrl() + "upload/files/"));
        @SuppressWarnings("unchecked")
        Map<String, byte[]> files = (Map<String, byte[]>) stub.state.get("publish.files");
        // The stored bytes must equal the original file byte for byte.
        assertArrayEquals(Files.readAllBytes(image.toPath()), files.get(url.substring(url.lastIndexOf('/') + 1)));

        // FeedRef is awaited on the bus before the queue is checked, so the service has finished
        // the task.
        assertTrue(idleUntil(() -> !events(FeedRef.class).isEmpty(), 5000));
        assertTrue(DraftQueue.isEmpty());
        // the home screen was shown the picture being posted, then the upload progress
        boolean shown = false;
        boolean progress = false;
        for (PublishOption option : events(PublishOption.class)) {
            // Each flag is set if any recorded event matches. An image event must carry the
            // picture path in title, and any TYPE_VIDEO event counts as progress.
            shown |= option.position == PublishOption.TYPE_IMAGE && image.getPath().equals(option.title);
            progress |= option.position == PublishOption.TYPE_VIDEO;
        }
        assertTrue(shown);
        assertTrue(progress);
    }

    @Test
    public void encodesTheEditedVideo() throws Exception {
        // The file is not created beforehand; a missing file has length 0, so the last check
        // proves the service wrote it.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "edited.mp4");
        Intent intent = new Intent("com.belrerex.wemeet.publish.service.PublishService")
                .putExtra("publish_service_type", "video_encode").putExtra("video_path", video.getPath());
        Robolectric.buildService(PublishService.class, intent).create().startCommand(0, 1);

        assertTrue(idleUntil(() -> !events(EncodeFinishEvent.class).isEmpty(), 10000));
        // The finish event must name the path that was asked for.
        assertEquals(video.getPath(), events(EncodeFinishEvent.class).get(0).path);
        assertTrue(video.length() > 0);
    }
}
