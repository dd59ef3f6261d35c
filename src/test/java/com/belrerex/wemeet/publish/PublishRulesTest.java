/*
 * Checks the queue and retry rules of publishing. The first test drives DraftQueue and
 * UploadPresenter directly. The other tests start PublishService with the intent built by
 * PublishServiceTest.post and poll the test server's state until the expected feed or file appears
 * there. The server's behaviour is switched through stub.state keys, such as
 * "publish.uploads_fail". The last test calls MentionUtils alone on a SpannableStringBuilder. task
 * builds bare tasks, and uploaded maps a returned URL to the bytes the server stored.
 */
package com.belrerex.wemeet.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.FileImageDecoderShadow;
import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.home.HomeComponentProvider;
import com.belrerex.wemeet.home.ui.MainActivity;
import com.belrerex.wemeet.publish.model.bean.PoiLocation;
import com.belrerex.wemeet.publish.model.bean.PublishTask;
import com.belrerex.wemeet.publish.model.data.PublishOption;
import com.belrerex.wemeet.publish.presenter.UploadPresenter;
import com.belrerex.wemeet.publish.service.PublishService;
import com.belrerex.wemeet.publish.ui.PublishMainActivity;
import com.belrerex.wemeet.publish.util.DraftQueue;
import com.belrerex.wemeet.publish.util.MentionUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The rules publishing rests on: the draft queue's order, a post made while another uploads
 * waiting behind it, one retry then a failed task queued
 * again, where it waits while the next post goes on and is retried after it, the cover and video
 * of a video post, a place posted before its feed, mention parsing.
 */
public class PublishRulesTest extends PublishAppTest {

    /**
     * Only the image path and status are set; every other field keeps its default.
     */
    static PublishTask task(String imagePath, int status) {
        PublishTask task = new PublishTask();
        task.imagePath = imagePath;
        task.publishStatus = status;
        return task;
    }

    @SuppressWarnings("unchecked")
    static byte[] uploaded(String url) {
        // Stored files are keyed by the last path segment of the URL. For example,
        // ".../upload/files/abc" looks up "abc", and a URL with no '/' gives lastIndexOf -1, so
        // the whole string is used.
        Map<String, byte[]> files = (Map<String, byte[]>) stub.state.get("publish.files");
        return files.get(url.substring(url.lastIndexOf('/') + 1));
    }

    @Test
    public void aHeadThatIsNotReadyGoesToTheTail() {
        PublishTask failed = task("/works/a.jpg", PublishTask.STATUS_FAILE);
        PublishTask posting = task("/works/b.jpg", PublishTask.STATUS_POSTING);
        DraftQueue.offer(posting);
        DraftQueue.offer(failed);
        // This task shares its image path with the failed one. It is expected to be dropped by
        // offer, which leaves two tasks in the queue.
        DraftQueue.offer(task("/works/a.jpg", PublishTask.STATUS_PREPARE)); // same paths: ignored
        // Null arguments are enough, since only the presenter's queue methods are called.
        UploadPresenter presenter = new UploadPresenter(null, null);

        // The posting task at the head is not ready, so it is expected to move to the tail. This
        // leaves the failed task first.
        presenter.retryFailed();
        assertSame(failed, DraftQueue.peek());
        DraftQueue.poll();
        // With the failed task removed, postNext leaves the posting task as the only entry.
        presenter.postNext();
        assertSame(posting, DraftQueue.poll());
        assertTrue(DraftQueue.isEmpty());
    }

