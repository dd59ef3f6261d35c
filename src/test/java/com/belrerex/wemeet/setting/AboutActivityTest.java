/*
 * Drives AboutActivity under Robolectric: the version label must show DeviceInfo's version name,
 * the terms row must open WebViewActivity, and taps on the app icon count toward a hidden debug
 * page. The tap tests depend on a chain that opens AppDebugInfoActivity on the fifth tap only when
 * no gap between taps exceeds 600 ms, and they read the started intents from the application's
 * shadow.
 */
package com.belrerex.wemeet.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belrerex.wemeet.basecomm.base.WebViewActivity;
import com.belrerex.wemeet.comm.DeviceInfo;
import com.belrerex.wemeet.setting.ui.AboutActivity;
import com.belrerex.wemeet.setting.ui.AppDebugInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The about screen; its share board is tested with the share part (ShareBoardTest). */
public class AboutActivityTest extends SettingAppTest {

    @Test
    public void showsTheVersionAndOpensTheTerms() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = a.findViewById(R.id.activity_about_version_tv);
        assertEquals(DeviceInfo.getVersionName(a), version.getText().toString());

        a.findViewById(R.id.activity_about_terms_tv).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The url is checked only by its file name; the title must be the screen's terms title
        // string.
        assertTrue(intent.getStringExtra("url").endsWith("termsofuse.html"));
        assertEquals(a.getString(R.string.about_terms_title), intent.getStringExtra("title"));
    }

    @Test
    public void fiveQuickTapsOnTheIconOpenTheDebugPage() {
        Application app = RuntimeEnvironment.getApplication();
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View icon = a.findViewById(R.id.activity_about_appicon);
        for (int i = 0; i < 4; i++) {
            icon.performClick();
        }
        // After four taps no activity has been started yet.
        assertNull(shadowOf(app).getNextStartedActivity());
        icon.performClick();
        Intent debug = shadowOf(app).getNextStartedActivity();
        assertNotNull(debug);
        assertEquals(AppDebugInfoActivity.class.getName(), debug.getComponent().getClassName());

        // Builds the debug page from the very intent the fifth tap started, so its extras must be
        // enough to show the version name.
        AppDebugInfoActivity page = Robolectric.buildActivity(AppDebugInfoActivity.class, debug).setup().get();
        String text = ((TextView) page.findViewById(R.id.app_debug_content)).getText().toString();
        assertTrue(text, text.contains(DeviceInfo.getVersionName(page)));
    }

    @Test
    public void slowTapsStartOver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View icon = a.findViewById(R.id.activity_about_appicon);
        for (int i = 0; i < 4; i++) {
            icon.performClick();
        }
        // a pause of more than 600 ms starts a new chain
        Thread.sleep(700);
        // Sleeping moves the real clock and idleFor moves the main looper's clock, both by 700 ms,
        // so the gap exceeds 600 ms whichever clock the tap counter reads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        icon.performClick();
        // The fifth tap after the pause is the first of a new chain, so nothing opens.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
