/*
 * Resolves the app's storage locations and handles media file bookkeeping. Public folders
 * ("wemeet" under external storage, with log, local_video and media subfolders) come from
 * getStorageDir. The video, music and image caches hang off getCacheDir, and getCacheSize and
 * clearCache cover only those three cache folders. Each directory getter goes through
 * ensureSubDir, so folders are created on demand at every call. formatFileSize and
 * getVideoDuration are standalone helpers.
 */
package com.belrerex.wemeet.basecomm.utils;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.comm.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FileUtils {

    /**
     * 获取视频时长
     */
    public static int getVideoDuration(String videoPath) {
        // The path is parsed as a URI, so it is passed to the retriever through the application
        // context.
        Uri videoUri = Uri.parse(videoPath);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(BaseApplication.getInstance(), videoUri);
            // The duration text is in milliseconds. A missing value or any failure makes the
            // method return 0.
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                return Integer.parseInt(duration);
            }

        } catch (Exception e) {

            com.orhanobut.logger.Logger.d(videoPath);
            e.printStackTrace();
        } finally {
            try {
                // Release runs on every path, including the early return above.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }


    public static File getStorageDir() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = new File(Environment.getExternalStorageDirectory() + "/wemeet");
            // Falls back to the app cache when external storage is unmounted or the folder cannot
            // be created.
            if (dir.exists() || dir.mkdirs()) {
                return dir;
            }
        }

        return getCacheDir();
    }

    /**
     * 确保文件目录
     * @param parent 父目录
     * @param child 目录名
     */
    public static File ensureSubDir(File parent, String child) {
        File dir = new File(parent, child);
        if (!dir.exists()) {
            // The mkdirs result is ignored, so the returned File may not exist.
            dir.mkdirs();
        }

        return dir;
    }

    /**
     * 格式化文件大小
     */
    public static String formatFileSize(long length) {
        String result;
        // Integer division picks the largest unit with a whole quotient and drops the remainder.
        // For example, 1610612736 bytes is 1.5 GB and prints "1 GB".
        BigInteger particleSize = BigInteger.valueOf(length);
        if (particleSize.divide(org.apache.commons.io.FileUtils.ONE_EB_BI).compareTo(BigInteger.ZERO) > 0) {
            result = particleSize.divide(org.apache.commons.io.FileUtils.ONE_EB_BI) + " EB";
        } else if (particleSize.divide(org.apache.commons.io.FileUtils.ONE_PB_BI).compareTo(BigInteger.ZERO) > 0) {
            result = particleSize.divide(org.apache.commons.io.FileUtils.ONE_PB_BI) + " PB";
        } else if (particleSize.divide(org.apache.commons.io.FileUtils.ONE_TB_BI).compareTo(BigInteger.ZERO) > 0) {
            result = particleSize.divide(org.apache.commons.io.FileUtils.ONE_TB_BI) + " TB";
        } else if (particleSize.divide(org.apache.commons.io.FileUtils.ONE_GB_BI).compareTo(BigInteger.ZERO) > 0) {
            result = particleSize.divide(org.apache.commons.io.FileUtils.ONE_GB_BI) + " GB";
        } else if (particleSize.divide(org.apache.commons.io.FileUtils.ONE_MB_BI).compareTo(BigInteger.ZERO) > 0) {
            result = particleSize.divide(org.apache.commons.io.FileUtils.ONE_MB_BI) + " MB";
        } else {
            // This branch is reached only below 1 MB, where size is under 1 and so at most 1023.
            // For example, 512000 bytes prints "0 MB".
            float size = particleSize.longValue() / (1024f * 1024f);
            if (Float.compare(size, 1023.0f) <= 0) {
                result = "0 MB";
            } else {
                DecimalFormat df = new DecimalFormat("0.0");
                String temp_result = df.format(size);
                result = temp_result + " MB";
            }
        }
        return result;
    }

    /**
     * 缓存大小 单位为字节
     */
    public static long getCacheSize(){
        // Counts only the three cache folders; the log, local_video and media folders under
        // getStorageDir are not included.
        long size = FileSizeUtils.sizeOf(getVideoDir());
        size += FileSizeUtils.sizeOf(getMusicDir());
        size += FileSizeUtils.sizeOf(getImageDir());

        return size;
    }

    public static void clearCache(){
        try {
            // cleanDirectory empties each folder but keeps it. An exception from one folder skips
            // the folders after it.
            org.apache.commons.io.FileUtils.cleanDirectory(getVideoDir());
            org.apache.commons.io.FileUtils.cleanDirectory(getMusicDir());
            org.apache.commons.io.FileUtils.cleanDirectory(getImageDir());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static File getLogDir() {
        return ensureSubDir(getStorageDir(), "log");
    }

    public static File getLocalVideoDir() {
        File localDir = ensureSubDir(getStorageDir(), "local_video");
        User user = SessionManager.getCurrentUser();
        // Each signed-in user gets a subfolder named by uid. Without a user or a uid, the shared
        // folder is returned.
        if (user != null && !TextUtils.isEmpty(user.getUid())){
            return ensureSubDir(localDir, user.getUid());
        }
        return localDir;
    }

    public static File getVideoDir() {
        return ensureSubDir(getCacheDir(), "video");
    }

    private static File getImageDir() {
        return ensureSubDir(getCacheDir(), "image");
    }

    public static File getMusicDir() {
        return ensureSubDir(getCacheDir(), "music");
    }

    /**
     * 创建媒体文件
     */
    public static File createMediaFile() {
        File storeDir = ensureSubDir(getStorageDir(), "media");
        // File names have one-second resolution, so two calls within the same second return the
        // same existing file. The method returns null only when creating the file throws.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStr = sDateFormat.format(new Date());
        File file = new File(storeDir, timeStr + ".mp4");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return file;
    }

    private static File getCacheDir() {
        // Uses the external app cache when present, otherwise the internal cache.
        File folder = BaseApplication.getInstance().getExternalCacheDir();
        if (folder == null || !folder.exists()) {
            folder = BaseApplication.getInstance().getCacheDir();
        }
        return folder;
    }

}
