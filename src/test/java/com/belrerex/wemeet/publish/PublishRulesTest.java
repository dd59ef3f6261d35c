package com.belrerex.wemeet.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.basecomm.entity.UserBrief;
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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The rules publishing rests on: the draft queue's order, one retry then a failed task queued
 * again, the cover and video of a video post, a place posted before its feed, mention parsing.
 */
public class PublishRulesTest extends PublishAppTest {

    static PublishTask task(String imagePath, int status) {
        PublishTask task = new PublishTask();
        task.imagePath = imagePath;
        task.publishStatus = status;
        return task;
    }

    @SuppressWarnings("unchecked")
    static byte[] uploaded(String url) {
        Map<String, byte[]> files = (Map<String, byte[]>) stub.state.get("publish.files");
        return files.get(url.substring(url.lastIndexOf('/') + 1));
    }

    @Test
    public void aHeadThatIsNotReadyGoesToTheTail() {
        PublishTask failed = task("/works/a.jpg", PublishTask.STATUS_FAILE);
        PublishTask posting = task("/works/b.jpg", PublishTask.STATUS_POSTING);
        DraftQueue.offer(failed);
        DraftQueue.offer(posting);
        DraftQueue.offer(task("/works/a.jpg", PublishTask.STATUS_PREPARE)); // same paths: ignored
        UploadPresenter presenter = new UploadPresenter(null, null);

        presenter.postNext();
        assertSame(posting, DraftQueue.peek());
        presenter.retryFailed();
        assertSame(failed, DraftQueue.peek());
        DraftQueue.poll();
        assertSame(posting, DraftQueue.poll());
        assertTrue(DraftQueue.isEmpty());
    }

    @Test
    public void aFailedUploadIsRetriedOnceThenQueuedAsFailed() {
        @SuppressWarnings("unchecked")
        List<String> tokens = (List<String>) stub.state.get("publish.upload_tokens");
        int issued = tokens.size();
        PublishTask task = task(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg").getPath(),
                PublishTask.STATUS_PREPARE);
        task.eidtText = "never posted";
        Robolectric.buildService(PublishService.class, PublishServiceTest.post(task)).create().startCommand(0, 1);

        assertTrue(idleUntil(() -> DraftQueue.peek() != null && DraftQueue.peek().publishStatus == PublishTask.STATUS_FAILE, 20000));
        assertEquals(task, DraftQueue.peek());
        assertTrue(!DraftQueue.peek().retryFlag);
        // the retry reused the tokens of the first try
        assertEquals(issued + 1, tokens.size());
        assertNull(postedFeed("never posted"));
        boolean failedShown = false;
        for (PublishOption option : events(PublishOption.class)) {
            failedShown |= option.position == PublishOption.TYPE_TEXT;
        }
        assertTrue(failedShown);
    }

    @Test
    public void aVideoPostSendsTheCoverAsPhotoAndTheVideoAsVideo() throws Exception {
        File cover = picture("cover.jpg", 90, 160);
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write("encoded video".getBytes("UTF-8"));
        }
        PublishTask task = task(cover.getPath(), PublishTask.STATUS_PREPARE);
        task.videoPath = video.getPath();
        task.eidtText = "a clip";
        Robolectric.buildService(PublishService.class, PublishServiceTest.post(task)).create().startCommand(0, 1);

        assertTrue(idleUntil(() -> postedFeed("a clip") != null, 20000));
        JSONObject feed = postedFeed("a clip");
        assertEquals(1, feed.getJSONArray("photo").size());
        assertArrayEquals(Files.readAllBytes(cover.toPath()), uploaded(feed.getJSONArray("photo").getJSONObject(0).getString("u")));
        JSONObject clip = feed.getJSONObject("video");
        assertArrayEquals(Files.readAllBytes(video.toPath()), uploaded(clip.getString("u")));
        assertEquals(3, clip.getIntValue("d"));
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
        Robolectric.buildService(PublishService.class, PublishServiceTest.post(task)).create().startCommand(0, 1);

        assertTrue(idleUntil(() -> postedFeed("at the bridge") != null, 20000));
        JSONObject poi = postedFeed("at the bridge").getJSONObject("poi");
        assertEquals("Old Bridge", poi.getString("name"));
        assertEquals("B0009", poi.getString("map_uid"));
        assertTrue(idleUntil(DraftQueue::isEmpty, 5000));
    }

    @Test
    public void anUnknownMentionIsDroppedAndTheOthersHighlighted() {
        UserBrief bo = new UserBrief();
        bo.setNickname("Bo");
        SpannableStringBuilder text = new SpannableStringBuilder("@Zed hi @Bo ");
        MentionUtils.highlightMentions(text, PublishMainActivity.MENTION, Collections.singletonList(bo));

        assertEquals("hi @Bo ", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(3, text.getSpanStart(spans[0]));
        assertEquals(7, text.getSpanEnd(spans[0]));
        assertTrue(MentionUtils.containsMention(text, PublishMainActivity.MENTION, bo));
    }
}
