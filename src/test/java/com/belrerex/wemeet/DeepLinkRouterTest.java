/*
 * Drives CommInvokerActivity with VIEW intents for many links and checks the intent it starts
 * next. The route helper first requires that the link, limited to the app's own package, resolves
 * to exactly one activity, CommInvokerActivity. It then builds that activity with the link,
 * requires it to finish and returns its next started intent. The tests cover the app's own chat
 * link, web, feed, user and notification links, and links that fall back to HOME.
 */
package com.belrerex.wemeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.belrerex.wemeet.analytics.AnalyticsUploadTest;
import com.belrerex.wemeet.basecomm.base.WebViewActivity;
import com.belrerex.wemeet.basecomm.common.DeepLinks;
import com.belrerex.wemeet.basecomm.utils.FileUtils;
import com.belrerex.wemeet.user.ui.UserDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** CommInvokerActivity routes the links that notifications and browsers send. */
public class DeepLinkRouterTest extends AppTestBase {

    /** Sends the link as a notification does and returns the screen the router opened. */
    private static Intent route(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Limiting the query to the app's package keeps other apps' handlers out, so the count
        // checks only the manifest's own filters.
        view.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> handlers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0);
        // The link is the failure message, so a failed match names the link.
        assertEquals(link, 1, handlers.size());
        assertEquals(CommInvokerActivity.class.getName(), handlers.get(0).activityInfo.name);
        // The router is built with the link as its intent, so its getIntent() returns it.
        CommInvokerActivity router = Robolectric.buildActivity(CommInvokerActivity.class, view).setup().get();
        // The router must finish at once, passing the link on rather than staying as a screen.
        assertTrue(router.isFinishing());
        // Returns null when nothing was started, so the callers' assertions then fail with a
        // NullPointerException.
        return shadowOf(router).getNextStartedActivity();
    }

    @Test
    public void chatLinkTheAppBuildsOpensTheChat() {
        // The link comes from DeepLinks.buildChatLink, so this checks that the builder and the
        // router agree on its form.
        Intent next = route(DeepLinks.buildChatLink("u42"));
        assertEquals("com.belrerex.wemeet.message.channel", next.getAction());
        assertEquals("u42", next.getStringExtra("channel"));
    }

    @Test
    public void eachRoute() {
        Intent web = route("https://www.example.org/page?a=1");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.org/page?a=1", web.getStringExtra("url"));

        // The feed id comes from the fragment after '#', here "f77", and the source is set to
        // "web".
        Intent feed = route("wemeet://m.app.example/html/feeds#f77");
        assertEquals("com.belrerex.wemeet.feed.FEED_DETAIL", feed.getAction());
        assertEquals("f77", feed.getStringExtra("feed_id"));
        assertEquals("web", feed.getStringExtra("from"));

        // This feed form takes its id from the uid parameter and its source from the from
        // parameter.
        Intent pushedFeed = route("wemeet://m.app.example/feed?uid=f78&from=push&push_id=9");
        assertEquals("f78", pushedFeed.getStringExtra("feed_id"));
        assertEquals("push", pushedFeed.getStringExtra("from"));
        // a tap on a push notification is tracked
        File actions = new File(FileUtils.getLogDir(), "1000");
        // The click is written to the "1000" event folder in the background, so the check polls
        // for up to 5 s.
        assertTrue(idleUntil(() -> AnalyticsUploadTest.anyFileContains(actions, "push_notification_click"), 5000));

        // The user screen is opened by class name with user_id taken from the query, while the
        // /user form below takes it from uid.
        Intent user = route("wemeet://m.app.example/userDetail?user_id=u5");
        assertEquals(UserDetailActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("u5", user.getStringExtra("user_id"));
        assertEquals("u6", route("wemeet://m.app.example/user?uid=u6").getStringExtra("user_id"));

        // the system-message notification's default link
        assertEquals("com.belrerex.wemeet.message", route("wemeet://m.app.example/notify").getAction());
    }

    @Test
    public void unknownLinksOpenHome() {
        // A path the router does not know opens HOME.
        assertEquals("com.belrerex.wemeet.HOME", route("wemeet://m.app.example/nothing-here").getAction());
        // a feed link without its '#id' is no feed link
        Intent next = route("wemeet://m.app.example/html/feeds");
        assertEquals("com.belrerex.wemeet.HOME", next.getAction());
        // No feed_id extra shows the feed handler did not partly apply to the id-less link.
        assertNull(next.getStringExtra("feed_id"));
    }
}
