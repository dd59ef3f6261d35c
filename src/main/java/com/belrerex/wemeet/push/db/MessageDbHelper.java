/*
 * Defines the SQLite database file raw_message.db at schema version 1, whose single message table
 * stores each raw message text next to the sync ID it arrived with.
 */
package com.belrerex.wemeet.push.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class MessageDbHelper extends SQLiteOpenHelper {
  /**
   * _id is assigned automatically and never reused; syncId must be supplied on every insert, while
   * raw may be null.
   */
  public static final String CREATE_TABLE_MESSAGE = "CREATE TABLE IF NOT EXISTS message(_id INTEGER PRIMARY KEY AUTOINCREMENT,syncId INTEGER NOT NULL,raw TEXT);";

  public MessageDbHelper(Context context) {
    super(context, "raw_message.db", null, 1);
  }

  @Override public final void onCreate(SQLiteDatabase sqLiteDatabase) {
    sqLiteDatabase.execSQL(CREATE_TABLE_MESSAGE);
  }

  @Override public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldV, int newV) {

  }
}