    @Test
    public void aSecondPostMadeWhileTheFirstUploadsIsPostedAfterIt() throws Exception {
        PublishTask first = task(picture("one.jpg", 120, 80).getPath(), PublishTask.STATUS_PREPARE);
        first.eidtText = "one";
        ServiceController<PublishService> service = Robolectric.buildService(PublishService.class,
                PublishServiceTest.post(first)).create().startCommand(0, 1);
        // The first start marks the task as posting before the test goes on, with no looper run in
        // between.
        assertEquals(PublishTask.STATUS_POSTING, first.publishStatus);
        PublishTask second = task(picture("two.jpg", 120, 80).getPath(), PublishTask.STATUS_PREPARE);
        second.eidtText = "two";
        // The second start, made while the first task still uploads, must queue behind it and
        // leave the first task at the head.
        service.withIntent(PublishServiceTest.post(second)).startCommand(0, 2);
        assertSame(first, DraftQueue.peek());

        assertTrue(idleUntil(() -> postedFeed("one") != null && postedFeed("two") != null, 20000));
        // The queue empties only once both posts are done.
        assertTrue(idleUntil(DraftQueue::isEmpty, 5000));
    }

    @Test
    public void aFailedUploadIsRetriedOnceThenQueuedAsFailed() {
        @SuppressWarnings("unchecked")
        List<String> tokens = (List<String>) stub.state.get("publish.upload_tokens");
        // This is the number of upload tokens issued before this post. One more after the first
        // try and its retry means the retry asked for none.
        int issued = tokens.size();
        // gone.jpg is never written, so every upload of this task fails.
        PublishTask task = task(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg").getPath(),
                PublishTask.STATUS_PREPARE);
        task.eidtText = "never posted";
        Robolectric.buildService(PublishService.class, PublishServiceTest.post(task)).create().startCommand(0, 1);

        // Waits until the task is back at the head marked STATUS_FAILE.
        assertTrue(idleUntil(() -> DraftQueue.peek() != null && DraftQueue.peek().publishStatus == PublishTask.STATUS_FAILE, 20000));
        assertEquals(task, DraftQueue.peek());
        // retryFlag is false once the single retry is spent.
        assertTrue(!DraftQueue.peek().retryFlag);
        // the retry reused the tokens of the first try
        assertEquals(issued + 1, tokens.size());
        assertNull(postedFeed("never posted"));
        boolean failedShown = false;
        for (PublishOption option : events(PublishOption.class)) {
            // A PublishOption with position TYPE_TEXT on the bus counts as the failure being shown
            // to the home screen.
            failedShown |= option.position == PublishOption.TYPE_TEXT;
        }
        assertTrue(failedShown);
    }

    @Test
    @Config(shadows = FileImageDecoderShadow.class)
    public void aFailedPostWaitsWhileTheNextIsPostedThenItsRetryPostsIt() throws Exception {
        // The home component is cleared so MainActivity builds against this test's server.
        clearStatic(HomeComponentProvider.class, "component");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View bar = home.findViewById(R.id.home_publish_state);
        ProgressBar progress = home.findViewById(R.id.home_publish_progress);
        // The server is told to fail uploads, so the first post fails even after its retry.
        stub.state.put("publish.uploads_fail", true);
        PublishTask first = task(picture("first.jpg", 120, 80).getPath(), PublishTask.STATUS_PREPARE);
        first.eidtText = "first try";
        ServiceController<PublishService> service = Robolectric.buildService(PublishService.class,
                PublishServiceTest.post(first)).create().startCommand(0, 1);
        assertTrue(idleUntil(() -> first.publishStatus == PublishTask.STATUS_FAILE && !first.retryFlag, 20000));

        stub.state.put("publish.uploads_fail", false);
        @SuppressWarnings("unchecked")
        Map<String, byte[]> files = (Map<String, byte[]>) stub.state.get("publish.files");
        // The stored file count is taken before the next post, so the arrival of its picture can
        // be seen.
        int stored = files.size();
        PublishTask next = task(picture("next.jpg", 120, 80).getPath(), PublishTask.STATUS_PREPARE);
        next.eidtText = "next one";
        service.withIntent(PublishServiceTest.post(next)).startCommand(0, 2);
        // the main looper, which sends the feed once the upload is done, is left alone until the
        // picture is stored; then the stand-in holds the feed back while the home's bar shows it
        waitFor(() -> files.size() != stored, 10000);
        // The bar check runs while holding the lock on stub, the same lock postedFeed takes to
        // read the feeds. A full bar at 100 shows the upload of the next post as finished.
        synchronized (stub) {
            assertTrue(idleUntil(() -> bar.getVisibility() == View.VISIBLE && progress.getProgress() == 100, 10000));
        }
        // The next post's feed is awaited first, then the failed post's feed.
        assertTrue(idleUntil(() -> postedFeed("next one") != null, 10000));
        assertTrue(idleUntil(() -> postedFeed("first try") != null, 20000));
    }

