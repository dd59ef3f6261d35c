/*
 * Keeps one process-wide greenDAO session over a writable database opened through
 * MessageDbOpenHelper. open replaces any existing instance, all under the class lock: it clears
 * the old session cache, closes the old database, then builds a new one.
 */
package com.belrerex.wemeet.basecomm.db;

import android.content.Context;
import android.text.TextUtils;

import com.belrerex.wemeet.comm.db.entity.DaoMaster;
import com.belrerex.wemeet.comm.db.entity.DaoSession;

import org.greenrobot.greendao.database.Database;

public class DatabaseManager {
    public DaoSession daoSession;
    private Database database;

    private static DatabaseManager instance;

    private DatabaseManager(Context context, String dbName) {
        MessageDbOpenHelper helper = new MessageDbOpenHelper(context, "wemeet-db-" + dbName);
        // getWritableDb runs onCreate or onUpgrade when needed, so schema migration happens inside
        // open while the lock is held.
        this.database = helper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(database);
        this.daoSession = daoMaster.newSession();
    }

    public static DatabaseManager open(final Context context, String dbName) {
        synchronized (DatabaseManager.class) {
            if (instance != null && instance.daoSession != null) {
                instance.daoSession.clear();
                instance.daoSession = null;
            }

            if (instance != null && instance.database != null) {
                instance.database.close();
                instance.database = null;
            }

            synchronized (DatabaseManager.class) {
                instance = null;
            }

            // A null or empty name becomes "wemeet-db", so the constructor's prefix makes the
            // database "wemeet-db-wemeet-db".
            if (TextUtils.isEmpty(dbName)) {
                dbName = "wemeet-db";
            }
            instance = new DatabaseManager(context, dbName);
            return instance;
        }
    }
}
