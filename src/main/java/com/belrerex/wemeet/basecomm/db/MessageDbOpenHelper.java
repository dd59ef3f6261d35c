/*
 * Upgrades the greenDAO message database by migrating version 1001 data in place, or otherwise
 * wiping and recreating the tables. For 1001 it rebuilds MESSAGE_ENTITY with a new column set and
 * moves system messages into SYSTEM_MESSAGE_ENTITY. It also derives USER_BRIEF_ENTITY rows from
 * senders and channels, and rebuilds CHANNEL_ENTITY with unread counts tallied during the message
 * pass. The message pass must run first, because the channel pass reads its per-channel counts and
 * its list of senders already given user rows. If oldVersion still differs from newVersion
 * afterwards, all four tables are dropped and onCreate rebuilds them. That happens after a
 * failure, a start other than 1001, or a target past 1002.
 */
package com.belrerex.wemeet.basecomm.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belrerex.wemeet.basecomm.entity.Message;
import com.belrerex.wemeet.basecomm.utils.MessageParser;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.comm.db.entity.DaoMaster;
import com.belrerex.wemeet.comm.db.entity.SystemMessageEntityDao;
import com.belrerex.wemeet.comm.db.entity.UserBriefEntityDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.database.Database;

public final class MessageDbOpenHelper extends DaoMaster.OpenHelper {

