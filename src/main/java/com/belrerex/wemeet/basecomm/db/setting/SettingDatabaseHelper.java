package com.belrerex.wemeet.basecomm.db.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SettingDatabaseHelper extends SQLiteOpenHelper {
  private Context context;

  /**
   * Create a helper object to create, open, and/or manage a database. The database is not actually
   * created or opened until one of {@link #getWritableDatabase} or {@link #getReadableDatabase} is
   * called.
   *
   * @param context to use to open or create the database
   */
  public SettingDatabaseHelper(Context context) {
    // The version is fixed at 1 and onUpgrade does nothing, so raising it alone leaves the schema
    // unchanged.
    super(context, "setting.db", null, 1);
    this.context = context;
  }

  @Override public final void onCreate(SQLiteDatabase db) {
    // REPLACE on name means writing an existing name deletes the old row and inserts a new one
    // with a new _id. Do not keep _id values across writes.
    db.execSQL(
        "CREATE TABLE IF NOT EXISTS account"
            + "("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "name TEXT UNIQUE ON CONFLICT REPLACE,"
            + "value TEXT"
            + ");");

    // Runs only when setting.db is first created, so these preferences are copied once. Keys
    // missing from "setting" get no row.
    final SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);

    String loginToken = sp.getString("login_token", null);
    if (loginToken != null) {
      db.execSQL("REPLACE INTO account(name, value) VALUES(?,?);",
          new Object[] { "login_token", loginToken });
    }

    String userInfoJson = sp.getString("user_info", null);
    if (userInfoJson != null) {
      db.execSQL("REPLACE INTO account(name, value) VALUES(?,?);",
          new Object[] { "user_info", userInfoJson });
    }

    String locationJson = sp.getString("app_location", null);
    if (locationJson != null) {
      db.execSQL("REPLACE INTO account(name, value) VALUES(?,?);",
          new Object[] { "app_location", locationJson });
    }
  }

  @Override public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

  }
}
