/*
 * Maps MessageEntity objects to rows of the MESSAGE_ENTITY table for greenDAO's AbstractDao.
 * createTable and dropTable manage the table, and the two bindValues overloads write an entity's
 * eleven fields into statement parameters. The readEntity methods turn a cursor row back into an
 * entity, and after an insert updateKeyAfterInsert copies the row id into it. One column order
 * runs through the Properties ordinals, the CREATE TABLE text, the bind indices (ordinal plus one)
 * and the cursor reads (offset plus ordinal), so a column added or moved must change all four
 * together.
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
 * DAO for table "MESSAGE_ENTITY".
*/
public class MessageEntityDao extends AbstractDao<MessageEntity, Long> {

    public static final String TABLENAME = "MESSAGE_ENTITY";

    /**
     * Properties of entity MessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position within this entity's block of a row; only
         * PrimaryKey is flagged as the key, and it maps to "_id".
         */
        public final static Property PrimaryKey = new Property(0, long.class, "primaryKey", true, "_id");
        public final static Property MsgServerId = new Property(1, String.class, "msgServerId", false, "MSG_SERVER_ID");
        public final static Property MsgClientId = new Property(2, String.class, "msgClientId", false, "MSG_CLIENT_ID");
        public final static Property ReceiverId = new Property(3, String.class, "receiverId", false, "RECEIVER_ID");
        public final static Property ChannelType = new Property(4, int.class, "channelType", false, "CHANNEL_TYPE");
        public final static Property MessageContentType = new Property(5, int.class, "messageContentType", false, "MESSAGE_CONTENT_TYPE");
        public final static Property MessageContent = new Property(6, String.class, "messageContent", false, "MESSAGE_CONTENT");
        public final static Property Time = new Property(7, int.class, "time", false, "TIME");
        public final static Property ChannelId = new Property(8, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property MsgState = new Property(9, int.class, "msgState", false, "MSG_STATE");
        public final static Property FromId = new Property(10, String.class, "fromId", false, "FROM_ID");
    }


    /**
     * Builds a DAO with no session; the constructor below ties it to a DaoSession, as DaoSession's
     * constructor does.
     */
    public MessageEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MSG_CLIENT_ID is UNIQUE, so an insert repeating a non-null client id fails, though
        // SQLite lets several rows hold NULL there; the int fields are NOT NULL since a Java int
        // can't be null.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: primaryKey
                "\"MSG_SERVER_ID\" TEXT," + // 1: msgServerId
                "\"MSG_CLIENT_ID\" TEXT UNIQUE ," + // 2: msgClientId
                "\"RECEIVER_ID\" TEXT," + // 3: receiverId
                "\"CHANNEL_TYPE\" INTEGER NOT NULL ," + // 4: channelType
                "\"MESSAGE_CONTENT_TYPE\" INTEGER NOT NULL ," + // 5: messageContentType
                "\"MESSAGE_CONTENT\" TEXT," + // 6: messageContent
                "\"TIME\" INTEGER NOT NULL ," + // 7: time
                "\"CHANNEL_ID\" TEXT," + // 8: channelId
                "\"MSG_STATE\" INTEGER NOT NULL ," + // 9: msgState
                "\"FROM_ID\" TEXT);"); // 10: fromId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that isn't there is a no-op rather than an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills parameters through greenDAO's Database statement wrapper; the SQLiteStatement overload
     * below must bind the same values at the same indices.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageEntity entity) {
        // Statements are reused between entities, so without clearing, a null field here would
        // keep the string bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
        // Bind indices are 1-based, one above the Properties ordinal. The key is always bound, so
        // the row takes the entity's current primaryKey, which is 0 for a new object, rather than
        // one picked by SQLite.
        stmt.bindLong(1, entity.getPrimaryKey());
 
        String msgServerId = entity.getMsgServerId();
        // A null string is skipped, leaving parameter 2 unbound after clearBindings, which SQLite
        // stores as NULL.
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
        // Primitive ints are always bound; channelType and messageContentType go to parameters 5
        // and 6.
        stmt.bindLong(5, entity.getChannelType());
        stmt.bindLong(6, entity.getMessageContentType());
 
        String messageContent = entity.getMessageContent();
        if (messageContent != null) {
            stmt.bindString(7, messageContent);
        }
        // time is an int, bound as a long at parameter 8 and read back with getInt.
        stmt.bindLong(8, entity.getTime());
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(9, channelId);
        }
        stmt.bindLong(10, entity.getMsgState());
 
        String fromId = entity.getFromId();
        if (fromId != null) {
            stmt.bindString(11, fromId);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's own SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageEntity entity) {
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
        stmt.bindLong(5, entity.getChannelType());
        stmt.bindLong(6, entity.getMessageContentType());
 
        String messageContent = entity.getMessageContent();
        if (messageContent != null) {
            stmt.bindString(7, messageContent);
        }
        stmt.bindLong(8, entity.getTime());
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(9, channelId);
        }
        stmt.bindLong(10, entity.getMsgState());
 
        String fromId = entity.getFromId();
        if (fromId != null) {
            stmt.bindString(11, fromId);
        }
    }

    /**
     * offset is the index of this entity's first column in the cursor row, and the key is that
     * first column.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public MessageEntity readEntity(Cursor cursor, int offset) {
        // Each nullable TEXT column is checked with isNull first so a NULL becomes null; with
        // offset 3, for example, messageContent is read from column 9 and fromId from column 13.
        MessageEntity entity = new MessageEntity( //
            cursor.getLong(offset + 0), // primaryKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgServerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msgClientId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // receiverId
            cursor.getInt(offset + 4), // channelType
            cursor.getInt(offset + 5), // messageContentType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // messageContent
            cursor.getInt(offset + 7), // time
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // channelId
            cursor.getInt(offset + 9), // msgState
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // fromId
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, key included, keeping the same
     * object.
     */
    @Override
    public void readEntity(Cursor cursor, MessageEntity entity, int offset) {
        entity.setPrimaryKey(cursor.getLong(offset + 0));
        entity.setMsgServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgClientId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReceiverId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChannelType(cursor.getInt(offset + 4));
        entity.setMessageContentType(cursor.getInt(offset + 5));
        entity.setMessageContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTime(cursor.getInt(offset + 7));
        entity.setChannelId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMsgState(cursor.getInt(offset + 9));
        entity.setFromId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /**
     * rowId is the id SQLite gave the inserted row; because _id is an INTEGER PRIMARY KEY, that id
     * is the _id value, so it is copied into the entity and returned boxed.
     */
    @Override
    protected final Long updateKeyAfterInsert(MessageEntity entity, long rowId) {
        entity.setPrimaryKey(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives null; any other gives its key boxed, which is 0 if never set or loaded.
     */
    @Override
    public Long getKey(MessageEntity entity) {
        if(entity != null) {
            return entity.getPrimaryKey();
        } else {
            return null;
        }
    }

    /**
     * Keys here are primitive longs and never null, so every call throws rather than answering.
     */
    @Override
    public boolean hasKey(MessageEntity entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Tells the base DAO that entities of this type may be changed in place, matching the setters
     * used by readEntity and updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
