/*
 * Records a crash: when set as a thread's uncaught-exception handler it first closes out the
 * session tracker's foreground time in the main process, then, in debuggable builds only, gathers
 * package and Build fields into deviceInfo and writes them with the stack trace to a log file, and
 * finally hands the throwable to nextHandler. The caller must set context and nextHandler before a
 * crash arrives. collectDeviceInfo needs context, and it runs before saveCrashInfo so that the log
 * starts with the device lines.
 */
package com.belrerex.wemeet.basecomm.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.belrerex.wemeet.basecomm.analytics.AppSessionTracker;
import com.belrerex.wemeet.basecomm.utils.AppSettings;
import com.belrerex.wemeet.basecomm.utils.FileUtils;
import com.belrerex.wemeet.comm.BaseApplication;
import com.belrerex.wemeet.comm.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;

    public Context context;
    /**
     * Handler the crash is forwarded to after local handling; when null, the crashing thread only
     * sleeps 2000 ms and nothing else happens.
     */
    public Thread.UncaughtExceptionHandler nextHandler;

    /**
     * Filled by collectDeviceInfo and never cleared, so a second crash reuses the map and
     * overwrites the same keys.
     */
    private Map<String, String> deviceInfo = new HashMap<>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private String tag = getClass().getSimpleName();

    private CrashHandler() {

    }

    /**
     * Lazy singleton; synchronized so concurrent first calls all get the same instance.
     */
    public synchronized static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }

        return instance;
    }

    @Override public void uncaughtException(Thread t, Throwable e) {
        if (BaseApplication.getInstance().isMainProcess()) {
            // A main-process crash with no tracker set up stops here with IllegalStateException
            // and never reaches the logging or forwarding below.
            if (AppSessionTracker.instance == null) {
                throw new IllegalStateException("you must call init first!");
            }
            AppSessionTracker instance = AppSessionTracker.instance;

            // sessionFlag makes the duration save happen once; it is set before the computation,
            // so a repeat call skips the block.
            if (!instance.sessionFlag) {
                instance.sessionFlag = true;

                // Foreground time is wall time since foregroundStartTime minus paused time, e.g.
                // now 10000, start 4000, paused 1000 gives 5000 ms saved.
                long foregroundDuration = System.currentTimeMillis() - instance.foregroundStartTime
                    - instance.pausedDuration;

                // A zero or negative result is not stored.
                if (foregroundDuration > 0) {
                    Logger.info("save:" + foregroundDuration);
                    AppSettings.setForegroundDuration(foregroundDuration);
                }
            }
        }

        if (BaseApplication.getInstance().isDebuggable()) {
            collectDeviceInfo(context);
            saveCrashInfo(e);
        }

        if (nextHandler != null) {
            nextHandler.uncaughtException(t, e);
        } else {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException ex) {
            }
        }
    }

    /**
     * Returns the log file name, or null for a null throwable or when writing throws; the name is
     * also returned when external storage is not mounted and nothing was written.
     */
    private String saveCrashInfo(Throwable ex) {
        if (null == ex)
            return null;

        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry: deviceInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        Throwable cause = ex;
        // Walks the cause chain, printing each throwable's trace in turn into the same buffer.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        new StringBuilder("crash info: ").append(sb.toString());

        try {
            long timeStamp = System.currentTimeMillis();
            // Name is crash-<yyyy-MM-dd-HH-mm-ss>-<epoch millis>.log; the millisecond part keeps
            // two crashes in the same second from sharing a file.
            String fileName = "crash-" + dateFormat.format(new Date()) + "-" + timeStamp + ".log";

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File path = FileUtils.ensureSubDir(FileUtils.getStorageDir(), "crash");

                if (!path.exists()) {
                    path.mkdirs();
                }

                FileOutputStream fos = new FileOutputStream(path.getAbsolutePath() + File.separator + fileName);
                // The finally block closes the stream even if the write fails; that exception
                // still reaches the outer catch.
                try {
                    fos.write(sb.toString().getBytes());
                    new StringBuilder("saveCrashInfo2File: ").append(sb.toString());
                } finally {
                    fos.close();
                }
            }

            return fileName;
        } catch (Exception e) {
        }

        return null;
    }

    private void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);

            if (pi != null) {
                // A null versionName is stored as the text "null".
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";

                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            com.orhanobut.logger.Logger.e(e, tag + ": an error occured when collect package info");
        }

        // Reads every declared field of Build reflectively; a field whose value is null throws on
        // toString and is skipped by the empty catch.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {}
        }
    }
}
