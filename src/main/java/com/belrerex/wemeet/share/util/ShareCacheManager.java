/*
 * Singleton that creates empty files with unique names for share images under a hidden share_cache
 * folder on external storage. It falls back to the same folder under fallbackDir, and it also has
 * a helper that reads a whole file into bytes. fallbackDir is the only state and must be set
 * before createCacheFile for the fallback to work.
 */
package com.belrerex.wemeet.share.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 分享模块的图片缓存文件管理器
 */
public final class ShareCacheManager {

  private static ShareCacheManager instance = new ShareCacheManager();
  /**
   * 备用的缓存文件夹。
   */
  public String fallbackDir = "";

  private ShareCacheManager() {}

  public static ShareCacheManager getInstance() {
    return instance;
  }

  /**
   * 读取File的bytes
   */
  public static byte[] readFileBytes(File file) {
    // A failed open or read, or an Error such as running out of memory, gives null; other runtime
    // exceptions, such as from a null file, propagate.
    byte[] buffer = null;
    FileInputStream input = null;
    ByteArrayOutputStream output = null;
    try {
      input = new FileInputStream(file);
      output = new ByteArrayOutputStream();

      byte[] b = new byte[4096];
      int n;
      while ((n = input.read(b)) != -1) {
        output.write(b, 0, n);
      }
      buffer = output.toByteArray();
    } catch (Error e) {
      buffer = null; // read data from file failed
    } catch (FileNotFoundException e) {
      buffer = null; //File Not Found Exception
    } catch (IOException e) {
      buffer = null; //IO Exception
    } finally {
      try {
        if (input != null) {
          input.close();
        }
        if (output != null) {
          output.close();
        }
      } catch (IOException e) {
        // do nothing
      }
    }
    return buffer;
  }

  // 获取分享缓存目录。
  private static File getShareCacheDir() {
    File targetDir = null;
    // mkdirs is not checked, so the returned folder may not exist; createNewFile then fails and
    // createCacheFile tries the fallback.
    if (Environment.getExternalStorageDirectory() != null) {
      try {
        String root = Environment.getExternalStorageDirectory().getCanonicalPath();
        if (TextUtils.isEmpty(root)) {
          return targetDir;
        }
        targetDir = new File(root + "/.com.belrerex.wemeet/share_cache/");
        if (!targetDir.exists()) {
          targetDir.mkdirs();
        }
      } catch (IOException e) {
      }
    }
    return targetDir;
  }

  // 根据当前时间的哈希值生成文件名
  private static String generateFileName() {
    // The name is a hash of the current milliseconds, so two calls in the same millisecond give
    // the same name.
    return HashUtils.hash(String.valueOf(System.currentTimeMillis()));
  }

  /**
   * 创建分享模块缓存文件夹下的空文件。
   */
  public final File createCacheFile() {
    File cacheDir;
    File cacheFile = null;
    boolean created = false;

    // 首先尝试在外部存储目录下创建文件
    cacheDir = getShareCacheDir();
    if (cacheDir != null) {
      cacheFile = new File(getShareCacheDir(), generateFileName());
      // A file that already has the generated name is deleted so createNewFile can report success.
      if (cacheFile.exists()) {
        cacheFile.delete();
      }
      try {
        created = cacheFile.createNewFile();
      } catch (IOException ignored) {
      }
    }

    // 在外部存储目录下文件创建失败，尝试备用目录创建文件。
    if (!created) {
      // With an empty fallbackDir the parent is null, and the name is then resolved as a relative
      // path.
      cacheDir = TextUtils.isEmpty(fallbackDir)
          ? null
          : new File(fallbackDir + "/.com.belrerex.wemeet/share_cache/");
      if (cacheDir != null && !cacheDir.exists()) {
        cacheDir.mkdirs();
      }
      cacheFile = new File(cacheDir, generateFileName());
      if (cacheFile.exists()) {
        cacheFile.delete();
      }
      try {
        created = cacheFile.createNewFile();
      } catch (IOException ignored) {
      }
    }

    // null means neither the external folder nor the fallback produced a new file.
    return created ? cacheFile : null;
  }
}
