/*
 * Maps ChannelEntity objects to the CHANNEL_ENTITY table for greenDAO. The Properties ordinals,
 * the CREATE TABLE columns, the bind indices and the cursor offsets all follow one 0–8 order.
 * greenDAO calls bindValues to fill insert and update statements, readEntity to build or refill
 * objects from query rows, and updateKeyAfterInsert to record the new row id. A column change has
 * to be made in all four places together.
 */
package com.belrerex.wemeet.comm.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHANNEL_ENTITY" (the schema MessageDbOpenHelper migrates to in 1002).
 */
public class ChannelEntityDao extends AbstractDao<ChannelEntity, Long> {

    public static final String TABLENAME = "CHANNEL_ENTITY";

    /**
     * Each Property gives the ordinal, Java type, field name, primary-key flag and column name
     * used to build queries.
     */
    public static class Properties {
        /**
         * The _id column is INTEGER PRIMARY KEY, which SQLite treats as the rowid.
         */
        public final static Property PrimaryKey = new Property(0, long.class, "primaryKey", true, "_id");
        public final static Property ChannelId = new Property(1, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property Draft = new Property(2, String.class, "draft", false, "DRAFT");
        public final static Property MessageId = new Property(3, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
        public final static Property ReceiptTime = new Property(5, long.class, "receiptTime", false, "RECEIPT_TIME");
        public final static Property UnreadNum = new Property(6, int.class, "unreadNum", false, "UNREAD_NUM");
        public final static Property Display = new Property(7, String.class, "display", false, "DISPLAY");
        public final static Property Uid = new Property(8, String.class, "uid", false, "UID");
    }

    public ChannelEntityDao(DaoConfig config) {
        super(config);
    }

    public ChannelEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the call succeeds on a database that already has the table; with
        // false it fails there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHANNEL_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: primaryKey
                "\"CHANNEL_ID\" TEXT," + // 1: channelId
                "\"DRAFT\" TEXT," + // 2: draft
                "\"MESSAGE_ID\" TEXT," + // 3: messageId
                "\"TIME\" INTEGER NOT NULL ," + // 4: time
                "\"RECEIPT_TIME\" INTEGER NOT NULL ," + // 5: receiptTime
                "\"UNREAD_NUM\" INTEGER NOT NULL ," + // 6: unreadNum
                "\"DISPLAY\" TEXT," + // 7: display
                "\"UID\" TEXT);"); // 8: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANNEL_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChannelEntity entity) {
        // Wraps the platform statement so one binding method serves both statement types.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChannelEntity entity) {
        // Clearing first makes any column left unbound because its value is null read as NULL, not
        // the previous entity's value.
        stmt.clearBindings();
        // Bind indices are 1-based, so column 0 binds at 1 and column 8 at 9.
        stmt.bindLong(1, entity.getPrimaryKey());
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(2, channelId);
        }
        String draft = entity.getDraft();
        if (draft != null) {
            stmt.bindString(3, draft);
        }
        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(4, messageId);
        }
        // Primitive fields are always bound, so the NOT NULL columns never get NULL.
        stmt.bindLong(5, entity.getTime());
        stmt.bindLong(6, entity.getReceiptTime());
        // The int is widened to long for binding.
        stmt.bindLong(7, entity.getUnreadNum());
        String display = entity.getDisplay();
        if (display != null) {
            stmt.bindString(8, display);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(9, uid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start anywhere in a wider joined row.
        return cursor.getLong(offset + 0);
    }

    @Override
    public ChannelEntity readEntity(Cursor cursor, int offset) {
        // Null checks are needed only for TEXT columns; the NOT NULL numeric columns are read
        // directly.
        return new ChannelEntity(
            cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.getLong(offset + 4),
            cursor.getLong(offset + 5),
            cursor.getInt(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8)
        );
    }

    @Override
    public void readEntity(Cursor cursor, ChannelEntity entity, int offset) {
        // Refills an existing object in place instead of allocating one.
        entity.setPrimaryKey(cursor.getLong(offset + 0));
        entity.setChannelId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDraft(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessageId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
        entity.setReceiptTime(cursor.getLong(offset + 5));
        entity.setUnreadNum(cursor.getInt(offset + 6));
        entity.setDisplay(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChannelEntity entity, long rowId) {
        // Because _id is the rowid, the new row id is the entity's key.
        entity.setPrimaryKey(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChannelEntity entity) {
        // A null entity has a null key; otherwise the primitive key is boxed and never null.
        if (entity != null) {
            return entity.getPrimaryKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChannelEntity entity) {
        // Every call throws, whatever the entity holds.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows through this DAO.
        return true;
    }
}
