/*
 * Checks three rules of the share module. The ShareResources constants must map back to resources
 * with the expected entry names, and every SharePlatform's title and icon must load. Tapping a
 * platform with nothing installed must give exactly one not-installed result. A 1024x768 PNG
 * loaded into a WebPageContent must yield a thumbnail within ImageContent's byte and size limits
 * that keeps its 4:3 aspect.
 */
package com.belrerex.wemeet.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.belrerex.wemeet.share.content.ImageContent;
import com.belrerex.wemeet.share.content.WebPageContent;
import com.belrerex.wemeet.share.core.SharePlatform;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The rules sharing rests on: the board's fixed ids, a platform that is not installed, the
 * thumbnail's size and byte limits.
 */
public class ShareRulesTest extends ShareAppTest {

    @Test
    public void theFixedIdsNameTheBoardsResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // getResourceEntryName maps each constant back to its name, so a constant that points at a
        // different resource fails here.
        assertEquals("share_pager", res.getResourceEntryName(ShareResources.Ids.share_pager));
        assertEquals("share_cancel_tv", res.getResourceEntryName(ShareResources.Ids.share_cancel_tv));
        assertEquals("layout_share", res.getResourceEntryName(ShareResources.Layouts.layout_share));
        assertEquals("dp350", res.getResourceEntryName(ShareResources.Dimens.dp350));
        // SharePlatform stores resource ids directly; these two spot checks tie its fields to the
        // ShareResources constants.
        assertEquals(ShareResources.Strings.wechat, SharePlatform.WECHAT.title);
        assertEquals(ShareResources.Drawables.xq_share_weibo_icon, SharePlatform.WEIBO.icon);
        // The ShareResources string constant must hold the same value as the module's own R.string
        // id.
        assertEquals(ShareResources.Strings.black_remove, com.belrerex.wemeet.share.R.string.black_remove);
        // Every platform's title must be a non-empty string and its icon must load; the platform's
        // name is the failure message.
        for (SharePlatform platform : SharePlatform.values()) {
            assertTrue(platform.name(), res.getString(platform.title).length() > 0);
            assertTrue(platform.name(), res.getDrawable(platform.icon, null) != null);
        }
    }

    @Test
    public void aPlatformThatIsNotInstalledIsReported() {
        // This test installs no package, so tapping WECHAT_TIMELINE is expected to report not
        // installed instead of starting anything.
        android.app.Activity host = share(SharePlatform.WECHAT, SharePlatform.WECHAT_TIMELINE);
        tap(host, SharePlatform.WECHAT_TIMELINE);
        assertTrue(idleUntil(() -> results.contains("not installed WECHAT_TIMELINE"), 3000));
        // Exactly one result: no start or other report comes alongside the not-installed one.
        assertEquals(1, results.size());
    }

    @Test
    public void aThumbnailFitsTheSizeAndByteLimits() throws Exception {
        java.awt.image.BufferedImage big = new java.awt.image.BufferedImage(1024, 768,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 1024; x++) {
            for (int y = 0; y < 768; y++) {
                // Each pixel gets its color from x, y and x*y, so the image varies everywhere and
                // the PNG cannot shrink to a trivial size.
                big.setRGB(x, y, (x % 256) << 16 | (y % 256) << 8 | ((x * y) % 256));
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "thumb-source.png");
        javax.imageio.ImageIO.write(big, "png", file);
        WebPageContent page = new WebPageContent();
        page.load(RuntimeEnvironment.getApplication(), file);
        byte[] bytes = page.getImage().getBytes();

        // The byte length is the failure message, showing how far over ImageContent.maxBytes the
        // thumbnail came out.
        assertTrue(bytes.length + " bytes", bytes.length > 0 && bytes.length <= ImageContent.maxBytes);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds fills in only the width and height, without building a bitmap.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        // Both sides must fit the limits; the 0.05 aspect tolerance below accepts, for example,
        // 200x150 (1.333) but rejects 200x160 (1.25).
        assertTrue(bounds.outWidth <= ImageContent.thumbWidth && bounds.outHeight <= ImageContent.thumbHeight);
        // the aspect is kept
        assertEquals(4.0 / 3.0, bounds.outWidth / (double) bounds.outHeight, 0.05);
    }
}
