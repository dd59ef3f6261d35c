package com.belrerex.wemeet.message;

import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.AppTestBase;
import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.model.PlaceholderModel;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.utils.AppSettings;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.message.helper.UserCacheInteractor;
import com.belrerex.wemeet.message.sync.SyncManager;
import com.belrerex.wemeet.push.domain.BalanceRepository;
import com.belrerex.wemeet.push.socket.SocketManager;
import com.belrerex.wemeet.stub.MessageRoutes;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base of the message and push tests: the app's SyncService is really bound (the push process's
 * socket and the UI process's sync client run side by side), and a user of the seed signs in.
 */
public abstract class MessageAppTest extends AppTestBase {
    /** The user whose push socket the test's application opened last. */
    private static String signedIn;

    /**
     * The message and push parts keep their components and the sync manager for the process;
     * each test's application (and its server) gets fresh ones, and the sync manager starts over.
     */
    @Before
    public void freshComponents() throws Exception {
        clear(MessageComponentHolder.class, "component");
        clear(com.belrerex.wemeet.push.ComponentHolder.class, "component");
        clear(UserCacheInteractor.class, "instance");
        SyncManager sync = SyncManager.getInstance();
        MessageComponentHolder.getComponent().inject(sync);
        sync.start();
    }

    /**
     * All tests run in one process, so a test's push socket manager would outlive its application:
     * it restarts on each later account change on the process-wide bus and connects as whoever is
     * signed in then, taking the pushes meant for the next test's application. It ends here as
     * its process's end would end it: once no lookup is under way, its socket closes, and the
     * lookup that its restart starts never answers, so it never connects again.
     */
    @After
    public void endPushSocket() throws Exception {
        Object component = field(com.belrerex.wemeet.push.ComponentHolder.class, "component").get(null);
        if (component != null) {
            SocketManager manager = (SocketManager) ((Provider<?>) field(component.getClass(), "socketManagerProvider").get(component)).get();
            Field state = field(SocketManager.class, "state");
            waitFor(() -> {
                try {
                    return state.getInt(manager) != 1;
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }, 10000);
            field(SocketManager.class, "repository").set(manager, (BalanceRepository) token -> Observable.never());
            manager.restart();
        }
        String uid = signedIn;
        signedIn = null;
        if (uid != null && !waitFor(() -> !MessageRoutes.connected(stub, uid), 5000)) {
            throw new AssertionError("push socket of " + uid + " still open");
        }
    }

    protected static void clear(Class<?> holder, String field) throws Exception {
        field(holder, field).set(null, null);
    }

    /** Signs uid of stub/message.json in, as a login does, and waits for its push socket. */
    protected static User signIn(String uid) {
        User user = new User();
        user.setUid(uid);
        user.setNickname(uid);
        // stored as a login stores it: the account observer reloads the session from here
        AppSettings.saveLoginToken("token-" + uid);
        AppSettings.saveUser(user);
        SessionManager.setSession("token-" + uid, user);
        BaseApplication.getInstance().initDatabase(uid);
        // an account change restarts the push socket
        signedIn = uid;
        RxBus.getInstance().post(new PlaceholderModel());
        if (!idleUntil(() -> MessageRoutes.connected(stub, uid), 10000)) {
            throw new AssertionError("push socket of " + uid + " not open");
        }
        return user;
    }

    /** Another user sends uid a text message through the server. */
    protected static JSONObject sendAs(String fromUid, String toUid, String text) throws Exception {
        JSONObject content = new JSONObject();
        content.put("content", text);
        Request request = new Request.Builder().url(stub.baseUrl() + "v1/chat/" + toUid)
                .header("Token", "token-" + fromUid)
                .post(new FormBody.Builder().add("ctt", "1").add("m", content.toJSONString()).build())
                .build();
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).build();
        try (Response response = client.newCall(request).execute()) {
            return com.alibaba.fastjson.JSON.parseObject(response.body().string()).getJSONObject("data");
        }
    }

    /** The server raises a system notice of type for uid (thread type 1), sent to its socket. */
    protected static JSONObject notice(String uid, int type, String alert, JSONObject content) {
        JSONObject message = new JSONObject();
        message.put("tt", 1);
        message.put("mt", type);
        message.put("ctt", 7);
        message.put("r", uid);
        message.put("alert", alert);
        message.put("m", content.toJSONString());
        return MessageRoutes.push(stub, uid, message);
    }
}
