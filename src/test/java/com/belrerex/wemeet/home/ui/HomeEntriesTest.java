package com.belrerex.wemeet.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.camera.CameraActivity;
import com.belrerex.wemeet.camera.frame.ThumbnailCache;
import com.belrerex.wemeet.home.HomeComponentProvider;
import com.belrerex.wemeet.message.MessageAppTest;
import com.belrerex.wemeet.message.MessageMainActivity;
import com.belrerex.wemeet.publish.ui.LocalFeedsActivity;
import com.belrerex.wemeet.publish.ui.PlayVideoActiviy;
import com.belrerex.wemeet.setting.ui.SettingActivity;
import com.belrerex.wemeet.stub.UserRoutes;
import com.belrerex.wemeet.user.UserComponentProvider;
import com.belrerex.wemeet.user.ui.SearchActivity;
import com.belrerex.wemeet.user.ui.UserDetailActivity;
import com.elbebex.auth.stub.WkSDKResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The home's ways in to the other screens, and its unread count, with the home started as the app starts it.
 */
public class HomeEntriesTest extends MessageAppTest {

    @Before
    public void freshHomeAndUserComponents() throws Exception {
        clear(HomeComponentProvider.class, "component");
        clear(UserComponentProvider.class, "component");
    }

    @After
    public void signOut() {
        SessionManager.updateSession(null, null);
    }

    private static MainActivity home() {
        Intent intent = new Intent("com.belrerex.wemeet.HOME").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The screen that a tap on the view starts, as the system resolves it. */
    private static Intent tap(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next.getComponent() == null) {
            next.setClassName(activity, RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(next, 0).activityInfo.name);
        }
        return next;
    }

    private static MainActivity signedInHome() {
        signIn("u100");
        UserRoutes.signIn(stub, "token-u100", "u100");
        return home();
    }

    @Test
    public void homeWithoutASessionHandsOverToTheSignedOutHome() {
        MainActivity activity = home();
        assertEquals(FeedsNoLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void avatarOpensTheOwnProfileOrTheLogin() {
        MainActivity signedOut = Robolectric.buildActivity(MainActivity.class, new Intent("com.belrerex.wemeet.HOME_LESS")).setup().get();
        assertEquals(WkSDKResp.ACTION, tap(signedOut, R.id.home_avatar).getAction());

        Intent profile = tap(signedInHome(), R.id.home_avatar);
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u100", profile.getStringExtra("user_id"));
    }

    @Test
    public void toolbarOpensSearchCameraAndMessages() {
        MainActivity activity = signedInHome();
        assertEquals(SearchActivity.class.getName(), tap(activity, R.id.home_search).getComponent().getClassName());
        assertEquals(CameraActivity.class.getName(), tap(activity, R.id.home_publish).getComponent().getClassName());
        assertEquals(MessageMainActivity.class.getName(), tap(activity, R.id.home_messages).getComponent().getClassName());
    }

    @Test
    public void publishBarOfAVideoBeingEncodedOpensItsPlayer() {
        ThumbnailCache.put("/sdcard/encoding.mp4", "/sdcard/encoding.jpg");
        try {
            MainActivity activity = signedInHome();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.home_publish_state).getVisibility());
            Intent player = tap(activity, R.id.home_publish_state);
            assertEquals(PlayVideoActiviy.class.getName(), player.getComponent().getClassName());
            assertEquals("/sdcard/encoding.mp4", player.getStringExtra("file_path"));
            assertEquals(Uri.parse("file:///sdcard/encoding.jpg"), player.getParcelableExtra("cover_uri"));
        } finally {
            ThumbnailCache.remove("/sdcard/encoding.mp4");
        }
    }

    @Test
    public void ownProfileOpensSettingsAndLocalWorks() {
        Intent intent = tap(signedInHome(), R.id.home_avatar);
        UserDetailActivity profile = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        TextView nickname = profile.findViewById(R.id.user_detail_nickname);
        assertTrue(idleUntil(() -> "Ava".equals(nickname.getText().toString()), 5000));
        assertEquals(SettingActivity.class.getName(), tap(profile, R.id.user_detail_setting).getComponent().getClassName());
        assertEquals(LocalFeedsActivity.class.getName(), tap(profile, R.id.user_detail_local_feeds).getComponent().getClassName());
    }

    @Test
    public void unreadCountSumsNoticesAndChatsAndRisesWithAPushedMessage() throws Exception {
        signIn("u100");
        JSONObject follower = new JSONObject();
        follower.put("uid", "u200");
        JSONObject content = new JSONObject();
        content.put("user", follower);
        content.put("ct", 1765800000);
        notice("u100", 1001, "Bo followed you", content);
        assertTrue(idleUntil(() -> BaseApplication.getInstance().getDaoSession().getSystemMessageEntityDao().count() == 1, 10000));
        MainActivity activity = home();
        TextView count = activity.findViewById(R.id.home_unread_count);
        assertTrue(idleUntil(() -> "1".equals(count.getText().toString()) && count.getVisibility() == View.VISIBLE, 5000));

        sendAs("u200", "u100", "hi Ava");
        assertTrue(idleUntil(() -> "2".equals(count.getText().toString()), 10000));
    }
}
