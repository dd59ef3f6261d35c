/*
 * Sets up the message database at schema version 1002. The same four DAO classes are listed to
 * create their tables and to register their configs, and sessions are built from those registered
 * configs. OpenHelper creates every table on a new database file and leaves onUpgrade to its
 * subclasses.
 */
package com.belrerex.wemeet.comm.db.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the message database, schema version 1002: creates the four tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1002;

    /**
     * Tables are created in this order. With ifNotExists false, any table that already exists
     * makes the call fail.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        MessageEntityDao.createTable(db, ifNotExists);
        SystemMessageEntityDao.createTable(db, ifNotExists);
        UserBriefEntityDao.createTable(db, ifNotExists);
        ChannelEntityDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform SQLiteDatabase in greenDAO's Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MessageEntityDao.class);
        registerDaoClass(SystemMessageEntityDao.class);
        registerDaoClass(UserBriefEntityDao.class);
        registerDaoClass(ChannelEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session scope keeps one object per loaded row within the session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables on a new file; upgrades are the subclass's work. */
    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // A file whose stored version is below this value triggers onUpgrade when opened.
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // A fresh file has no tables, so ifNotExists is false.
            createAllTables(db, false);
        }
    }
}
