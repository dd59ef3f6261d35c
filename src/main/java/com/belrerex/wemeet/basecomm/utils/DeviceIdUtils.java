/*
 * Keeps one random UUID per install as the device id, mirrored in two files:
 * "<filesDir>/.com.belrerex.wemeet/UUID" and, when external storage is mounted, the same path
 * under external storage. getDeviceId reads both files and prefers the internal copy. It repairs
 * whichever copy is missing or differs, and generates a new UUID only when neither file holds a
 * valid one. The result is cached in a static field, so once a value is set the files are not read
 * again in that process.
 */
package com.belrerex.wemeet.basecomm.utils;

import android.content.Context;
import android.os.Environment;

import com.belrerex.wemeet.comm.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class DeviceIdUtils {

    private static String TAG = "e";

    private static long lastCheckTime = -1;
    private static String cachedUuid = null;
    private static boolean uuidChecked = false;

    public static String getDeviceId(Context context) {
        // Unsynchronized fast path. The check is repeated inside the lock so that concurrent first
        // callers resolve the id only once.
        if (cachedUuid != null) {
            return cachedUuid;
        }
        synchronized (DeviceIdUtils.class) {
            if (cachedUuid == null) {
                File f1 = new File(appDirPath(context.getFilesDir().toString()));
                File appUuidFile = new File(uuidFilePath(f1.toString()));
                File extUuidFile = null;
                // Without mounted external storage, extUuidFile stays null; readUuidFile and
                // writeUuidFile both treat null as nothing to do.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File f2 = new File(appDirPath(Environment.getExternalStorageDirectory().toString()));
                    extUuidFile = new File(uuidFilePath(f2.toString()));
                }

                String appUUID = readUuidFile(appUuidFile);
                String extUUID = readUuidFile(extUuidFile);

                Logger.info("读取内部 appUUID ＝ " + appUUID);
                Logger.info("读取外部 extUUID ＝ " + extUUID);

                // The internal copy wins and overwrites an external copy that differs or is
                // absent. For example, internal "a…" and external "b…" leaves both files holding
                // "a…".
                if (appUUID != null) {
                    if (!appUUID.equals(extUUID) || extUuidFile == null) {
                        writeUuidFile(extUuidFile, appUUID);
                        Logger.info("写入到外部 extUUID＝ " + appUUID);
                    }
                    cachedUuid = appUUID;
                } else if (extUUID != null) {
                    writeUuidFile(appUuidFile, extUUID);
                    Logger.info("写入到内部 appUUID＝ " + extUUID);
                    cachedUuid = extUUID;
                } else {
                    // Neither copy is valid, so a fresh random UUID is written to both places.
                    String deviceUUID = UUID.randomUUID().toString();
                    Logger.info("生成新device ＝ " + deviceUUID);
                    writeUuidFile(appUuidFile, deviceUUID);
                    writeUuidFile(extUuidFile, deviceUUID);
                    appUUID = deviceUUID;

                    Logger.info("写入到内部 appUUID＝ " + appUUID);
                    Logger.info("写入到外部 extUUID＝ " + appUUID);
                    cachedUuid = deviceUUID;
                }
            }
        }
        return cachedUuid;
    }

    /**
     * Returns null for a null or missing file, a read failure, or content that is not a canonical
     * UUID string.
     */
    private static String readUuidFile(File file) {
        if (file == null) {
            return null;
        }

        if (!file.exists()) {
            return null;
        }

        String result = null;
        FileInputStream stream = null;
        try {
            byte[] bs = new byte[256];
            stream = new FileInputStream(file);
            // Reads at most 256 bytes in one call. An empty file makes read return -1, the String
            // constructor then throws, and the catch leaves result null.
            int len = stream.read(bs);
            result =  new String(bs, 0, len);
        } catch (Exception e) {
            Logger.assertDebug();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                   Logger.assertDebug();
                }
            }
        }

        if (result != null) {
            boolean matched = false;
            try {
                // Accepts the text only if parsing and reformatting it gives the same string,
                // ignoring case. Extra bytes such as a trailing newline, or any non-canonical
                // form, are therefore rejected.
                matched = UUID.fromString(result).toString().equalsIgnoreCase(result);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (!matched) {
                return null;
            }
        }

        return result;
    }

    private static String appDirPath(String base) {
        return base + "/." + "com.belrerex.wemeet";
    }

    private static void writeUuidFile(File file, String uuid) {
        if (file == null) {
            return;
        }
        OutputStream stream = null;
        try {
            // Creates the hidden app directory on the first write. Failures here, like write
            // errors, are caught and passed only to Logger.assertDebug.
            if (!file.exists()) {
                File dir = file.getParentFile();
                dir.mkdirs();
                file.createNewFile();
            }

            stream = new FileOutputStream(file);
            stream.write(uuid.getBytes());
        } catch (Exception e) {
            Logger.assertDebug();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Logger.assertDebug();
                }
            }
        }
    }

    private static String uuidFilePath(String base) {
        return base + "/" + "UUID";
    }
}
