package com.belrerex.wemeet.user;

import com.belrerex.wemeet.AppTestBase;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.stub.UserRoutes;

import org.junit.After;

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
        UserRoutes.signIn(stub, "token-" + uid, uid);
        return user;
    }

    @After
    public void signOut() {
        SessionManager.updateSession(null, null);
    }
}