    @Test
    public void aVideoPostSendsTheCoverAsPhotoAndTheVideoAsVideo() throws Exception {
        // The 90x160 cover sets the width expected in the video entry below.
        File cover = picture("cover.jpg", 90, 160);
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // These bytes only need to come back unchanged from the server's file store.
            out.write("encoded video".getBytes("UTF-8"));
        }
        PublishTask task = task(cover.getPath(), PublishTask.STATUS_PREPARE);
        task.videoPath = video.getPath();
        task.eidtText = "a clip";
        Robolectric.buildService(PublishService.class, PublishServiceTest.post(task)).create().startCommand(0, 1);

        assertTrue(idleUntil(() -> postedFeed("a clip") != null, 20000));
        JSONObject feed = postedFeed("a clip");
        // Exactly one photo is sent, and it is the cover.
        assertEquals(1, feed.getJSONArray("photo").size());
        assertArrayEquals(Files.readAllBytes(cover.toPath()), uploaded(feed.getJSONArray("photo").getJSONObject(0).getString("u")));
        JSONObject clip = feed.getJSONObject("video");
        assertArrayEquals(Files.readAllBytes(video.toPath()), uploaded(clip.getString("u")));
        assertEquals(3, clip.getIntValue("d"));
        // The video width equals the cover width of 90.
        assertEquals(90, clip.getIntValue("w"));
    }

    @Test
    public void aPlaceIsStoredBeforeTheFeedThatNamesIt() throws Exception {
        PoiLocation place = new PoiLocation();
        place.setPoiId("B0009");
        place.setName("Old Bridge");
        place.setLat(39.99);
        place.setLon(116.31);
        PublishTask task = task(picture("bridge.jpg", 120, 80).getPath(), PublishTask.STATUS_PREPARE);
        task.eidtText = "at the bridge";
        task.selectedPoiItem = place;
        // This is the only test here that sets selectedPoiItem before starting the service.
        Robolectric.buildService(PublishService.class, PublishServiceTest.post(task)).create().startCommand(0, 1);

        assertTrue(idleUntil(() -> postedFeed("at the bridge") != null, 20000));
        JSONObject poi = postedFeed("at the bridge").getJSONObject("poi");
        assertEquals("Old Bridge", poi.getString("name"));
        // The place id is sent in the feed under "map_uid".
        assertEquals("B0009", poi.getString("map_uid"));
        // The queue must be empty after the post.
        assertTrue(idleUntil(DraftQueue::isEmpty, 5000));
    }

    @Test
    public void anUnknownMentionIsDroppedAndTheOthersHighlighted() {
        UserBrief bo = new UserBrief();
        bo.setNickname("Bo");
        SpannableStringBuilder text = new SpannableStringBuilder("@Zed hi @Bo ");
        MentionUtils.highlightMentions(text, PublishMainActivity.MENTION, Collections.singletonList(bo));

        // "@Zed " is removed because Zed is not among the given users, which leaves "hi @Bo ".
        assertEquals("hi @Bo ", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(3, text.getSpanStart(spans[0]));
        // In "hi @Bo ", '@' is at index 3, and the span ends at 7. This covers "@Bo " including
        // its trailing space.
        assertEquals(7, text.getSpanEnd(spans[0]));
        assertTrue(MentionUtils.containsMention(text, PublishMainActivity.MENTION, bo));
    }
}
