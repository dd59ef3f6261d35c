package com.belrerex.wemeet.basecomm.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.sqlite.SQLiteDatabase;

import com.belrerex.wemeet.AppTestBase;
import com.belrerex.wemeet.MainApplication;
import com.belrerex.wemeet.comm.db.entity.ChannelEntity;
import com.belrerex.wemeet.comm.db.entity.MessageEntity;
import com.belrerex.wemeet.comm.db.entity.UserBriefEntity;
import com.belrerex.wemeet.comm.db.entity.UserBriefEntityDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The signed-in user's message database: opened at sign-in, migrated from the 1001 schema. */
public class MessageDbMigrationTest extends AppTestBase {

    @Test
    public void newDatabaseStoresChannels() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.initDatabase("u0");
        ChannelEntity channel = new ChannelEntity();
        channel.setPrimaryKey("u7".hashCode());
        channel.setChannelId("u7");
        channel.setUnreadNum(2);
        app.getDaoSession().getChannelEntityDao().insertOrReplace(channel);
        app.initDatabase("u0");
        assertEquals(2, app.getDaoSession().getChannelEntityDao().load((long) "u7".hashCode()).getUnreadNum());
    }

    @Test
    public void upgradeFrom1001KeepsEachMessagesState() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        File path = app.getDatabasePath("wemeet-db-u1");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        // the 1001 tables, read by column position
        old.execSQL("CREATE TABLE MESSAGE_ENTITY (c0 INTEGER PRIMARY KEY, c1 TEXT, c2 TEXT, c3 TEXT, c4 INTEGER, c5 INTEGER,"
                + " c6 INTEGER, c7 TEXT, c8 TEXT, c9 INTEGER, c10 TEXT, c11 INTEGER, c12 INTEGER, c13 TEXT, c14 TEXT, c15 TEXT, c16 INTEGER)");
        old.execSQL("CREATE TABLE CHANNEL_ENTITY (c0 INTEGER PRIMARY KEY, c1 TEXT, c2 TEXT, c3 TEXT, c4 TEXT, c5 TEXT)");
        // an unread chat message from u9: state 1 in column 12, another value in column 11
        old.execSQL("INSERT INTO MESSAGE_ENTITY VALUES (5, 's1', 'c1', 'me', 2, 0, 1, 'hi', NULL, 100, 'u9', 7, 1, 'u9', 'Nick', 'http://a/b.png', 1)");
        old.setVersion(1001);
        old.close();

        app.initDatabase("u1");

        MessageEntity message = app.getDaoSession().getMessageEntityDao().load(5L);
        assertNotNull(message);
        assertEquals(1, message.getMsgState());
        assertEquals("u9", message.getFromId());
        UserBriefEntity sender = app.getDaoSession().getUserBriefEntityDao().queryBuilder()
                .where(UserBriefEntityDao.Properties.Uid.eq("u9")).unique();
        assertEquals("Nick", sender.getNickname());
    }
}
