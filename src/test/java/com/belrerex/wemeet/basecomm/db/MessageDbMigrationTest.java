/*
 * Checks the per-user message database that MainApplication opens through initDatabase. A new
 * database must keep its channel rows when opened again. A database at schema 1001 must be
 * upgraded with its messages, channels and senders kept. The upgrade test builds the 1001 file by
 * hand with positional columns under the app's file name for u1. It then opens the file through
 * the app and reads the migrated rows with the DAOs.
 */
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
        // Channel rows are keyed by the channel id's hashCode, the same key that load uses below.
        channel.setPrimaryKey("u7".hashCode());
        channel.setChannelId("u7");
        channel.setUnreadNum(2);
        app.getDaoSession().getChannelEntityDao().insertOrReplace(channel);
        // Opening the same user's database again must keep the earlier row rather than start from
        // empty tables.
        app.initDatabase("u0");
        assertEquals(2, app.getDaoSession().getChannelEntityDao().load((long) "u7".hashCode()).getUnreadNum());
    }

    @Test
    public void upgradeFrom1001KeepsEachMessagesState() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // The file name the app uses for user u1's database, so initDatabase opens this old file.
        File path = app.getDatabasePath("wemeet-db-u1");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        // the 1001 tables, read by column position
        old.execSQL("CREATE TABLE MESSAGE_ENTITY (c0 INTEGER PRIMARY KEY, c1 TEXT, c2 TEXT, c3 TEXT, c4 INTEGER, c5 INTEGER,"
                + " c6 INTEGER, c7 TEXT, c8 TEXT, c9 INTEGER, c10 TEXT, c11 INTEGER, c12 INTEGER, c13 TEXT, c14 TEXT, c15 TEXT, c16 INTEGER)");
        old.execSQL("CREATE TABLE CHANNEL_ENTITY (c0 INTEGER PRIMARY KEY, c1 TEXT, c2 TEXT, c3 TEXT, c4 TEXT, c5 TEXT)");
        // an unread chat message from u9: delivery state 2 (failed) in column 11, read flag 1 (unread) in column 12
        old.execSQL("INSERT INTO MESSAGE_ENTITY VALUES (5, 's1', 'c1', 'me', 2, 0, 1, 'hi', NULL, 100, 'u9', 2, 1, 'u9', 'Nick', 'http://a/b.png', 1)");
        // a read one in the same channel: column 12 is 2, and it is delivered (column 11 is 1)
        old.execSQL("INSERT INTO MESSAGE_ENTITY VALUES (6, 's2', 'c2', 'me', 2, 0, 1, 'yo', NULL, 101, 'u9', 1, 2, 'u9', 'Nick', 'http://a/b.png', 1)");
        old.execSQL("INSERT INTO CHANNEL_ENTITY VALUES (3, 'u9', '{\"tt\":2,\"ctt\":1,\"m\":\"{\\\"content\\\":\\\"yo\\\"}\",\"clientId\":\"c2\",\"ct\":101}', NULL, 'Nick', 'http://a/b.png')");
        // Marking the file as version 1001 makes the later initDatabase call take the upgrade
        // path.
        old.setVersion(1001);
        old.close();

        app.initDatabase("u1");

        MessageEntity message = app.getDaoSession().getMessageEntityDao().load(5L);
        assertNotNull(message);
        // Delivery state 2 (failed) from column 11 of row 5 must come through the upgrade, as must
        // state 1 (delivered) for row 6.
        assertEquals(2, message.getMsgState());
        assertEquals(1, app.getDaoSession().getMessageEntityDao().load(6L).getMsgState());
        // The channel holds one unread message, so its unread count after the upgrade is 1.
        assertEquals(1, app.getDaoSession().getChannelEntityDao().load(3L).getUnreadNum());
        assertEquals("u9", message.getFromId());
        // The sender's nickname, stored in the old message row, must now be found in a user brief
        // keyed by uid u9.
        UserBriefEntity sender = app.getDaoSession().getUserBriefEntityDao().queryBuilder()
                .where(UserBriefEntityDao.Properties.Uid.eq("u9")).unique();
        assertEquals("Nick", sender.getNickname());
    }
}
