/*
 * Buffers analytics events into per-type files on disk and periodically uploads them, using one
 * background HandlerThread for both jobs. A file moves through three suffixes: ".temp" while
 * events are appended to it, ".txt" once it is closed and waiting for upload, and ".lock" while an
 * upload is in progress. WriteHandler appends each event to the current temp file and closes it
 * when it is full. UploadScheduler runs a scan every 120 seconds that closes full temp files,
 * expires old txt files, and hands up to ten of them per type to the Uploader. Both handlers use
 * the same looper, so file writes and scans never run at the same time.
 */
package com.belrerex.wemeet.analytics.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.belrerex.wemeet.analytics.util.NetworkUtil;
import com.belrerex.wemeet.analytics.util.TimeUtil;
import com.belrerex.wemeet.basecomm.utils.DeviceIdUtils;

import org.apache.commons.lang3.time.FastDateFormat;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LogWriter {
    static final String TAG = "analytics_" + LogWriter.class.getSimpleName();

    /**
     * Handles write requests on the background looper: each request places one event's content as
     * a line in that event type's current temp file.
     */
    final class WriteHandler implements Handler.Callback
    {
        Handler handler;

        public WriteHandler(Looper looper)
        {
            handler = new Handler(looper, this);
        }

        /**
         * Returns the temp file to append to, or null when the directory cannot be created or the
         * file cannot be made. The file lives under <logDir>/<type.value>/, where the logDir
         * field, if set, takes precedence over config.logDirectory.
         */
        private File prepareFile(AnalyticType analyticType)
        {
            try {
                File logDir = null;

                if (LogWriter.this.logDir != null) {
                    logDir = LogWriter.this.logDir;
                } else {
                    logDir = new File(config.logDirectory);
                }
                Log.d(TAG, "getLogDir = " + logDir.getAbsolutePath());
                File dir = new File(logDir, String.valueOf(analyticType.value));
                String dId = "@" + DeviceIdUtils.getDeviceId(context);
                String prepareName = null;
                String exist = dId;
                if (dir.exists()) {
                    // Only this device's open files match, because the name must end with "temp"
                    // and contain "@" plus the device id; the first existing match is reused.
                    File fList[] = dir.listFiles(new FileNameFilter("temp", exist));
                    File unFile = null;
                    boolean isNeedNewFile = true;
                    if (fList != null && fList.length > 0) {
                        for (File f : fList) {
                            if (f != null && f.exists()) {
                                unFile = f;
                                break;
                            }
                        }
                    }
                    if (unFile != null) {
                        isNeedNewFile = isFileFull(unFile, analyticType);
                        // a full file is closed by renaming it to .txt; keep writing to it if that fails
                        if (isNeedNewFile) {
                            String path = unFile.getAbsolutePath().replace("temp", "txt");
                            File unLockFile = new File(path);
                            isNeedNewFile = unFile.renameTo(unLockFile);
                        }
                        if (!isNeedNewFile) {
                            return unFile;
                        }
                    }

                    // New files are named "<yyyy-MM-dd-HH-mm-ss-SSS>@<deviceId>.temp". getFileTime
                    // later parses the part before the last '@' to find the file's age.
                    prepareName = dateFormat.format(TimeUtil.now()) + exist + ".temp";

                } else {
                    // If the type directory cannot be created, null is returned and the event is
                    // dropped.
                    if (!dir.mkdirs()) {
                        return null;
                    }
                    prepareName = dateFormat.format(TimeUtil.now()) + exist + ".temp";
                }
                return createFile(dir, prepareName);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Creates the file only if it does not exist yet and writes the uploader's header as its
         * first line; with no uploader that first line is empty. If the name is already taken,
         * null is returned and the caller drops the event.
         */
        private File createFile(File dir, String name) throws IOException {
            File f = new File(dir, name);
            if (f.createNewFile()) {
                String header = uploader == null ? "" : uploader.getHeader();
                appendLine(f, header);
                return f;
            }
            return null;
        }

        /**
         * Called from handleMessage on the looper thread. An event is silently dropped whenever
         * prepareFile yields null.
         */
        private synchronized void write(LogEvent logEvent)
        {
            if (logEvent != null)
            {
                File f = prepareFile(logEvent.type);
                if(f==null){
                    return;
                }
                appendLine(f, logEvent.content);
            }
        }


        /**
         * Opens the file in append mode for every line and closes it again, so nothing stays open
         * between events. IO errors are only printed, so a failed write loses that line.
         */
        private static void appendLine(File file, String str)
        {
            Log.d(TAG, file.getName() + " ===> " + str);
            if (file != null)
            {
                FileWriter fileWriter = null;
                BufferedWriter bufferedWriter = null;
                try
                {
                    fileWriter = new FileWriter(file, true);
                    bufferedWriter = new BufferedWriter(fileWriter);
                    bufferedWriter.write(str);
                    bufferedWriter.newLine();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                finally
                {
                    try
                    {
                        if (bufferedWriter != null)
                        {
                            bufferedWriter.close();
                        }
                        if (fileWriter != null)
                        {
                            fileWriter.close();
                        }
                    }
                    catch (IOException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
        }

        /**
         * Only message code 1 carrying a LogEvent is acted on; every other code is consumed and
         * ignored.
         */
        @Override
        public final boolean handleMessage(Message msg)
        {
            int i = msg.what;
            switch (i)
            {
                default:
                    break;
                case 1:
                {
                    LogEvent logEvent = (LogEvent) msg.obj;
                    if (logEvent != null)
                    {
                        write(logEvent);
                    }
                    break;
                }
            }
            return true;
        }
    }

    /**
     * Drives the periodic close-and-upload cycle on the same looper as WriteHandler, so its
     * renames cannot race with appends.
     */
    public final class UploadScheduler implements Handler.Callback {
        private Handler handler;

        public UploadScheduler(Looper runningLooper) {
            handler = new Handler(runningLooper, this);
            // Leftover lock files are turned back into txt files before the first scan is queued,
            // so uploads that were cut short are retried.
            unlockLeftovers();
            schedule(false, 120 * 1000);
        }

        /**
         * Picks the txt files to upload and deletes the rest. Files older than timeOut are
         * deleted, and when more than ten remain, only the ten newest are returned. Returns null
         * when nothing qualifies.
         */
        private List<File> selectFiles(long timeOut, File[] files) {
            Map<Long, File> needUploadFile = null;
            if (files != null && files.length != 0) {
                needUploadFile = new HashMap<Long, File>();
                for (int i = 0; i < files.length; i++) {
                    // Files with the same parsed time share one key, so only the last one listed
                    // stays in the map.
                    needUploadFile.put(getFileTime(files[i]), files[i]);
                }
            }
            if (needUploadFile != null) {
                if (needUploadFile.isEmpty()) {
                    return null;
                }
                List<Long> t = new ArrayList<Long>();
                long now = System.currentTimeMillis();
                Iterator<Long> it = needUploadFile.keySet().iterator();
                while (it.hasNext()) {
                    Long k = it.next();
                    // Files whose name cannot be parsed get time 0, so they always exceed the
                    // timeout here and are deleted.
                    if (Math.abs(now - k) > timeOut) {
                        deleteFile(needUploadFile.get(k.longValue()));
                        it.remove();
                    } else {
                        t.add(k);
                    }
                }
                if (t.isEmpty()) {
                    return null;
                }
                List<File> selectedFile;
                int maxCount = 10;
                int take = t.size() > maxCount ? maxCount : t.size();
                // only the newest files are kept when there are too many
                if (t.size() > maxCount) {
                    // Sorts newest first. Example: 13 eligible files give take = 10, so the 10
                    // newest are returned and the 3 oldest are deleted by the loop below.
                    Collections.sort(t, new Comparator<Long>() {
                        @Override
                        public int compare(Long o1, Long o2) {
                            if (o1 < o2) {
                                return 1;
                            }
                            return -1;
                        }
                    });
                }
                selectedFile = new ArrayList<File>(take);
                for (int i = 0; i < t.size(); i++) {
                    File file = needUploadFile.get(t.get(i));
                    if (i < take) {
                        selectedFile.add(file);
                    } else {
                        deleteFile(file);
                    }
                }

                return selectedFile;
            }
            return null;
        }

        /**
         * Scans every type directory for ".lock" files and renames each back to ".txt".
         */
        private void unlockLeftovers() {
            for (AnalyticType analyticType : AnalyticType.values()) {
                File logDir = null;
                if (LogWriter.this.logDir != null) {
                    logDir = LogWriter.this.logDir;
                } else {
                    logDir = new File(config.logDirectory);
                }
                Log.d(TAG, "getLogDir = " + logDir.getAbsolutePath());
                File dir = new File(logDir, String.valueOf(analyticType.value));
                if (dir.exists()) {
                    File[] fList = dir.listFiles(new FileNameFilter("lock"));
                    if (fList != null && fList.length > 0) {
                        for (File f : fList) {
                            if (f != null && f.exists()) {
                                unLockFile(f);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Returns the file to the waiting state by replacing "lock" with "txt" in its path. It
         * returns whether the rename succeeded.
         */
        static boolean unLockFile(File f) {
            Log.d(TAG, "unLockFile before:" + f.getAbsolutePath());
            String path = f.getAbsolutePath().replace("lock", "txt");
            File unLockFile = new File(path);
            boolean rename = f.renameTo(unLockFile);
            Log.d(TAG, "unLockFile after:" + path + " rename result:" + rename);
            return rename;
        }


        private static void deleteFile(File needUploadFile) {
            if (needUploadFile != null && needUploadFile.exists()) {
                Log.d(TAG, "delete file :" + needUploadFile.getAbsolutePath());
                needUploadFile.delete();
            }
        }

        /**
         * Removing pending code-2 messages first keeps at most one scan queued, so each call
         * restarts the timer. Passing true closes every temp file on the next scan, whether or not
         * it is full.
         */
        public final void schedule(boolean isUnConnection, int timeDelay) {
            handler.removeMessages(2);
            Message msg = handler.obtainMessage(2, isUnConnection);
            handler.sendMessageDelayed(msg, timeDelay);
        }

        @Override
        public final boolean handleMessage(Message msg) {
            int type = msg.what;
            if (type != 2) {
                return true;
            }
            // First phase: close temp files from every device id by renaming them to txt. A file
            // that is not forced closed and not yet full stays open for further writes.
            Boolean islimit = (Boolean) msg.obj;
            for (AnalyticType analyticType : AnalyticType.values()) {
                File logDir = null;
                if (LogWriter.this.logDir != null) {
                    logDir = LogWriter.this.logDir;
                } else {
                    logDir = new File(config.logDirectory);
                }
                Log.d(TAG, "getLogDir = " + logDir.getAbsolutePath());
                File dir = new File(logDir, String.valueOf(analyticType.value));
                File fList[] = null;
                if (dir.exists()) {

                    fList = dir.listFiles(new FileNameFilter("temp", null));
                }
                if (fList != null && fList.length > 0) {
                    for (int i = 0; i < fList.length; i++) {
                        File f = fList[i];
                        if (f != null && f.exists()) {
                            boolean isNeedFlush = islimit;
                            if (!isNeedFlush) {
                                isNeedFlush = isFileFull(f, analyticType);
                            }
                            boolean isRename = false;
                            if (isNeedFlush) {
                                String path = f.getAbsolutePath().replace("temp", "txt");
                                File unLockFile = new File(path);
                                isRename = f.renameTo(unLockFile);
                            }

                            if (isRename) {
                                Log.d(TAG,f.getName()+" 已完成写入");
                            } else {
                                Log.d(TAG,f.getName()+" 可以写入");
                            }
                        }
                    }
                }

            }

            // Second phase runs only when a network is available. Without one, files just wait for
            // a later scan.
            if (NetworkUtil.isNetworkAvailable(context)) {
                for (AnalyticType analyticType : AnalyticType.values()) {
                    // On a non-WiFi network, a type is skipped when its TypeConfig, or the global
                    // config if the type has none, is WiFi-only.
                    if (!NetworkUtil.isWifi(context)) {
                        AnalyticsConfig.TypeConfig typeConfig;
                        boolean wifiOnly;
                        if (config.typeConfigs != null && config.typeConfigs.containsKey(analyticType)
                                && (typeConfig = config.typeConfigs.get(analyticType)) != null) {
                            wifiOnly = typeConfig.wifiOnly;
                        } else {
                            wifiOnly = config.wifiOnly;
                        }
                        if (wifiOnly) {
                            continue;
                        }
                    }
                    File logDir = null;
                    if (LogWriter.this.logDir != null) {
                        logDir = LogWriter.this.logDir;
                    } else {
                        logDir = new File(config.logDirectory);
                    }
                    Log.d(TAG, "getLogDir = " + logDir.getAbsolutePath());
                    File dir = new File(logDir, String.valueOf(analyticType.value));
                    if (dir.exists()) {
                        File fileList[] = dir.listFiles(new FileNameFilter("txt"));
                        AnalyticsConfig.TypeConfig typeConfig;
                        long timeOut;
                        if (config.typeConfigs != null && config.typeConfigs.containsKey(analyticType)
                                && (typeConfig = config.typeConfigs.get(analyticType)) != null) {
                            // The expiry time follows the same rule: a per-type value overrides
                            // config.expireTime.
                            timeOut = typeConfig.expireTime;
                        } else {
                            timeOut = config.expireTime;
                        }
                        List<File> needUploadFileList = selectFiles(timeOut, fileList);
                        if (needUploadFileList != null && !needUploadFileList.isEmpty()) {

                            for (final File file : needUploadFileList) {
                                if (file != null && file.exists()) {
                                    Log.d(TAG, "uploadFile " + file.getAbsolutePath());
                                    if (file != null && file.exists()) {
                                        // Empty files are deleted instead of uploaded.
                                        if (file.length() == 0) {
                                            file.delete();
                                        } else {
                                            // The file is renamed to lock so that later scans do
                                            // not pick it up again. If the rename fails, the txt
                                            // file itself is uploaded.
                                            String path = file.getAbsolutePath().replace("txt", "lock");
                                            File lockFile = new File(path);
                                            File uploadFile = file;
                                            if (file.renameTo(lockFile)) {
                                                uploadFile = lockFile;
                                            }
                                            Log.d(TAG, "lockFile file :" + uploadFile.getAbsolutePath());
                                            final File finalFile = uploadFile;

                                            if (uploader != null) {
                                                uploader.upload(analyticType.value, finalFile)
                                                        .unsubscribeOn(LogScheduler.scheduler())
                                                        .subscribeOn(LogScheduler.scheduler())
                                                        .observeOn(LogScheduler.scheduler())
                                                        .doOnSubscribe(new Consumer<Object>() {
                                                            @Override
                                                            public void accept(Object o) throws Exception {
                                                            }
                                                        })
                                                        .subscribe(new Consumer<Boolean>() {
                                                            @Override
                                                            public void accept(Boolean aBoolean) throws Exception {
                                                                Log.d(TAG, "uploadFile result :" + aBoolean);
                                                                // The file is deleted only on a true result. A false
                                                                // result leaves it as a lock file until
                                                                // unlockLeftovers runs on the next construction.
                                                                if (aBoolean) {
                                                                    finalFile.delete();
                                                                }
                                                            }
                                                        }, new Consumer<Throwable>() {
                                                            @Override
                                                            public void accept(Throwable throwable) throws Exception {
                                                                Log.d(TAG, "uploadFile exception :" + throwable.getMessage());
                                                                // On an error the file is renamed back to txt so a
                                                                // later scan retries it.
                                                                unLockFile(finalFile);
                                                            }
                                                        });
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The next regular scan is queued whatever happened above, which keeps the cycle
            // running.
            schedule(false, 120 * 1000);
            return true;
        }
    }

    /**
     * Supplies the upload call for a type's file and the header line written at the top of every
     * new file.
     */
    interface Uploader {
        Observable<Boolean> upload(String type, File file);

        String getHeader();
    }

    private static final class FileNameFilter implements FilenameFilter {

        private String suffix, keyword;

        public FileNameFilter(String suffix) {
            this.suffix = suffix;
        }

        public FileNameFilter(String suffix, String keyword) {
            this.suffix = suffix;
            this.keyword = keyword;
        }

        /**
         * Matches names by suffix alone, or by suffix and substring when a keyword was given.
         */
        @Override
        public final boolean accept(File dir, String name) {

            if (keyword == null) {
                return name.endsWith(suffix);
            }

            return name.endsWith(suffix) && name.contains(keyword);
        }
    }

    private Uploader uploader;
    private final AnalyticsConfig config;
    private final Context context;
    public UploadScheduler cleaner;
    WriteHandler writer;
    public File logDir = null;
    private final FastDateFormat dateFormat;

    /**
     * Creates the background thread and binds the writer to its looper. The uploader is stored
     * before UploadScheduler is built, since that constructor already queues the first scan.
     */
    public LogWriter(Context context, AnalyticsConfig config, Uploader uploader, boolean canUpload) {
        this.context = context;
        this.config = config;
        this.uploader = uploader;
        dateFormat = FastDateFormat.getInstance("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US);
        HandlerThread thread = new HandlerThread("analytics_thread", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        writer = new WriteHandler(thread.getLooper());
        // When canUpload is false, cleaner stays null and files are only written, never closed by
        // scans or uploaded.
        if (canUpload) {
            cleaner = new UploadScheduler(thread.getLooper());
        }
    }

    /**
     * A file counts as full when its length in bytes reaches maxFileSize or its age reaches
     * maxFileAge, with per-type values overriding the global config. Example: with maxFileSize
     * 1024, a 1024-byte file is full no matter its age.
     */
    private boolean isFileFull(File f, AnalyticType analyticType)
    {
        if (f == null || analyticType == null) {
            return false;
        }
        long size = f.length();
        AnalyticsConfig.TypeConfig typeConfig;
        int batchCount;
        if (config.typeConfigs != null && config.typeConfigs.containsKey(analyticType)
                && (typeConfig = config.typeConfigs.get(analyticType)) != null) {
            batchCount = typeConfig.maxFileSize;
        } else {
            batchCount = config.maxFileSize;
        }
        if (size >= batchCount) {
            return true;
        }
        long fileTime = getFileTime(f);
        // The age is the absolute difference between the time in the file's name and
        // TimeUtil.now(), in the same millisecond scale as Date.getTime().
        long cha = Math.abs(fileTime - TimeUtil.now());
        int timeOut;
        if (config.typeConfigs != null && config.typeConfigs.containsKey(analyticType)
                && (typeConfig = config.typeConfigs.get(analyticType)) != null) {
            timeOut = typeConfig.maxFileAge;
        } else {
            timeOut = config.maxFileAge;
        }
        return cha >= timeOut;
    }

    /**
     * Reads the creation time from the file name, for age checks and for sorting uploads.
     */
    private long getFileTime(File file) {
        if (file != null) {
            String name = file.getName();
            int index3 = name.lastIndexOf("@");
            // The name must contain '@', because the text before the last '@' is parsed with the
            // same pattern that was used to build the name.
            String tmpStr = name.substring(0, index3);
            try {
                Date fileDate = dateFormat.parse(tmpStr);
                return fileDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // A null file or an unparseable name yields 0, which makes the file look very old, so
        // isFileFull treats it as full and selectFiles deletes it.
        return 0;
    }
}
