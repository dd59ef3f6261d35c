package com.belrerex.wemeet.video;

/**
 * The folder where the feed player keeps its video cache, set once at app start.
 */
public final class CacheDirectoryProvider {

  private static String cacheFolderName;

  private CacheDirectoryProvider() {
  }

  public static void setCacheDir(String folder) {
    cacheFolderName = folder;
  }

  public static String getCacheFolderName() {
    return cacheFolderName;
  }
}
