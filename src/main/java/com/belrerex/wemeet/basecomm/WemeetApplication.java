/*
 * Application entry point that, on creation, restores the saved user id, sets up debug-gated
 * logging, runs the app-wide initializers, builds the dependency-injection component, registers
 * analytics and starts the message service. It then pushes any stored token and location into
 * NetworkConfig. A version check is scheduled to run six seconds after launch through an Rx timer.
 * MultiDex is installed while the base context is attached, which happens before onCreate.
 */
package com.belrerex.wemeet.basecomm;

import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.c.a.f;
import com.c.a.h;
import com.belrerex.wemeet.basecomm.di.component.ApplicationComponent;
import com.belrerex.wemeet.basecomm.di.component.DaggerApplicationComponent;
import com.belrerex.wemeet.basecomm.di.module.ApplicationModule;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.init.AppInitializer;
import com.belrerex.wemeet.basecomm.location.WemeetLocation;
import com.belrerex.wemeet.basecomm.manager.AppManager;
import com.belrerex.wemeet.basecomm.network.NetworkConfig;
import com.belrerex.wemeet.basecomm.update.UpdateChecker;
import com.belrerex.wemeet.basecomm.utils.FileUtils;
import com.belrerex.wemeet.basecomm.utils.PreferenceUtils;
import com.belrerex.wemeet.comm.AppInfoUtils;
import com.belrerex.wemeet.comm.CommResources;
import com.wifi.analytics.b_2;
import com.jaltabex.zmvideoedit.config.ZMVEConfig;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.n;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * des: 应用入口
 */

public class WemeetApplication extends CommResources {

    /**
     * Built in onCreate by initComponent, so getApplicationComponent returns null if it is called
     * before then.
     */
    private ApplicationComponent applicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();

        User u = PreferenceUtils.getUser();
        // With no saved user, the uid is set to null.
        setUid(u != null ? u.getUid() : null);

        h logger = h.a()
                .a("wemeet_logger")
                .a();

        // The override answers with isDebug(), which this class returns as false.
        f.a(new com.c.a.a(logger) {
            @Override
            public boolean a(int priority, String value) {
                return WemeetApplication.this.isDebug();
            }
        });

        // Video-edit logging follows the same debug flag.
        ZMVEConfig.setLoggable(isDebug());

        AppInitializer.init(this);

        AppManager.getInstance().init(this);

        initComponent();

        initAnalytics();

        scheduleDelayedTask();

        /* 启动消息服务 */
        Intent serviceIntent = new Intent("com.belrerex.wemeet.message");
        // Setting the package makes the action intent explicit, so it can only resolve to a
        // service in this app.
        serviceIntent.setPackage(getPackageName());
        startService(serviceIntent);

        String deviceToken = PreferenceUtils.getToken();
        // Token and location are passed on only when they are stored.
        if (deviceToken != null)
            NetworkConfig.setToken(deviceToken);

        WemeetLocation wemeetLocation = PreferenceUtils.getLocation();
        if (wemeetLocation != null)
            NetworkConfig.setLocation(wemeetLocation.getLatitude(), wemeetLocation.getLongitude());
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public File getStorageDir() {
        return FileUtils.getStorageDir();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate loads classes from secondary dex files.
        MultiDex.install(base);
    }

    private void initComponent() {
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    private void initAnalytics() {
        // Registers with the analytics library using this context, four fixed string keys and the
        // install channel from AppInfoUtils.
        com.wifi.analytics.a_2.a(new b_2(this,
                "YOUR_APP_ID",
                "YOUR_KEY_1",
                "YOUR_KEY_2",
                "YOUR_KEY_3",
                AppInfoUtils.getChannel(this)));
        com.wifi.analytics.a_2.b(false);
        com.wifi.analytics.a_2.c(true);
        com.wifi.analytics.a_2.a(false);
    }

    private void scheduleDelayedTask() {
        // Emits once after six seconds. The success consumer runs UpdateChecker.check with the
        // shared CommResources instance, and the error consumer does nothing.
        n.timer(6, TimeUnit.SECONDS).subscribeOn(io.reactivex.h.a.b())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        UpdateChecker.check(CommResources.getInstance());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                    }
                });
    }
}
