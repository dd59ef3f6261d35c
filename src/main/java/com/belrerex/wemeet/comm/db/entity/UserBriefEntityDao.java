/*
 * Maps UserBriefEntity objects to rows of a SQLite table through greenDAO's AbstractDao. The
 * Properties ordinals, the column order in createTable, the bind indexes in bindValues and the
 * cursor offsets in readEntity all follow the same order: key, uid, nickname, avatar, gender.
 * Writes go entity → bindValues → statement. Reads go cursor → readEntity, either into a new
 * instance or into an existing one. After an insert, updateKeyAfterInsert copies the row id back
 * into the entity. Any new column must be added in the same position in all of these places.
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
 * DAO for table "USER_BRIEF_ENTITY".
 */
public class UserBriefEntityDao extends AbstractDao<UserBriefEntity, Long> {

    /**
     * Table name used by createTable and dropTable. Both methods also repeat it literally.
     */
    public static final String TABLENAME = "USER_BRIEF_ENTITY";

    /**
     * Properties of entity UserBriefEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is mapped to the "_id" column and flagged as the primary key. Each ordinal
         * equals the cursor offset used in readEntity and is one less than the bind index used in
         * bindValues.
         */
        public final static Property PrimaryKey = new Property(0, long.class, "primaryKey", true, "_id");
        /**
         * The column is declared UNIQUE, so inserting a second row with an existing non-null uid
         * fails on the constraint. SQLite allows any number of NULL values in a UNIQUE column.
         */
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        /**
         * A primitive int stored in a NOT NULL column, so it is always bound and always read back,
         * with no null state.
         */
        public final static Property Gender = new Property(4, int.class, "gender", false, "GENDER");
    }

    public UserBriefEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant used when the DAO belongs to a DaoSession, which is handed to the base class.
     */
    public UserBriefEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The IF NOT EXISTS guard lets the call run on a database that may already contain the
        // table without throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals and the bind indexes. The primary
        // key is an INTEGER PRIMARY KEY, so in SQLite it is the table's row id.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BRIEF_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: primaryKey
                "\"UID\" TEXT UNIQUE ," + // 1: uid
                "\"NICKNAME\" TEXT," + // 2: nickname
                "\"AVATAR\" TEXT," + // 3: avatar
                "\"GENDER\" INTEGER NOT NULL );"); // 4: gender
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The IF EXISTS guard makes the drop harmless when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BRIEF_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBriefEntity entity) {
        // Statements are reused between entities. Clearing first means a null field stays unbound
        // and is stored as SQL NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Bound unconditionally because the key is a primitive long with no null state.
        stmt.bindLong(1, entity.getPrimaryKey());
 
        String uid = entity.getUid();
        if (uid != null) {
            // Null strings are skipped rather than bound. Together with clearBindings, this stores
            // them as NULL.
            stmt.bindString(2, uid);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
        // Bind index 5 corresponds to ordinal 4, gender.
        stmt.bindLong(5, entity.getGender());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBriefEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPrimaryKey());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
        stmt.bindLong(5, entity.getGender());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, starting at offset.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserBriefEntity readEntity(Cursor cursor, int offset) {
        // Offset lets this entity's columns start anywhere in the cursor, for example after
        // another entity's columns in a joined query. Nullable text columns are checked with
        // isNull and mapped back to null.
        UserBriefEntity entity = new UserBriefEntity(
            cursor.getLong(offset + 0), // primaryKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
            cursor.getInt(offset + 4) // gender
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserBriefEntity entity, int offset) {
        // Refills an existing instance in place, using the same offsets as the constructing
        // variant.
        entity.setPrimaryKey(cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserBriefEntity entity, long rowId) {
        // Writes the SQLite row id into the entity. Because _id is an INTEGER PRIMARY KEY, the row
        // id and the key are the same value.
        entity.setPrimaryKey(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserBriefEntity entity) {
        // Gives null for a null entity, otherwise the key boxed to Long.
        if(entity != null) {
            return entity.getPrimaryKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserBriefEntity entity) {
        // The key is a primitive long and has no "unset" state, so asking whether it is present
        // throws instead of answering.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update rows from entities and refresh entities in
        // place through the three-argument readEntity.
        return true;
    }
    
}
