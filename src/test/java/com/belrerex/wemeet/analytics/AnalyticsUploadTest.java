/*
 * Tracks one event and follows it from the event file under the log directory's "1000" folder to
 * the server's "analytics_events" record, then checks it has left the files. onWifi makes the
 * connectivity service report a connected Wi-Fi network. anyFileContains and uploaded are the
 * polling checks, and other tests use them too.
 */
package com.belrerex.wemeet.analytics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.AppTestBase;
import com.belrerex.wemeet.basecomm.analytics.WemeetAnalytics;
import com.belrerex.wemeet.basecomm.common.EventTracker;
import com.belrerex.wemeet.basecomm.utils.FileUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

/** Tracked events are written to the event files and uploaded to the analytics host. */
public class AnalyticsUploadTest extends AppTestBase {

    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's connectivity shadow returns this network info, so code asking for the
        // active network sees connected Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static boolean anyFileContains(File dir, String text) {
        File[] files = dir.listFiles();
        // listFiles returns null when the folder does not exist yet, which counts as no match, so
        // a poller just tries again.
        if (files == null) return false;
        for (File f : files) {
            try {
                // A file renamed or deleted between listing and reading throws, is skipped, and is
                // found under its new name on a later poll.
                if (new String(Files.readAllBytes(f.toPath()), "UTF-8").contains(text)) return true;
            } catch (Exception e) {
                // renamed meanwhile
            }
        }
        return false;
    }

    static boolean uploaded(String type, String text) {
        // Holds the stub's monitor while walking its state, so the scan does not interleave with
        // other code that locks the stub.
        synchronized (stub) {
            for (Object o : (JSONArray) stub.state.get("analytics_events")) {
                JSONObject upload = (JSONObject) o;
                // Matches on the upload's type, here "1000", and on the text anywhere in the JSON
                // form of its lines array.
                if (type.equals(upload.getString("type")) && upload.getJSONArray("lines").toString().contains(text)) return true;
            }
        }
        return false;
    }

    @Test
    public void trackedEventReachesTheAnalyticsHost() {
        onWifi();
        JSONObject params = new JSONObject();
        params.put("feed_id", "f1");
        EventTracker.track("feed", "home", "feed_card_click", params);
        File dir = new File(FileUtils.getLogDir(), "1000");
        // The event is written in the background, so the file check polls for up to 5 s before the
        // upload is started.
        assertTrue(idleUntil(() -> anyFileContains(dir, "feed_card_click"), 5000));

        // what a new sign-in asks for: close the open files and upload now
        WemeetAnalytics.setUploadEnabled(true);
        // Up to 10 s for the upload to reach the server state.
        assertTrue(idleUntil(() -> uploaded("1000", "feed_card_click"), 10000));
        // Once sent, the event must leave the local files, so the uploaded file is removed.
        assertTrue(idleUntil(() -> !anyFileContains(dir, "feed_card_click"), 5000));
    }
}
