/*
 * Application entry point that sets up process-wide services in a fixed order. The order is crash
 * and RxJava error handling, then the Dagger component, then share SDKs, then analytics configured
 * from a logging config persisted on an earlier run, then the signed-in session and its database.
 * Work that belongs to the main process runs only there: cache clearing, lifecycle and session
 * tracking, the client-settings fetch that refreshes the persisted logging config, message sync,
 * the background work service and, on Huawei devices, HMS push setup. notifyAppSwitch reports
 * lifecycle codes to the message content provider. It is called from initInjector, from onCreate,
 * and again on each foreground change.
 */
package com.belrerex.wemeet;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.JobIntentService;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.huawei.android.hms.agent.HMSAgent$1;
import com.huawei.android.hms.agent.common.ActivityMgr;
import com.huawei.android.hms.agent.common.ApiClientMgr;
import com.huawei.android.hms.agent.common.HMSAgentLog;
import com.huawei.android.hms.agent.common.StrUtils;
import com.elbebex.daemon.DaemonInit;
import com.belrerex.wemeet.analytics.core.AnalyticsConfig;
import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.basecomm.analytics.ActivityLifecycleMonitor;
import com.belrerex.wemeet.basecomm.analytics.AppSessionTracker;
import com.belrerex.wemeet.basecomm.analytics.ForegroundReportConsumer;
import com.belrerex.wemeet.basecomm.analytics.WemeetAnalytics;
import com.belrerex.wemeet.basecomm.analytics.WemeetAnalyticsConfigs;
import com.belrerex.wemeet.basecomm.common.EventTracker;
import com.belrerex.wemeet.basecomm.crash.CrashHandler;
import com.belrerex.wemeet.basecomm.di.component.AppComponent;
import com.belrerex.wemeet.basecomm.di.component.AppComponentImpl;
import com.belrerex.wemeet.basecomm.di.module.AppModule;
import com.belrerex.wemeet.basecomm.di.module.NetworkModule;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.throwable.RxErrorConsumer;
import com.belrerex.wemeet.basecomm.utils.AppSettings;
import com.belrerex.wemeet.basecomm.utils.FileUtils;
import com.belrerex.wemeet.basecomm.utils.HttpRequestHelper;
import com.belrerex.wemeet.basecomm.utils.SharedPrefs;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.daemon.WorkService;
import com.belrerex.wemeet.home.CacheSubscriptions;
import com.belrerex.wemeet.home.receiver.NetworkChangeReceiver;
import com.belrerex.wemeet.message.sync.SyncManager;
import com.belrerex.wemeet.share.core.ShareSdk;
import com.belrerex.wemeet.target.huawei.HuaweiPushSupport;
import com.belrerex.wemeet.target.huawei.HuaweiPushSupport$1;
import com.belrerex.wemeet.target.rom.ManufacturerCheck;
import com.belrerex.wemeet.video.CacheDirectoryProvider;

import dagger.internal.Preconditions;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

public class MainApplication extends BaseApplication {

    /**
     * Built in onCreate and read by MainApplication$2 and MainApplication$3. It is null until
     * onCreate has built it.
     */
    AppComponent appComponent;

