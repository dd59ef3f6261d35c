/*
 * Checks app start-up in three ways. The first test has the Application build its component and
 * store the client settings fetched from the server, then has the launcher start a HOME intent
 * that resolves and finish itself. The second shows that a login token saved before onCreate is
 * loaded into SessionManager. The third shows that on a device reporting HUAWEI as its
 * manufacturer the push agent's managers are tied to the application. The last two tests call
 * onCreate again on the runner's MainApplication.
 */
package com.belrerex.wemeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.belrerex.wemeet.basecomm.analytics.WemeetAnalyticsConfigs;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.utils.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** The app starts (Application, then the launcher hands over to home) on the stand-in. */
public class AppStartTest extends AppTestBase {

    @Test
    public void startsAndHandsOverToHome() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.getAppComponent());
        // the client settings fetched at start are stored for the next start's analytics
        assertTrue(idleUntil(() -> app.getSharedPreferences("app_session", 0).getString("logging_setting", null) != null, 10000));
        WemeetAnalyticsConfigs stored = JSON.parseObject(
                app.getSharedPreferences("app_session", 0).getString("logging_setting", null), WemeetAnalyticsConfigs.class);
        // Parsing the stored string back into WemeetAnalyticsConfigs checks it is valid JSON for
        // that class, and its only-wifi flag must read false.
        assertEquals(false, stored.isOnlyWifi());

        // Both permissions are granted before the launcher is built, so the test covers the path
        // where they are held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() runs create, start and resume, so every activity the launcher starts in those
        // steps is recorded by its shadow.
        TransitionActivity launcher = Robolectric.buildActivity(TransitionActivity.class).setup().get();
        Intent home = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.belrerex.wemeet.HOME", home.getAction());
        // resolveActivity returns null when no activity declares this action, so this guards the
        // action string.
        assertNotNull("HOME resolves to a screen", app.getPackageManager().resolveActivity(home, 0));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void storedSessionIsLoadedAtTheNextStart() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        AppSettings.saveLoginToken("token-1");
        // With the session cleared, the token can only come from what onCreate reads from storage.
        SessionManager.setSession(null, null);
        app.onCreate();
        assertEquals("token-1", SessionManager.getToken());
    }

    @Test
    public void huaweiStartConnectsThePushAgent() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("HUAWEI");
        app.onCreate();
        // The condition never holds, so this only idles the main looper for about 200 ms to let
        // posted start-up work run, and its false result is ignored.
        idleUntil(() -> false, 200);
        // assertSame requires the very application instance, not an equal one.
        assertSame(app, com.huawei.android.hms.agent.common.ActivityMgr.INST.application);
        assertTrue(com.huawei.android.hms.agent.common.ActivityMgr.INST.resumeCallbacks.contains(com.huawei.android.hms.agent.common.ApiClientMgr.INST));
        assertEquals(app.getPackageName(), com.huawei.android.hms.agent.common.ApiClientMgr.INST.packageName);
    }
}
