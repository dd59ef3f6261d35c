package com.belrerex.wemeet.home;

import com.belrerex.wemeet.AppTestBase;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.utils.AppSettings;
import com.belrerex.wemeet.stub.UserRoutes;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Base of the home part's tests: signs a user of the stand-in in, as a login does, and reads the
 * stand-in's feed state (feeds and likes are kept by the user part's routes, comments by home's).
 */
public abstract class HomeAppTest extends AppTestBase {

    protected static User signIn(String uid) {
        User user = new User();
        user.setUid(uid);
        JSONObject stored = UserRoutes.user(stub, uid);
        user.setNickname(stored == null ? uid : stored.getString("nickname"));
        // stored as a login stores it: the account observer reloads the session from here
        AppSettings.saveLoginToken("token-" + uid);
        AppSettings.saveUser(user);
        SessionManager.setSession("token-" + uid, user);
        UserRoutes.signIn(stub, "token-" + uid, uid);
        return user;
    }

    /**
     * The home graph is kept in a static, built from the first Application's component; each test
     * runs with a new Application (and each class with a new stand-in), so it is built again.
     */
    @Before
    public void freshHomeComponent() throws Exception {
        Field component = HomeComponentProvider.class.getDeclaredField("component");
        component.setAccessible(true);
        component.set(null, null);
    }

    @After
    public void signOut() {
        AppSettings.saveLoginToken(null);
        AppSettings.saveUser(null);
        SessionManager.updateSession(null, null);
    }

    @SuppressWarnings("unchecked")
    protected static List<JSONObject> serverFeeds() {
        return (List<JSONObject>) stub.state.get("user.feeds");
    }

    protected static JSONObject serverFeed(String uid) {
        for (JSONObject feed : serverFeeds()) {
            if (uid.equals(feed.getString("uid"))) {
                return feed;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    protected static List<String> serverLikes(String uid) {
        return ((Map<String, List<String>>) stub.state.get("user.likes")).get(uid);
    }

    @SuppressWarnings("unchecked")
    protected static List<JSONObject> serverComments() {
        return (List<JSONObject>) stub.state.get("home.comments");
    }

    /** A private field of the screen (the tests read the lists the screen shows). */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object target, String name) {
        try {
            Class<?> type = target.getClass();
            while (type != null) {
                try {
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    return (T) field.get(target);
                } catch (NoSuchFieldException e) {
                    type = type.getSuperclass();
                }
            }
            throw new IllegalArgumentException(name);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