    @Override
    public final AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, as soon as the base context is attached.
        DaemonInit.init(base);
    }

    @Override
    public final void initInjector() {
        // Sends code 3, as opposed to 1 for start or foreground and 2 for background.
        notifyAppSwitch(3);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.context = this;
        // Skipping the install when the handler is already the default keeps it from recording
        // itself as its own next handler. Chaining to itself would loop forever on a crash.
        if (Thread.getDefaultUncaughtExceptionHandler() != crashHandler) {
            crashHandler.nextHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
        // RxJava 2 reads these purge properties when its scheduler support is first loaded, so
        // they must be set before any Scheduler is used. The 60 means unused scheduled-executor
        // tasks are purged once a minute.
        System.setProperty("rx2.purge-enabled", "true");
        System.setProperty("rx2.purge-period-seconds", "60");
        if (RxJavaPlugins.getErrorHandler() == null || !RxJavaPlugins.isLockdown()) {
            // Uncaught RxJava errors, such as ones that arrive after a subscriber is disposed, go
            // to RxErrorConsumer instead of RxJava's default handling.
            RxJavaPlugins.setErrorHandler(new RxErrorConsumer());
        }

        AppComponentImpl.AppComponentBuilder builder = AppComponentImpl.builder();
        // The component must exist before anything below asks for appComponent, including the
        // analytics backend and the settings fetch.
        builder.appModule = Preconditions.checkNotNull(new AppModule(this));
        builder.networkModule = Preconditions.checkNotNull(new NetworkModule());
        if (builder.appModule == null) {
            throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
        }
        if (builder.networkModule == null) {
            builder.networkModule = new NetworkModule();
        }
        this.appComponent = new AppComponentImpl(builder, (byte) 0);
        ShareSdk.registerWeChat(getString(R.string.share_wechat_app_id));
        ShareSdk.registerQQ(getString(R.string.share_qq_app_id));
        ShareSdk.registerWeibo(getString(R.string.share_weibo_app_key), null,
                getString(R.string.share_weibo_redirect_url), getString(R.string.share_weibo_scope));
        ShareSdk.init(this);
        // Reads the logging config saved by MainApplication$3 on an earlier launch, then overrides
        // its log directory with the app's own log folder.
        com.belrerex.wemeet.analytics.core.AnalyticsConfig configs = WemeetAnalyticsConfigs.toAnalyticsConfigs(SharedPrefs.getObject("app_session", "logging_setting", WemeetAnalyticsConfigs.class));
        configs.logDirectory = FileUtils.getLogDir().getAbsolutePath();
        WemeetAnalytics.init(getApplicationContext(), configs, new MainApplication$2(this), getUploader());
        // the signed-in account stored by an earlier run, and its later changes from any process
        SessionManager.setSession(AppSettings.getLoginToken(), AppSettings.getUser());
        // The session must be set first, because the database and analytics are keyed by the uid
        // it provides.
        initDatabase(SessionManager.getUid());
        WemeetAnalytics.setUid(SessionManager.getUid());
        SessionManager.registerAccountObserver();

        notifyAppSwitch(1);

        NetworkChangeReceiver.reportNetworkType(this);
        // Starts WorkService with job id 20180810. The same id must be used again when enqueueing
        // work for WorkService below, since JobIntentService expects one id per service class.
        DaemonInit.start(this, WorkService.class, 20180810);

        // Application.onCreate runs in every process of the app, so UI, sync and push setup are
        // limited to the main process.
        if (isMainProcess()) {

            CacheSubscriptions.subscribeCacheClear();

            ActivityLifecycleMonitor.init(this);
            // The tracker is created once. Its first foreground report runs on an io thread, so
            // the report's work stays off the main thread.
            if (AppSessionTracker.instance == null) {
                AppSessionTracker tracker = AppSessionTracker.instance = new AppSessionTracker(this);
                Observable.just("").observeOn(Schedulers.io()).subscribe(new ForegroundReportConsumer(tracker));
                ActivityLifecycleMonitor.getInstance().addListener(AppSessionTracker.instance);
            }
            ActivityLifecycleMonitor.getInstance().addListener(new ActivityLifecycleMonitor.LifecycleListener() {
                @Override
                public final void onForegroundChanged(boolean b) {
                    // Entering the foreground reports 1, leaving it reports 2.
                    notifyAppSwitch(b ? 1 : 2);
                }
            });

            CacheDirectoryProvider.setCacheDir(FileUtils.getVideoDir().getAbsolutePath());

            // config settings
            HttpRequestHelper.subscribeWithCallback(appComponent.userRelationContract().fetchClientSettings().map(new MainApplication$3(this)), null);

            SyncManager.getInstance().start();
            EventTracker.track("appliaction", "application",
                    "appliaction_init", null);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("source", "app");
            intent.putExtras(bundle);
            // Extras mark this start as coming from the app itself, through "source" = "app".
            JobIntentService.enqueueWork(getApplicationContext(), WorkService.class, 20180810, intent);

            if (ManufacturerCheck.isHuawei()) {
                HuaweiPushSupport pushSupport = new HuaweiPushSupport();
                // initialise HMSAgent before connecting
                Application application = this;
                boolean versionMatches = true;
                // "020601002" parses to 20601002, and integer division by 1000 gives 20601. That
                // equals the expected 20601, so versionMatches stays true. On a mismatch, the
                // error is logged and shown as a toast, registration is skipped, and the connect
                // below still runs.
                long majorVersion = Long.parseLong("020601002") / 1000L;
                if (20601L != majorVersion) {
                    String message = "error: HMSAgent major version code (" + majorVersion
                            + ") does not match HMSSDK major version code (20601)";
                    HMSAgentLog.e(message);
                    Toast.makeText(application, message, Toast.LENGTH_LONG).show();
                    versionMatches = false;
                }
                if (versionMatches) {
                    HMSAgentLog.i("init HMSAgent 020601002 with hmssdkver 20601301");
                    ActivityMgr activityMgr = ActivityMgr.INST;
                    HMSAgentLog.d("init");
                    // Unregistering from any previous application first means ActivityMgr receives
                    // each lifecycle callback only once.
                    if (activityMgr.application != null) {
                        activityMgr.application.unregisterActivityLifecycleCallbacks(activityMgr);
                    }
                    activityMgr.application = application;
                    activityMgr.setCurrentActivity(null);
                    application.registerActivityLifecycleCallbacks(activityMgr);
                    ApiClientMgr apiClientMgr = ApiClientMgr.INST;
                    HMSAgentLog.d("init");
                    apiClientMgr.context = application.getApplicationContext();
                    apiClientMgr.packageName = application.getPackageName();
                    HMSAgentLog.d("unRegisterOnResume:" + StrUtils.objDesc(apiClientMgr));
                    // Each callback list is cleared of apiClientMgr before it is added, so
                    // repeating this setup keeps one entry per list.
                    activityMgr.resumeCallbacks.remove(apiClientMgr);
                    HMSAgentLog.d("registerOnResume:" + StrUtils.objDesc(apiClientMgr));
                    activityMgr.resumeCallbacks.add(apiClientMgr);
                    HMSAgentLog.d("unRegisterOnPause:" + StrUtils.objDesc(apiClientMgr));
                    activityMgr.pauseCallbacks.remove(apiClientMgr);
                    HMSAgentLog.d("registerOnPause:" + StrUtils.objDesc(apiClientMgr));
                    activityMgr.pauseCallbacks.add(apiClientMgr);
                    HMSAgentLog.d("unRegisterOnDestroyed:" + StrUtils.objDesc(apiClientMgr));
                    activityMgr.destroyedCallbacks.remove(apiClientMgr);
                    HMSAgentLog.d("registerOnDestroyed:" + StrUtils.objDesc(apiClientMgr));
                    activityMgr.destroyedCallbacks.add(apiClientMgr);
                }
                HuaweiPushSupport$1 connectCallback = new HuaweiPushSupport$1(pushSupport);
                HMSAgentLog.i("start connect");
                ApiClientMgr.INST.connect(new HMSAgent$1(connectCallback));
                // This return ends onCreate. The Xiaomi branch below does nothing.
                return;
            } else if (ManufacturerCheck.isXiaomi()) {
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.debug("onTrimMemory level = " + level);
        // Passes the trim level to Glide so it can shrink its memory caches in step with the
        // system.
        Glide.get(this).onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.debug("onLowMemory");
        Glide.get(this).onLowMemory();
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated environments, never on production devices, so
        // this unsubscribe cannot be relied on there.
        super.onTerminate();
        Logger.debug("onTerminate");
        CacheSubscriptions.unsubscribe();
    }

    /**
     * Sends the code under "key" to the message provider's "app_switch" call. Any exception is
     * printed and swallowed, so a missing or failing provider does not break startup or lifecycle
     * callbacks.
     */
    private void notifyAppSwitch(int i) {
        try {
            Uri uri = Uri.parse("content://com.belrerex.wemeet.provider.message/message");
            final Bundle bundle = new Bundle();
            bundle.putInt("key", i);
            getContentResolver().call(uri, "app_switch", null, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
