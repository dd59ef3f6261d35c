/*
 * Maps SystemMessageEntity objects to the nine columns of SYSTEM_MESSAGE_ENTITY for greenDAO's
 * AbstractDao. createTable and dropTable manage the table, and the two bindValues overloads fill
 * statement parameters from an entity. The readEntity methods rebuild or refill an entity from a
 * cursor row, and updateKeyAfterInsert writes the new row id back. Properties ordinals, the CREATE
 * TABLE order, bind indices (ordinal plus one) and cursor reads (offset plus ordinal) share one
 * column order and must change together.
 */
package com.belrerex.wemeet.comm.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SYSTEM_MESSAGE_ENTITY".
*/
public class SystemMessageEntityDao extends AbstractDao<SystemMessageEntity, Long> {

    public static final String TABLENAME = "SYSTEM_MESSAGE_ENTITY";

    /**
     * Properties of entity SystemMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals give each column's position from the entity's first column in a row; only
         * PrimaryKey is flagged as the key and named "_id".
         */
        public final static Property PrimaryKey = new Property(0, long.class, "primaryKey", true, "_id");
        public final static Property MsgServerId = new Property(1, String.class, "msgServerId", false, "MSG_SERVER_ID");
        public final static Property MsgClientId = new Property(2, String.class, "msgClientId", false, "MSG_CLIENT_ID");
        public final static Property ReceiverId = new Property(3, String.class, "receiverId", false, "RECEIVER_ID");
        public final static Property MessageType = new Property(4, int.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property MessageContentType = new Property(5, int.class, "messageContentType", false, "MESSAGE_CONTENT_TYPE");
        public final static Property MessageContent = new Property(6, String.class, "messageContent", false, "MESSAGE_CONTENT");
        public final static Property Time = new Property(7, int.class, "time", false, "TIME");
        public final static Property MsgState = new Property(8, int.class, "msgState", false, "MSG_STATE");
    }


    /**
     * Builds a DAO with no session; the constructor below is the one DaoSession uses.
     */
    public SystemMessageEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SystemMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MSG_CLIENT_ID is UNIQUE, so repeating a non-null client id makes an insert fail;
        // msgState is the last column and closes the statement.
        db.execSQL("CREATE TABLE " + constraint + "\"SYSTEM_MESSAGE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: primaryKey
                "\"MSG_SERVER_ID\" TEXT," + // 1: msgServerId
                "\"MSG_CLIENT_ID\" TEXT UNIQUE ," + // 2: msgClientId
                "\"RECEIVER_ID\" TEXT," + // 3: receiverId
                "\"MESSAGE_TYPE\" INTEGER NOT NULL ," + // 4: messageType
                "\"MESSAGE_CONTENT_TYPE\" INTEGER NOT NULL ," + // 5: messageContentType
                "\"MESSAGE_CONTENT\" TEXT," + // 6: messageContent
                "\"TIME\" INTEGER NOT NULL ," + // 7: time
                "\"MSG_STATE\" INTEGER NOT NULL );"); // 8: msgState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is a no-op rather than an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYSTEM_MESSAGE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills parameters through greenDAO's Database statement wrapper; the SQLiteStatement overload
     * below must stay in step with it.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SystemMessageEntity entity) {
        // Statements are reused, so clearing first makes a skipped null field become NULL instead
        // of keeping the previous entity's value.
        stmt.clearBindings();
        // The key is always bound at index 1, so the row takes the entity's current primaryKey
        // rather than one chosen by SQLite.
        stmt.bindLong(1, entity.getPrimaryKey());
 
        String msgServerId = entity.getMsgServerId();
        // A null string is left unbound and stored as NULL.
        if (msgServerId != null) {
            stmt.bindString(2, msgServerId);
        }
 
        String msgClientId = entity.getMsgClientId();
        if (msgClientId != null) {
            stmt.bindString(3, msgClientId);
        }
 
        String receiverId = entity.getReceiverId();
        if (receiverId != null) {
            stmt.bindString(4, receiverId);
        }
        // messageType takes parameter 5, ordinal 4 plus one.
        stmt.bindLong(5, entity.getMessageType());
        stmt.bindLong(6, entity.getMessageContentType());
 
        String messageContent = entity.getMessageContent();
        if (messageContent != null) {
            stmt.bindString(7, messageContent);
        }
        stmt.bindLong(8, entity.getTime());
        // msgState is the ninth and last parameter, matching ordinal 8.
        stmt.bindLong(9, entity.getMsgState());
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's own SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SystemMessageEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPrimaryKey());
 
        String msgServerId = entity.getMsgServerId();
        if (msgServerId != null) {
            stmt.bindString(2, msgServerId);
        }
 
        String msgClientId = entity.getMsgClientId();
        if (msgClientId != null) {
            stmt.bindString(3, msgClientId);
        }
 
        String receiverId = entity.getReceiverId();
        if (receiverId != null) {
            stmt.bindString(4, receiverId);
        }
        stmt.bindLong(5, entity.getMessageType());
        stmt.bindLong(6, entity.getMessageContentType());
 
        String messageContent = entity.getMessageContent();
        if (messageContent != null) {
            stmt.bindString(7, messageContent);
        }
        stmt.bindLong(8, entity.getTime());
        stmt.bindLong(9, entity.getMsgState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, and the key is that
        // first column.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public SystemMessageEntity readEntity(Cursor cursor, int offset) {
        // Nullable TEXT columns are checked with isNull so a NULL becomes null; with offset 2, for
        // example, messageContent comes from column 8 and msgState from column 10.
        SystemMessageEntity entity = new SystemMessageEntity( //
            cursor.getLong(offset + 0), // primaryKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgServerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msgClientId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // receiverId
            cursor.getInt(offset + 4), // messageType
            cursor.getInt(offset + 5), // messageContentType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // messageContent
            cursor.getInt(offset + 7), // time
            cursor.getInt(offset + 8) // msgState
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, key included.
     */
    @Override
    public void readEntity(Cursor cursor, SystemMessageEntity entity, int offset) {
        entity.setPrimaryKey(cursor.getLong(offset + 0));
        entity.setMsgServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgClientId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReceiverId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMessageType(cursor.getInt(offset + 4));
        entity.setMessageContentType(cursor.getInt(offset + 5));
        entity.setMessageContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTime(cursor.getInt(offset + 7));
        entity.setMsgState(cursor.getInt(offset + 8));
     }
    
    /**
     * The row id of an insert into a table with an INTEGER PRIMARY KEY is the _id value, so it
     * becomes the entity's key and is returned boxed.
     */
    @Override
    protected final Long updateKeyAfterInsert(SystemMessageEntity entity, long rowId) {
        entity.setPrimaryKey(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives null; any other gives its key boxed, 0 if never set or loaded.
     */
    @Override
    public Long getKey(SystemMessageEntity entity) {
        if(entity != null) {
            return entity.getPrimaryKey();
        } else {
            return null;
        }
    }

    /**
     * Keys are primitive longs and never null, so every call throws.
     */
    @Override
    public boolean hasKey(SystemMessageEntity entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Tells the base DAO that entities of this type can be changed in place, matching the setters
     * used by readEntity and updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
