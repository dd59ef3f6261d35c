/*
 * Serves the account table of setting.db through one content URI path, account, which is matched
 * to code 1. onCreate opens a writable database once and keeps it for query and insert. Any other
 * URI gets a null cursor or a null Uri. Inserts notify observers of the account URI, while delete
 * and update change nothing and return 0.
 */
package com.belrerex.wemeet.basecomm.db.setting;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belrerex.wemeet.comm.Logger;

public class SettingProvider extends ContentProvider {
  /**
   * With NO_MATCH as the root code, every unregistered URI fails the match, so only the account
   * path reaches the database.
   */
  private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    matcher.addURI("com.belrerex.wemeet.provider.setting", "account", 1);
  }

  private SQLiteDatabase database;

  @Override public boolean onCreate() {
    database = new SettingDatabaseHelper(getContext()).getWritableDatabase();
    return true;
  }

  @Override public Cursor query(@NonNull Uri uri, String[] projection, String selection,
      String[] selectionArgs, String sortOrder) {
    Cursor cursor = null;
    if (matcher.match(uri) == 1) {
      cursor = database.query("account", projection, selection, selectionArgs, null, null,
          sortOrder, null);
    }

    return cursor;
  }

  @Nullable @Override public String getType(@NonNull Uri uri) {
    return null;
  }

  @Override public Uri insert(@NonNull Uri uri, ContentValues values) {
    Uri result = null;
    if (matcher.match(uri) == 1) {
      // The name column is UNIQUE ON CONFLICT REPLACE, so inserting an existing name replaces that
      // row instead of failing. SQLiteDatabase.insert returns -1 on error, which the check below
      // filters out.
      long rowId = database.insert("account", null, values);
      Logger.info("insert:" + rowId);
      if (rowId >= 0) {
        result = Uri.parse("content://com.belrerex.wemeet.provider.setting/account");
        if (getContext() != null) {
          getContext().getContentResolver().notifyChange(result, null);
        }
      }
    }
    return result;
  }

  @Override public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override public int update(@NonNull Uri uri, @Nullable ContentValues values,
      @Nullable String selection, @Nullable String[] selectionArgs) {
    return 0;
  }
}
