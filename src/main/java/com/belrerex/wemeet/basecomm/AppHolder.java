package com.belrerex.wemeet.basecomm;

import android.content.Context;
import android.content.Intent;

import com.belrerex.wemeet.basecomm.debug.DebugLevelProvider;
import com.belrerex.wemeet.basecomm.debug.MetaDebugLevelProvider;

/**
 * The app's environment: which server set it talks to (0 production .. 3), from the manifest's
 * debug level provider, and the way into the debug info screen.
 */
public final class AppHolder {

    public static final class Holder {
        private static final Holder INSTANCE = new Holder();

        public final AppHolder context = new AppHolder();

        public static Holder getInstance() {
            return INSTANCE;
        }
    }

    private DebugLevelProvider levelProvider;

    public synchronized int getEnvironment() {
        if (levelProvider == null) {
            levelProvider = new MetaDebugLevelProvider(BaseApplication.getInstance());
        }
        return levelProvider.getDebugLevel();
    }

    public static void gotoDebug() {
        Context context = BaseApplication.getInstance();
        Intent intent = new Intent().setClassName(context, "com.belrerex.wemeet.setting.ui.AppDebugInfoActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
