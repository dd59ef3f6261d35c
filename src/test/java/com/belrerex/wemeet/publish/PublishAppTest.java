package com.belrerex.wemeet.publish;


import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.AppTestBase;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.publish.util.DraftQueue;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Base of the publish tests: a user of the seed is signed in, real pictures are drawn to files and
 * the bus events of publishing are recorded.
 */
public abstract class PublishAppTest extends AppTestBase {
    protected final List<Object> events = new ArrayList<>();
    private final List<Disposable> subscriptions = new ArrayList<>();

    @Before
    public void signInAndListen() throws Exception {
        // Each test runs a new Application (and each test class a new server): the publish
        // component and the location manager that an earlier test built, with their server
        // address, are dropped (AppTestBase drops the storage upload manager for each server).
        clearStatic(AppComponentHolder.class, "component");
        clearStatic(com.belrerex.wemeet.basecomm.location.LocationManager.class, "instance");
        User user = new User();
        user.setUid("u100");
        user.setNickname("Ava");
        SessionManager.setSession("token-u100", user);
        while (DraftQueue.poll() != null) {
            // a clean queue for each test
        }
        listen(com.belrerex.wemeet.publish.model.data.FeedRef.class);
        listen(com.belrerex.wemeet.publish.model.data.PublishOption.class);
        listen(com.belrerex.wemeet.camera.event.EncodeFinishEvent.class);
    }

    static void clearStatic(Class<?> type, String field) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    private <T> void listen(Class<T> type) {
        subscriptions.add(RxBus.getInstance().subscribe(type, events::add));
    }

    @After
    public void stopListening() {
        for (Disposable d : subscriptions) {
            d.dispose();
        }
        SessionManager.updateSession(null, null);
    }

    /** A picture of width x height written as a JPEG file. */
    protected static File picture(String name, int width, int height) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, (x * 255 / width) << 16 | (y * 255 / height) << 8 | 200);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        javax.imageio.ImageIO.write(image, "jpg", file);
        return file;
    }

    /** The server's feed whose content is text, or null. */
    protected static JSONObject postedFeed(String text) {
        synchronized (stub) {
            @SuppressWarnings("unchecked")
            List<JSONObject> feeds = (List<JSONObject>) stub.state.get("user.feeds");
            for (JSONObject feed : feeds == null ? new ArrayList<JSONObject>() : feeds) {
                if (text.equals(feed.getString("content"))) {
                    return feed;
                }
            }
        }
        return null;
    }

    protected <T> List<T> events(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Object event : new ArrayList<>(events)) {
            if (type.isInstance(event)) {
                found.add(type.cast(event));
            }
        }
        return found;
    }
}
