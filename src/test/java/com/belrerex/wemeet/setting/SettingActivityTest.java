/*
 * Tests SettingActivity against the server settings in stub.state under "setting.settings", local
 * values in AppSettings, the video cache directory, the update preferences and WKUpgrade. Each
 * test seeds server or local state, then builds the screen with start(), which also leaves time
 * for the server's settings to arrive. Privacy switches must save one server key each, the
 * save-work switch stays local, the cache row clears only on confirm, the update row asks the SDK,
 * logout ends the session everywhere, and three rows open other screens.
 */
package com.belrerex.wemeet.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.utils.AppSettings;
import com.belrerex.wemeet.basecomm.utils.FileUtils;
import com.belrerex.wemeet.comm.DeviceInfo;
import com.belrerex.wemeet.setting.ui.AboutActivity;
import com.belrerex.wemeet.setting.ui.BlockedUsersActivity;
import com.belrerex.wemeet.setting.ui.FeedBackActivity;
import com.belrerex.wemeet.setting.ui.SettingActivity;
import com.belrerex.wemeet.stub.UserRoutes;
import com.elbebex.sdk.upgrade.openapi.WKUpgrade;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public class SettingActivityTest extends SettingAppTest {

    private static JSONObject serverSettings() {
        // The live settings object the server answers with and writes into, keyed by the names the
        // switches save.
        return (JSONObject) stub.state.get("setting.settings");
    }

    private SettingActivity start() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // the server's settings arrive after the cached ones
        idleUntil(() -> false, 300);
        return activity;
    }

    private static ToggleButton toggle(SettingActivity a, int id) {
        return (ToggleButton) a.findViewById(id);
    }

    @Test
    public void privacySwitchesShowAndSaveTheServerSettings() {
        // Only chat_friend_only is 1, so only the forbid-message switch may be checked once the
        // server's values have replaced the cached ones.
        serverSettings().put("comment_friend_only", 0);
        serverSettings().put("chat_friend_only", 1);
        serverSettings().put("feeds_same_city_hide", 0);
        SettingActivity a = start();
        assertTrue(idleUntil(() -> toggle(a, R.id.setting_item_forbidmessage_switch).isChecked(), 3000));
        assertFalse(toggle(a, R.id.setting_item_forbidcommint_switch).isChecked());

        // Turning the comment switch on must set 1 on the server and also in AppSettings.
        toggle(a, R.id.setting_item_forbidcommint_switch).performClick();
        assertTrue(idleUntil(() -> serverSettings().getIntValue("comment_friend_only") == 1, 3000));
        idleUntil(() -> AppSettings.getCommentFriendOnly() == 1, 2000);
        assertEquals(1, AppSettings.getCommentFriendOnly());
    }

    @Test
    public void eachSwitchSavesOnlyItsOwnValue() {
        serverSettings().put("comment_friend_only", 1);
        serverSettings().put("chat_friend_only", 0);
        serverSettings().put("feeds_same_city_hide", 0);
        SettingActivity a = start();
        assertTrue(idleUntil(() -> toggle(a, R.id.setting_item_forbidcommint_switch).isChecked(), 3000));

        // Starting from 1, 0, 0 for comment, chat and hide-location, each click may flip only its
        // own key, ending at 0, 1, 1.
        toggle(a, R.id.setting_item_hidelocation_switch).performClick();
        assertTrue(idleUntil(() -> serverSettings().getIntValue("feeds_same_city_hide") == 1, 3000));
        assertEquals(1, serverSettings().getIntValue("comment_friend_only"));
        assertEquals(0, serverSettings().getIntValue("chat_friend_only"));

        toggle(a, R.id.setting_item_forbidmessage_switch).performClick();
        assertTrue(idleUntil(() -> serverSettings().getIntValue("chat_friend_only") == 1, 3000));
        toggle(a, R.id.setting_item_forbidcommint_switch).performClick();
        assertTrue(idleUntil(() -> serverSettings().getIntValue("comment_friend_only") == 0, 3000));
        assertEquals(1, serverSettings().getIntValue("feeds_same_city_hide"));
        assertEquals(1, serverSettings().getIntValue("chat_friend_only"));
    }

    @Test
    public void saveWorkSwitchIsKeptLocally() {
        AppSettings.setFeedsWorkSave(0);
        SettingActivity a = start();
        // No wait is needed: the value in AppSettings changes at each click, 0 to 1 and back to 0.
        ToggleButton save = toggle(a, R.id.setting_item_localfeed_switch);
        assertFalse(save.isChecked());
        save.performClick();
        assertEquals(1, AppSettings.getFeedsWorkSave());
        save.performClick();
        assertEquals(0, AppSettings.getFeedsWorkSave());
    }

    @Test
    public void cacheSizeIsShownAndClearedOnConfirm() throws Exception {
        // 3 MiB of zero bytes in the video directory makes the shown cache size start with "3".
        File cached = new File(FileUtils.getVideoDir(), "cached.mp4");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        SettingActivity a = start();
        TextView size = a.findViewById(R.id.setting_item_cache_size);
        assertTrue(idleUntil(() -> size.getText().toString().startsWith("3"), 3000));

        a.findViewById(R.id.setting_item_clearcache).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // the left button cancels: nothing is removed
        dialog.findViewById(com.belrerex.wemeet.R.id.confirm_dialog_left_tv).performClick();
        // Gives any deletion time to run before checking that cancelling kept the file.
        idleUntil(() -> false, 300);
        assertTrue(cached.exists());

        a.findViewById(R.id.setting_item_clearcache).performClick();
        // The right button confirms: the file is deleted and the size label changes.
        ShadowDialog.getLatestDialog().findViewById(com.belrerex.wemeet.R.id.confirm_dialog_right_tv).performClick();
        assertTrue(idleUntil(() -> !cached.exists(), 3000));
        assertTrue(idleUntil(() -> !size.getText().toString().startsWith("3"), 3000));
    }

    @Test
    public void updateCheckAsksTheUpgradeSdkAndTheDotShowsAKnownNewerVersion() {
        Context app = RuntimeEnvironment.getApplication();
        int code = DeviceInfo.getVersionCode(app);
        // A known new version code one above the installed one must make the update dot visible.
        app.getSharedPreferences("belrerex.update.prefs", Context.MODE_PRIVATE).edit()
                .putInt("belrerex.update.prefs.update.new.code", code + 1).commit();
        SettingActivity a = start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_setting_item_update_dot_iv).getVisibility());

        // checkCount and lastFromUser on WKUpgrade show that the tap ran exactly one check marked
        // as started by the user.
        int before = WKUpgrade.checkCount;
        a.findViewById(R.id.setting_item_updateversion).performClick();
        assertTrue(idleUntil(() -> WKUpgrade.checkCount == before + 1, 3000));
        assertTrue(WKUpgrade.lastFromUser);
        // the non-forced result restarts the one-day wait of the automatic check
        assertTrue(idleUntil(() -> app.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getLong("app_upgrade_lasttime", 0L) > 0L, 3000));
    }

    @Test
    public void noDotWithoutANewerVersion() {
        // With the update preferences cleared no newer version is known, so the dot must be GONE,
        // not INVISIBLE.
        RuntimeEnvironment.getApplication().getSharedPreferences("belrerex.update.prefs", Context.MODE_PRIVATE)
                .edit().clear().commit();
        SettingActivity a = start();
        assertEquals(View.GONE, a.findViewById(R.id.activity_setting_item_update_dot_iv).getVisibility());
    }

    @Test
    public void logoutTellsTheServerAndClearsTheSession() {
        // The session is set in every place logout must clear: the saved token and user,
        // SessionManager, and the server's token map through UserRoutes.signIn.
        User user = new User();
        user.setUid("u-setting");
        AppSettings.saveLoginToken("token-setting");
        AppSettings.saveUser(user);
        SessionManager.setSession("token-setting", user);
        UserRoutes.signIn(stub, "token-setting", "u-setting");
        int before = (Integer) stub.state.get("setting.logouts");
        SettingActivity a = start();
        a.findViewById(R.id.setting_item_loginout).performClick();
        assertTrue(idleUntil(() -> (Integer) stub.state.get("setting.logouts") == before + 1, 3000));
        assertTrue(idleUntil(a::isFinishing, 3000));
        // The server no longer holds the token, and the saved token, saved user and session token
        // are all null.
        assertFalse(((Map<?, ?>) stub.state.get("user.tokens")).containsKey("token-setting"));
        assertNull(AppSettings.getLoginToken());
        assertNull(AppSettings.getUser());
        assertNull(SessionManager.getToken());
    }

    @Test
    public void rowsOpenBlockedUsersFeedbackAndAbout() {
        // Each next() takes the oldest started intent not yet taken, so each click is checked
        // against its own screen.
        SettingActivity a = start();
        a.findViewById(R.id.setting_item_blacklist).performClick();
        assertEquals(BlockedUsersActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.setting_item_feedback_rl).performClick();
        assertEquals(FeedBackActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.setting_item_about).performClick();
        assertEquals(AboutActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /**
     * Fails the test when the click started no activity.
     */
    private static Intent next(SettingActivity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }
}