    public MessageDbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database database, int oldVersion, int newVersion) {
        // 新添加一张表UserBriefEntity
        if (oldVersion == 1001) {
            // The cursor is declared outside try so the catch block can close it if a failure
            // happens mid-loop.
            Cursor cursor = null;
            try {
                Logger.warn("update from 1001 to 1002");
                // The new table gets a temporary name so the old rows stay readable; it is renamed
                // over the old table only after copying.
                database.execSQL("CREATE TABLE \"MESSAGE_ENTITY_1002\" (\"_id\" INTEGER PRIMARY KEY NOT NULL ,\"MSG_SERVER_ID\" TEXT,\"MSG_CLIENT_ID\" TEXT,\"RECEIVER_ID\" TEXT,\"CHANNEL_TYPE\" INTEGER NOT NULL ,\"MESSAGE_CONTENT_TYPE\" INTEGER NOT NULL ,\"MESSAGE_CONTENT\" TEXT,\"TIME\" INTEGER NOT NULL ,\"CHANNEL_ID\" TEXT,\"MSG_STATE\" INTEGER NOT NULL ,\"FROM_ID\" TEXT);");

                // need to create new Entity
                UserBriefEntityDao.createTable(database, true);
                // Passing true creates each table only if it does not already exist.
                SystemMessageEntityDao.createTable(database, true);

                // map counts unread messages per channel id, and cached lists sender ids that
                // already received a user row.
                Map<String, Integer> map = new HashMap<>();
                List<String> cached = new ArrayList<>();
                // 读取所有数据, 保存至新表, 把UID重复的保存至新表
                cursor = database.rawQuery("SELECT * FROM MESSAGE_ENTITY;", null);
                // 重复数据集合, 不重复数据集合
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // Old columns are read by position (4 type, 10 channel, 11 delivery state,
                        // 12 read state, 13 sender, 14 to 16 profile), so this depends on the old
                        // table's column order.
                        long type = cursor.getLong(4);
                        int state = cursor.getInt(12);
                        // Type 1 rows go only to the system table, with no unread counting and no
                        // user row. Rows of any type other than 1 or 2 are not copied.
                        if (type == 1L) { // 系统消息,存表, 不需要未读消息数
                            database.execSQL("REPLACE INTO SYSTEM_MESSAGE_ENTITY(_id, MSG_SERVER_ID, MSG_CLIENT_ID, RECEIVER_ID, MESSAGE_TYPE, MESSAGE_CONTENT_TYPE, MESSAGE_CONTENT," +
                                    " TIME, MSG_STATE) VALUES(?,?,?,?,?,?,?,?,?);", new Object[]{cursor.getLong(0),
                                    cursor.getString(1), cursor.getString(2), cursor.getString(3),
                                    cursor.getLong(5), cursor.getLong(6), cursor.getString(7), cursor.getLong(9), state});
                        }
                        else if (type == 2L) {         // 其他
                            // 寻找重复的数据, 保存新表, 计算未读消息数
                            String fromId = cursor.getString(13);
                            // Type 2 rows with an empty sender are skipped, so they are lost when
                            // the old table is dropped.
                            if (!TextUtils.isEmpty(fromId)) {
                                String channelId = cursor.getString(10);
                                // Only rows with state 1 add to the count. A channel whose rows
                                // have states 1, 1 and 0 ends with 2.
                                if (!TextUtils.isEmpty(channelId) && state == 1) {
                                    Integer count = map.get(channelId);
                                    if (count == null) {
                                        count = 1;
                                    }
                                    else {
                                        count += 1;
                                    }
                                    map.put(channelId, count);
                                }
                                // CHANNEL_TYPE takes the old type column, which is always 2 on
                                // this path. MSG_STATE takes column 11 rather than the read state
                                // used for counting.
                                database.execSQL("REPLACE INTO MESSAGE_ENTITY_1002(_id, MSG_SERVER_ID, MSG_CLIENT_ID, RECEIVER_ID, CHANNEL_TYPE, MESSAGE_CONTENT_TYPE," +
                                                " MESSAGE_CONTENT, TIME, CHANNEL_ID, MSG_STATE, FROM_ID) VALUES(?,?,?,?,?,?,?,?,?,?,?);",
                                        new Object[]{cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getLong(4), cursor.getLong(6),
                                                cursor.getString(7), cursor.getLong(9), channelId, cursor.getLong(11), fromId});
                                // 新加入一个UserBriefEntity
                                int hash = fromId.hashCode();
                                // The _id is the sender's hashCode, so every message from one
                                // sender targets the same row. REPLACE keeps one row per sender,
                                // with the profile from the last message read.
                                database.execSQL("REPLACE INTO USER_BRIEF_ENTITY(_id, UID, NICKNAME, AVATAR, GENDER) VALUES(?,?,?,?,?);",
                                        new Object[]{hash, fromId, cursor.getString(14), cursor.getString(15), cursor.getInt(16)});
                                // A sender can be added more than once; the list is only used for
                                // contains checks.
                                cached.add(fromId);
                            }
                        }
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }

                // The swap happens after the cursor is closed, so MESSAGE_ENTITY is replaced only
                // once every row has been read.
                database.execSQL("DROP TABLE IF EXISTS \"MESSAGE_ENTITY\";");

                database.execSQL("ALTER TABLE \"MESSAGE_ENTITY_1002\" RENAME TO \"MESSAGE_ENTITY\";");
                // 更改会话表

                database.execSQL("CREATE TABLE \"CHANNEL_ENTITY_1002\" (\"_id\" INTEGER PRIMARY KEY NOT NULL ,\"CHANNEL_ID\" TEXT,\"DRAFT\" TEXT,\"MESSAGE_ID\" TEXT,\"TIME\" INTEGER NOT NULL ,\"RECEIPT_TIME\" INTEGER NOT NULL ,\"UNREAD_NUM\" INTEGER NOT NULL ,\"DISPLAY\" TEXT,\"UID\" TEXT);");
                // Old channel rows are read by position: 1 channel id, 2 last-message JSON, 3
                // draft, and 4 and 5 copied as nickname and avatar.
                cursor = database.rawQuery("SELECT * FROM CHANNEL_ENTITY;", null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        long primaryId = cursor.getLong(0);
                        String channelId = cursor.getString(1);
                        String messageString = cursor.getString(2);
                        String draft = cursor.getString(3);
                        Message message = JSON.parseObject(messageString, Message.class);
                        // A channel row is copied only when its JSON parses to a Message; other
                        // rows are lost when the old table is dropped.
                        if (message != null) {
                            // 更新会话表字段
                            Integer digit = map.get(channelId);
                            // RECEIPT_TIME starts at 0, UNREAD_NUM uses the tally from the message
                            // pass or 0, and UID repeats the channel id.
                            database.execSQL("REPLACE INTO CHANNEL_ENTITY_1002(_id, CHANNEL_ID, DRAFT, MESSAGE_ID, TIME, RECEIPT_TIME, UNREAD_NUM, DISPLAY, UID) VALUES(?,?,?,?,?,?,?,?,?);",
                                    new Object[]{primaryId, channelId, draft, message.getClientId(), message.getTime(), 0, digit != null ? digit : 0,
                                            MessageParser.parseContent(message).getDisplayText(), channelId});

                            // 新加入UserBriefEntity
                            if (!cached.contains(channelId)) {
                                // A user row is added for the channel only when no message from
                                // that id created one. It uses the same hashCode key and a fixed
                                // gender of 2.
                                int hash = channelId.hashCode();
                                database.execSQL("REPLACE INTO USER_BRIEF_ENTITY(_id, UID, NICKNAME, AVATAR, GENDER) VALUES(?,?,?,?,?);",
                                        new Object[]{hash, channelId, cursor.getString(4), cursor.getString(5), 2});
                            }
                        }
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                database.execSQL("DROP TABLE IF EXISTS \"CHANNEL_ENTITY\"");
                database.execSQL("ALTER TABLE \"CHANNEL_ENTITY_1002\" RENAME TO \"CHANNEL_ENTITY\";");
                // Marking 1002 is what lets the wipe below be skipped when 1002 is the target.
                oldVersion = 1002;

            }
            catch (Exception e) {
                // The failure may occur mid-iteration, so a cursor that is still open is closed
                // here.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                // oldVersion stays 1001 here, so the check below wipes the partly migrated tables.
                Logger.assertDebug();
            }
        }
        // The tables are dropped before onCreate so it recreates them empty at the current schema.
        if (oldVersion != newVersion) {
            Logger.warn("Got error trying to upgrade from version " + oldVersion + ", must wipe the message db");
            database.execSQL("DROP TABLE IF EXISTS \"MESSAGE_ENTITY\";");
            database.execSQL("DROP TABLE IF EXISTS \"CHANNEL_ENTITY\"");
            database.execSQL("DROP TABLE IF EXISTS \"USER_BRIEF_ENTITY\"");
            database.execSQL("DROP TABLE IF EXISTS \"SYSTEM_MESSAGE_ENTITY\"");
            onCreate(database);
        }
    }
}
