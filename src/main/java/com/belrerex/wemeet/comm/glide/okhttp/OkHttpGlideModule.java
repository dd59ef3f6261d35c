/*
 * Configures Glide when it starts. applyOptions puts a disk LRU cache in the app cache directory
 * from CommResources, or in a glideCache folder on external storage when that directory is null.
 * registerComponents makes GlideUrl loads fetch their input streams through OkHttpStreamLoader.
 */
package com.belrerex.wemeet.comm.glide.okhttp;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.belrerex.wemeet.comm.CommResources;

import java.io.File;
import java.io.InputStream;

public class OkHttpGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        File cacheDir = CommResources.getInstance().getCacheDir();
        String cachePath = cacheDir != null ? cacheDir.getAbsolutePath() : Environment.getExternalStorageDirectory() + "/glideCache";
        // The size is in bytes, which is about 95 MiB.
        int chacheSize = 100000000;
        builder.setDiskCache(new DiskLruCacheFactory(cachePath, chacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(GlideUrl.class, InputStream.class, new OkHttpStreamLoader.Factory());
    }
}
