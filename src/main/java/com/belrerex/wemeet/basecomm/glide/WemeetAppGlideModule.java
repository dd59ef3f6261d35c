/*
 * Glide module setup that picks the default decode format from the device's memory state. The
 * first a() sets builder.i from j.a(context).a() and builder.h from the context and "image". It
 * sets builder.l to options preferring RGB_565 or ARGB_8888, then logs. The second a() only calls
 * super.
 */
package com.belrerex.wemeet.basecomm.glide;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Registry;
import com.bumptech.glide.f;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.b.j;
import com.belrerex.wemeet.comm.Logger;

public class WemeetAppGlideModule extends com.bumptech.glide.b.a {
    @Override
    public final void a(@NonNull Context context, @NonNull f builder) {
        super.a(context, builder);

        // 设置内存大小计算器
        j memorySizeCalculator = builder.i = new j.a(context).a();

        //初始化活动管理
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //获取运存使用情况
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        // lowMemory is the system's low-memory flag at the moment this runs, so the format is
        // fixed once at setup: RGB_565 (2 bytes per pixel) when low, ARGB_8888 (4 bytes)
        // otherwise.
        boolean isLowMemoryDevice = memoryInfo.lowMemory;
        //低内存时使用 RGB_565 解码，否则使用 ARGB_8888
        if (isLowMemoryDevice) {
            builder.l = new com.bumptech.glide.request.e().a(DecodeFormat.PREFER_RGB_565);
        } else {
            builder.l = new com.bumptech.glide.request.e().a(DecodeFormat.PREFER_ARGB_8888);
        }

        builder.h = new com.bumptech.glide.load.engine.b.f(context, "image");

        Logger.debug("bitmapPoolSize: " + memorySizeCalculator.a);
        Logger.debug("lowMemory: " + isLowMemoryDevice);
    }

    @Override
    public final void a(@NonNull Context context, @NonNull com.bumptech.glide.e glide, @NonNull Registry registry) {
        super.a(context, glide, registry);
    }

    @Override
    public final boolean c() {
        return false;
    }
}
