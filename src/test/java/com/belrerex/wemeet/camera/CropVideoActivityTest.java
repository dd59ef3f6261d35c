/*
 * Checks that CropVideoActivity trims the window reported by its crop view into the editor. The
 * test writes a 3-byte file, whose duration of 40000 ms comes only from the shadow metadata
 * retriever and shadow media player. It then reports a 4000 to 21000 ms window through the crop
 * view's listener and presses the crop menu item.
 */
package com.belrerex.wemeet.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;

import com.belrerex.wemeet.AppTestBase;
import com.belrerex.wemeet.R;
import com.belrerex.wemeet.camera.widget.CropVideoView;
import com.jaltabex.zmvideoedit.util.MediaEditClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

public class CropVideoActivityTest extends AppTestBase {

    /** The window reported by the crop view is what gets trimmed into the editor. */
    @Test
    public void trimsTheChosenWindowAndOpensTheEditor() throws Exception {
        File video = new File(System.getProperty("java.io.tmpdir"), "crop_long.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Neither shadow decodes the file; both report 40000 ms for it, the retriever by path and
        // the player for every data source.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "40000");
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(40000, 0));
        Intent intent = CropVideoActivity.createIntent(RuntimeEnvironment.getApplication(), video.getPath());
        CropVideoActivity a = Robolectric.buildActivity(CropVideoActivity.class, intent).setup().get();

        CropVideoView crop = a.findViewById(R.id.crop_video_view);
        crop.cropListener.onCropEnd(4000, 21000);
        Field click = CropVideoActivity.class.getDeclaredField("lastClickTime");
        click.setAccessible(true);
        // lastClickTime is zeroed so the menu press is measured against time 0 rather than against
        // an earlier click.
        click.set(a, 0L);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.crop_video_menu));

        // The trim and the editor start finish off the test thread, so the started activity is
        // polled for up to 3000 ms.
        assertTrue(idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 3000));
        assertEquals(EditMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(4000, MediaEditClient.getTrimStart());
        assertEquals(21000, MediaEditClient.getTrimEnd());
        // The window is 21000 - 4000 = 17000 ms; at 25 frames per second that gives 17 * 25 = 425
        // frames.
        assertEquals(17 * 25, MediaEditClient.getVideoCount());
    }
}
