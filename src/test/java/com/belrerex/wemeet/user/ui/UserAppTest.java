package com.belrerex.wemeet.user.ui;

import com.belrerex.wemeet.AppTestBase;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.utils.AppSettings;
import com.belrerex.wemeet.stub.MessageRoutes;
import com.belrerex.wemeet.stub.UserRoutes;

import android.content.Intent;

import com.belrerex.wemeet.user.UserComponentProvider;
import com.elbebex.auth.openapi.WkLogin;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the user part's tests: signs a user of stub/user.json in, as a login does.
 */
public abstract class UserAppTest extends AppTestBase {

    protected static User signIn(String uid) {
        User user = new User();
        user.setUid(uid);
        user.setNickname(UserRoutes.user(stub, uid).getString("nickname"));
        user.setMood(UserRoutes.user(stub, uid).getString("mood"));
        SessionManager.setSession("token-" + uid, user);
        AppSettings.saveUser(user);
        AppSettings.saveLoginToken("token-" + uid);
        UserRoutes.signIn(stub, "token-" + uid, uid);
        // the push socket signs in with the same token
        MessageRoutes.signIn(stub, "token-" + uid, uid);
        return user;
    }

    /** The activity class an intent resolves to, as the system would start it. */
    protected static String resolve(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    protected static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /**
     * The user component is cached for the process; each test's application (and its server) gets
     * a fresh one.
     */
    @Before
    public void freshComponent() throws Exception {
        java.lang.reflect.Field cached = UserComponentProvider.class.getDeclaredField("component");
        cached.setAccessible(true);
        cached.set(null, null);
        WkLogin.nextResp = null;
    }

    @After
    public void signOut() {
        SessionManager.updateSession(null, null);
    }
}
