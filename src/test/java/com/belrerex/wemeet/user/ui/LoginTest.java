/*
 * Covers login in three flows. A new account goes from the LOGIN action through SdkLoginActivity
 * to a session and then the profile completion page. Different SDK response codes, or no response
 * at all, decide whether SdkLoginActivity finishes with a session or without one. A missing key
 * app leads to the not-installed page. Each activity is built by hand from the intent the previous
 * screen started, and the server's users and tokens are read back from stub.
 */
package com.belrerex.wemeet.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.ui.widget.ButtomDialog;
import com.belrerex.wemeet.stub.UserRoutes;
import com.belrerex.wemeet.user.R;
import com.elbebex.auth.stub.WkSDKResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * Log in through the Wi-Fi-key SDK stand-in: LOGIN screen, SDK result screen, server session,
 * profile completion for a new account.
 */
public class LoginTest extends UserAppTest {

    /**
     * Registers a package named LoginActivity.WK_APP_PACKAGE with the shadow package manager, so
     * that the login screen finds the key app.
     */
    private static void installKeyApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = LoginActivity.WK_APP_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Builds the response intent the way the key app would send it and checks that its action
     * resolves to SdkLoginActivity in this package before building that activity.
     */
    private static SdkLoginActivity deliver(WkSDKResp resp) {
        Intent intent = new Intent(WkSDKResp.ACTION).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        resp.toIntent(intent);
        assertEquals(SdkLoginActivity.class.getName(), resolve(intent));
        return Robolectric.buildActivity(SdkLoginActivity.class, intent).setup().get();
    }

    @Test
    public void newAccountLogsInAndCompletesItsProfile() {
        installKeyApp();
        Intent login = new Intent("com.belrerex.wemeet.user.LOGIN");
        // The action must resolve to LoginActivity, so the intent filter is tested as well as the
        // screen.
        assertEquals(LoginActivity.class.getName(), resolve(login));
        LoginActivity loginPage = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        loginPage.findViewById(R.id.login_wifi_button).performClick();

        // With the key app installed, the click starts the SDK result screen rather than the
        // not-installed page tested at the end.
        Intent result = shadowOf(loginPage).getNextStartedActivity();
        assertEquals(SdkLoginActivity.class.getName(), resolve(result));
        SdkLoginActivity sdk = Robolectric.buildActivity(SdkLoginActivity.class, result).setup().get();
        // the for-result queue also holds the plain starts before it (the SDK's answer)
        Intent[] started = new Intent[1];
        assertTrue(idleUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(sdk).getNextStartedActivityForResult();
            // Entries with any other action are taken off the queue and dropped, so each poll
            // moves through them until the completion start appears.
            if (next != null && "com.belrerex.wemeet.user.Complete".equals(next.intent.getAction())) started[0] = next.intent;
            return started[0] != null;
        }, 5000));
        Intent complete = started[0];
        // The new account arrives in the user extra and is not yet completed, while the session
        // already holds a token and its uid.
        User fresh = complete.getParcelableExtra("user");
        assertFalse(fresh.isUserCompleted());
        assertNotNull(SessionManager.getToken());
        assertEquals(fresh.getUid(), SessionManager.getUid());

        UserCompleteAcitity page = Robolectric.buildActivity(UserCompleteAcitity.class, complete).setup().get();
        ((EditText) page.findViewById(R.id.user_complete_nikename_et)).setText("Neo");
        // Tapping the sex row opens a ButtomDialog; its listener gets item 0, which the server
        // copy later shows as gender 1.
        page.findViewById(R.id.user_complete_sex).performClick();
        ((ButtomDialog) ShadowDialog.getLatestDialog()).itemClickListener.onItemClick(0);
        page.findViewById(R.id.user_complete_submit).performClick();
        // The page finishes only once the submit has completed, and up to 15000 ms are allowed for
        // that.
        assertTrue(idleUntil(page::isFinishing, 15000));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // The server's copy of the user now holds the entered nickname and gender.
        JSONObject stored = UserRoutes.user(stub, fresh.getUid());
        assertEquals("Neo", stored.getString("nickname"));
        assertEquals(1, stored.getIntValue("gender"));
        assertTrue(SessionManager.getCurrentUser().isUserCompleted());
        // the login screen closes once the session's user is announced
        assertTrue(idleUntil(loginPage::isFinishing, 2000));
    }

    @Test
    public void sdkResultCodesDecideTheLogin() {
        // The size of the server's token map before and after each case shows whether a session
        // was created.
        Map<String, String> tokens = UserRoutes.<String>map(stub, "user.tokens");
        int tokenCount = tokens.size();
        // 1005: the user cancelled in the key app
        SdkLoginActivity cancelled = deliver(new WkSDKResp(1005, null));
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        // any other code than 200: an error, no request
        SdkLoginActivity failed = deliver(new WkSDKResp(-2, "wkcode-account-u10"));
        assertTrue(failed.isFinishing());
        // no result at all
        SdkLoginActivity empty = Robolectric.buildActivity(SdkLoginActivity.class, new Intent(WkSDKResp.ACTION)).setup().get();
        assertTrue(empty.isFinishing());
        assertNull(SessionManager.getToken());
        // None of the three failing cases added a server token or set a session token.
        assertEquals(tokenCount, tokens.size());

        // 200 for a completed account: a session at once, no completion page
        SdkLoginActivity ok = deliver(new WkSDKResp(200, "wkcode-account-u10"));
        // Success is waited for for up to 5000 ms, while the failing cases above finished during
        // setup.
        assertTrue(idleUntil(ok::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(ok).getResultCode());
        // peek leaves the queue untouched; null means nothing was started for a result.
        assertNull(shadowOf(ok).peekNextStartedActivityForResult());
        assertEquals("u10", SessionManager.getUid());
        // Exactly one new token: the session for u10.
        assertEquals(tokenCount + 1, tokens.size());
    }

    @Test
    public void missingKeyAppOpensTheNotInstalledPage() {
        // No key app is installed in this test, so the click starts the not-installed page.
        LoginActivity loginPage = Robolectric.buildActivity(LoginActivity.class,
                new Intent("com.belrerex.wemeet.user.LOGIN")).setup().get();
        loginPage.findViewById(R.id.login_wifi_button).performClick();
        Intent next = shadowOf(loginPage).getNextStartedActivity();
        assertEquals(WkAppNoInstalledActivity.class.getName(), resolve(next));
        WkAppNoInstalledActivity page = Robolectric.buildActivity(WkAppNoInstalledActivity.class, next).setup().get();
        // The close button finishes the page at once, with no waiting.
        page.findViewById(R.id.wk_not_installed_close).performClick();
        assertTrue(page.isFinishing());
    }
}
