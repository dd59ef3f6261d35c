/*
 * Shares a web page from the board to three kinds of targets: one app that answers through
 * activity results, one that answers through a new intent, and actions handled in-process, such as
 * copying the link. Each test taps a platform, waits for the started intent or the outcome, then
 * feeds any answer to ShareSdk's static onActivityResult or onNewIntent. It then reads the
 * listener's strings from results.
 */
package com.belrerex.wemeet.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.belrerex.wemeet.share.core.SharePlatform;
import com.belrerex.wemeet.share.core.ShareSdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;


/**
 * Sharing a web page from the board to each kind of platform, with the results coming back to the
 * listener (activity results and new intents forwarded as the screens forward them).
 */
public class ShareToPlatformsTest extends ShareAppTest {

    @Test
    public void qqReportsSuccessCancelAndError() {
        // The package is installed first so that the tap can start that app's activity.
        install("com.tencent.mobileqq");
        // There are three rounds: OK, CANCELED, and OK again with an error extra. The third
        // round's expected "error QQ" shows that the error code wins over RESULT_OK.
        int[] codes = {Activity.RESULT_OK, Activity.RESULT_CANCELED, Activity.RESULT_OK};
        String[] expected = {"success QQ", "cancel QQ", "error QQ"};
        for (int i = 0; i < codes.length; i++) {
            // results is cleared each round, so the two-entry check below counts only this round's
            // start and outcome.
            results.clear();
            // A fresh host and board are opened every round.
            Activity host = share(SharePlatform.QQ, SharePlatform.QZONE);
            tap(host, SharePlatform.QQ);
            assertTrue(idleUntil(() -> shadowOf(host).peekNextStartedActivityForResult() != null, 5000));
            ShadowActivity.IntentForResult sent = shadowOf(host).getNextStartedActivityForResult();
            // The request code that was sent is passed straight back to onActivityResult below.
            assertEquals(10103, sent.requestCode);
            assertEquals("com.tencent.mobileqq", sent.intent.getPackage());
            assertEquals("http://share.example/feeds/f1", sent.intent.getStringExtra("targetUrl"));
            Intent data = new Intent();
            if (i == 2) {
                data.putExtra("tencent_error_code", -6);
            }
            // The result goes straight to ShareSdk, as a screen forwarding its own
            // onActivityResult would pass it.
            ShareSdk.onActivityResult(sent.requestCode, codes[i], data);
            assertTrue(idleUntil(() -> results.size() == 2, 3000));
            assertEquals("start QQ", results.get(0));
            assertEquals(expected[i], results.get(1));
        }
    }

    @Test
    public void weiboSharesAndReportsThroughTheNewIntent() {
        install("com.sina.weibo");
        Activity host = share(SharePlatform.WEIBO);
        tap(host, SharePlatform.WEIBO);
        assertTrue(idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null, 5000));
        Intent sent = shadowOf(host).getNextStartedActivity();
        assertEquals("com.sina.weibo", sent.getPackage());
        assertEquals("A walk", sent.getStringExtra(Intent.EXTRA_TEXT));

        // This answer arrives as a new intent; an error code of 0 in it is reported as success.
        ShareSdk.onNewIntent(new Intent().putExtra("_weibo_resp_errcode", 0));
        // This is checked without polling, so onNewIntent must have reported by the time it
        // returns.
        assertEquals("success WEIBO", results.get(results.size() - 1));
    }

    @Test
    public void browserCopyLinkAndFeedActionsReportSuccess() {
        Activity host = share(SharePlatform.BROWSER, SharePlatform.COPY_LINK, SharePlatform.DELETE, SharePlatform.REPORT);
        tap(host, SharePlatform.COPY_LINK);
        assertTrue(idleUntil(() -> results.contains("success COPY_LINK"), 3000));
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the page's target URL, the same value sent as targetUrl in the QQ
        // test.
        assertEquals("http://share.example/feeds/f1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // DELETE is tapped on a newly opened board; results still holds the COPY_LINK entry, so
        // only contains is checked.
        host = share(SharePlatform.BROWSER, SharePlatform.COPY_LINK, SharePlatform.DELETE, SharePlatform.REPORT);
        tap(host, SharePlatform.DELETE);
        assertTrue(idleUntil(() -> results.contains("success DELETE"), 3000));
    }
}
