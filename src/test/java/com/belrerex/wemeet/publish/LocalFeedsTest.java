/*
 * Covers the local works screens: the LocalFeedsActivity grid, the LocalFeedShowActivity pager and
 * PlayVideoActiviy. works() puts one picture and one video into the local video directory, with
 * the picture newer, so the grid is expected to list the picture first. The grid test taps a cell
 * to open the pager and checks the publish intent its edit menu sends. It then selects and deletes
 * the video. The player test only checks that a tap closes it.
 */
package com.belrerex.wemeet.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrerex.wemeet.basecomm.utils.FileUtils;
import com.belrerex.wemeet.publish.ui.LocalFeedShowActivity;
import com.belrerex.wemeet.publish.ui.LocalFeedsActivity;
import com.belrerex.wemeet.publish.ui.PlayVideoActiviy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Local works: the grid (select and delete), the pager that shows one and edits it, the player.
 */
public class LocalFeedsTest extends PublishAppTest {

    /**
     * The adapter's item count is the number of works listed.
     */
    static int count(LocalFeedsActivity grid) {
        RecyclerView list = grid.findViewById(R.id.local_feeds_recyclerview);
        return list.getAdapter().getItemCount();
    }

    /** The laid out cell of position. */
    static View cell(RecyclerView list, int position) {
        // The list is measured and laid out at 480 by 800 so that view holders exist for the
        // positions asked for.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static File works(String picture, String video) throws Exception {
        // The image from the picture helper is moved into the directory the grid reads, under the
        // given name.
        File dir = FileUtils.getLocalVideoDir();
        File image = picture(picture, 64, 64);
        File localImage = new File(dir, picture);
        assertTrue(image.renameTo(localImage));
        // The picture is stamped now and the video a minute earlier, which fixes their order in
        // the grid.
        localImage.setLastModified(System.currentTimeMillis());
        File localVideo = new File(dir, video);
        try (FileOutputStream out = new FileOutputStream(localVideo)) {
            // Only a few header bytes are written; the file needs to exist under that name.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        localVideo.setLastModified(System.currentTimeMillis() - 60000);
        return dir;
    }

    @Test
    public void selectsAndDeletesWorksAndOpensOne() throws Exception {
        // Read access to storage is granted first, so the grid can list the directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = works("a.jpg", "b.mp4");
        LocalFeedsActivity grid = Robolectric.buildActivity(LocalFeedsActivity.class).setup().get();
        assertTrue(idleUntil(() -> count(grid) == 2, 10000));
        RecyclerView list = grid.findViewById(R.id.local_feeds_recyclerview);

        // a tap outside select mode opens the pager at that work (the newest, the picture)
        cell(list, 0).performClick();
        Intent show = shadowOf(grid).getNextStartedActivity();
        assertEquals(LocalFeedShowActivity.class.getName(), show.getComponent().getClassName());
        // The pager is asked to start at index 0, the tapped cell.
        assertEquals(0, show.getIntExtra("start_index", -1));
        // the pager shows the picture; edit opens the publish screen with it
        LocalFeedShowActivity pager = Robolectric.buildActivity(LocalFeedShowActivity.class, show).setup().get();
        assertEquals(2, ((ViewPager) pager.findViewById(R.id.local_feed_view_pager)).getAdapter().getCount());
        assertFalse(((TextView) pager.findViewById(R.id.local_feed_time)).getText().toString().isEmpty());
        shadowOf(pager).clickMenuItem(R.id.action_eidt);
        Intent publish = shadowOf(pager).getNextStartedActivity();
        assertEquals("com.belrerex.wemeet.publish.Main", publish.getAction());
        // Editing sends publish type 1 with the picture's absolute path as "image_url".
        assertEquals(1, publish.getIntExtra("publish_type", 0));
        assertEquals(new File(dir, "a.jpg").getAbsolutePath(), publish.getStringExtra("image_url"));

        // select the video and delete it
        shadowOf(grid).clickMenuItem(R.id.select_menu);
        cell(list, 1).performClick();
        View delete = grid.findViewById(R.id.local_feeds_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Deleting removes the video file from disk and leaves one item in the grid.
        assertFalse(new File(dir, "b.mp4").exists());
        assertEquals(1, count(grid));

    }

    @Test
    public void playerPlaysAFileAndClosesOnTap() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "play.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        PlayVideoActiviy player = Robolectric.buildActivity(PlayVideoActiviy.class,
                new Intent().putExtra("file_path", video.getPath())).setup().get();
        player.findViewById(R.id.play_video_frame).performClick();
        // A tap on the frame finishes the player.
        assertTrue(player.isFinishing());
    }
}
