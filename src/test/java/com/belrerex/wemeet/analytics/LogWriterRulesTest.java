/*
 * Runs EventLogger directly against a temporary folder and a backend that records the trimmed text
 * of each uploaded file and reports success. The first test checks that a type's open .temp file
 * is closed as .txt once it is over the size limit, and that per-type settings override the global
 * ones. The second seeds a folder with thirteen .txt files and checks that one upload run sends
 * the ten newest within the expiry time and leaves no .txt or .lock files behind.
 */
package com.belrerex.wemeet.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrerex.wemeet.AppTestBase;
import com.belrerex.wemeet.analytics.core.AnalyticType;
import com.belrerex.wemeet.analytics.core.AnalyticsConfig;
import com.belrerex.wemeet.analytics.core.EventLogger;

import org.apache.commons.lang3.time.FastDateFormat;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;

/** The event files' rotation and the upload run's file selection, which the analytics job rests on. */
public class LogWriterRulesTest extends AppTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Synchronized because uploadFile may be called off the test thread while the test polls the
     * list.
     */
    private final List<String> uploads = Collections.synchronizedList(new ArrayList<>());

    private final EventLogger.Backend backend = new EventLogger.Backend() {
        @Override
        public String getServerUrl() {
            // The logger writes this as the first line of each new file, as the "header\nfirst"
            // check shows.
            return "header";
        }

        @Override
        public Observable<Boolean> upload(String type, String log) {
            return Observable.just(true);
        }

        @Override
        public Observable<Boolean> uploadFile(String type, File file) {
            try {
                // Trimmed, so a trailing newline does not affect the comparison.
                uploads.add(new String(Files.readAllBytes(file.toPath()), "UTF-8").trim());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return Observable.just(true);
        }
    };

    private AnalyticsConfig config(File dir) {
        AnalyticsConfig config = new AnalyticsConfig();
        config.logDirectory = dir.getAbsolutePath();
        // One byte, so a file already holding an event is over the limit and the type's next write
        // starts a new file.
        config.maxFileSize = 1;
        // One hour in milliseconds, with 24 hours as the expiry time below.
        config.maxFileAge = 3600_000;
        config.expireTime = 24 * 3600_000L;
        config.wifiOnly = false;
        return config;
    }

    private static int count(File dir, String suffix) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(suffix));
        return files == null ? 0 : files.length;
    }

    @Test
    public void fullFileIsClosedAndTheNextEventStartsANewOne() throws Exception {
        File root = tmp.newFolder();
        AnalyticsConfig config = config(root);
        // per-type rules win over the global ones: this type's files hold 1 MB
        config.typeConfigs.put(AnalyticType.LOG_ACTION, new AnalyticsConfig.TypeConfig(true, 24 * 3600_000L, 1 << 20, 3600_000, false));
        EventLogger logger = new EventLogger(RuntimeEnvironment.getApplication(), config, backend, false);
        // Each type has its own folder named by its code: "1000" for USER_ACTION and "2000" for
        // LOG_ACTION.
        File actions = new File(root, "1000");
        File logs = new File(root, "2000");

        logger.write(AnalyticType.USER_ACTION, "first");
        logger.write(AnalyticType.LOG_ACTION, "log-1");
        // After one write, each type has exactly one open .temp file.
        assertTrue(idleUntil(() -> count(actions, ".temp") == 1 && count(logs, ".temp") == 1, 5000));
        Thread.sleep(5);
        logger.write(AnalyticType.USER_ACTION, "second");
        logger.write(AnalyticType.LOG_ACTION, "log-2");
        // The second USER_ACTION write finds its file over 1 byte, closes it as .txt and opens a
        // new .temp.
        assertTrue(idleUntil(() -> count(actions, ".txt") == 1 && count(actions, ".temp") == 1, 5000));
        assertTrue(AnalyticsUploadTest.anyFileContains(actions, "first"));
        File txt = actions.listFiles((d, n) -> n.endsWith(".txt"))[0];
        // The closed file holds only the header and "first", so "second" went to the new file.
        assertEquals("header\nfirst", new String(Files.readAllBytes(txt.toPath()), "UTF-8").trim());
        assertTrue(idleUntil(() -> AnalyticsUploadTest.anyFileContains(logs, "log-2"), 5000));
        // The 1 MB limit keeps both log lines in one open file, with nothing closed.
        assertEquals(0, count(logs, ".txt"));
        assertEquals(1, count(logs, ".temp"));
    }

    @Test
    public void uploadRunSendsTheTenNewestFreshFilesAndDropsTheRest() throws Exception {
        AnalyticsUploadTest.onWifi();
        File root = tmp.newFolder();
        File dir = new File(root, "1000");
        dir.mkdirs();
        FastDateFormat format = FastDateFormat.getInstance("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US);
        long now = System.currentTimeMillis();
        // Twelve files one minute apart, named by timestamp plus "@dev.txt", with event-0 the
        // newest.
        for (int i = 0; i < 12; i++) {
            Files.write(new File(dir, format.format(now - i * 60_000L) + "@dev.txt").toPath(), ("event-" + i).getBytes("UTF-8"));
        }
        // Written 48 hours back, past the 24-hour expiry time.
        Files.write(new File(dir, format.format(now - 48 * 3600_000L) + "@dev.txt").toPath(), "expired".getBytes("UTF-8"));

        EventLogger logger = new EventLogger(RuntimeEnvironment.getApplication(), config(root), backend, true);
        logger.dispatcher.cleaner.schedule(false, 0);

        // Ten uploads with no .txt or .lock file left means event-10, event-11 and the expired
        // file were deleted without being sent.
        assertTrue(idleUntil(() -> uploads.size() == 10 && count(dir, ".txt") + count(dir, ".lock") == 0, 10000));
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 10; i++) expected.add("event-" + i);
        List<String> sent = new ArrayList<>(uploads);
        // Both lists are sorted because the order of uploads is not checked.
        Collections.sort(sent);
        Collections.sort(expected);
        assertEquals(expected, sent);
        assertFalse(sent.contains("expired"));
    }
}
