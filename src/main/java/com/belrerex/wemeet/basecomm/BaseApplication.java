package com.belrerex.wemeet.basecomm;

import android.content.pm.ApplicationInfo;

import com.belrerex.wemeet.basecomm.db.DatabaseManager;
import com.belrerex.wemeet.basecomm.di.component.AppComponent;
import com.belrerex.wemeet.comm.db.entity.DaoSession;

/**
 * The app's Application base: the DI graph, the per-user message database and the injector reset
 * that a new session asks for.
 */
public abstract class BaseApplication extends com.belrerex.wemeet.comm.BaseApplication {

    /** The open per-user database; null until initDatabase ran. */
    public DatabaseManager dbManager;

    public static BaseApplication getInstance() {
        return (BaseApplication) instance;
    }

    public abstract AppComponent getAppComponent();

    public abstract void initInjector();

    @Override
    public boolean isDebuggable() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Only the main process uploads the analytics files. */
    public boolean getUploader() {
        return isMainProcess();
    }

    public void initDatabase(String uid) {
        dbManager = DatabaseManager.open(this, uid);
    }

    public DaoSession getDaoSession() {
        return dbManager == null ? null : dbManager.daoSession;
    }
}
