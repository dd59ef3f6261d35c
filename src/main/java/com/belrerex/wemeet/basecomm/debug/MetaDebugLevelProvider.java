/*
 * Gets the debug level from a class named in the app's manifest meta-data. The constructor reads
 * the "bundle.debug" entry, loads that class by name and creates it with its no-argument
 * constructor. getDebugLevel forwards to that object, or returns ServerClock.getDefaultType() when
 * none was created.
 */
package com.belrerex.wemeet.basecomm.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.belrerex.wemeet.basecomm.common.ServerClock;

/**
 * 从Meta-data中加载Debug 级别
 */
public final class MetaDebugLevelProvider implements DebugLevelProvider {
    private DebugLevelProvider delegate;

    public MetaDebugLevelProvider(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            if (appInfo != null) {
                Bundle metaData = appInfo.metaData;
                if (metaData != null) {
                    Object key = metaData.get("bundle.debug");
                    if (key != null) {
                        String className = (String)key;
                        Class<?> clazz = Class.forName(className);
                        delegate = (DebugLevelProvider) clazz.newInstance();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure here (a non-String value, an unknown class, no usable no-arg
            // constructor, or a class that is not a DebugLevelProvider) is only printed, and
            // delegate stays null.
            e.printStackTrace();
        }
    }

    @Override
    public final int getDebugLevel() {
        if (delegate == null) {
            return ServerClock.getDefaultType();
        }

        return delegate.getDebugLevel();
    }
}
