/*
 * Exposes the message table of raw_message.db through a content provider. Only the path message
 * under the provider's authority is matched. Query, insert and delete pass straight to the SQLite
 * database opened in onCreate, and a successful insert notifies observers of the new row's URI.
 * The provider call method app_switch turns analytics upload on or off, and update changes
 * nothing.
 */
package com.belrerex.wemeet.push.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belrerex.wemeet.basecomm.analytics.WemeetAnalytics;

public class MessageProvider extends ContentProvider {
  private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    // A matching URI yields code 1; any other URI yields NO_MATCH (-1), so it falls to the
    // defaults that return null or 0.
    uriMatcher.addURI("com.belrerex.wemeet.provider.message", "message", 1);
  }

  /**
   * Opened once in onCreate, which the platform runs before the other provider methods, and kept
   * open for the provider's lifetime.
   */
  private SQLiteDatabase database;

  @Nullable @Override public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
    if ("app_switch".equals(method) && extras != null) {
      int state = extras.getInt("key", 0);
      // States 1 and 2 disable analytics upload and state 3 enables it; any other value, including
      // the default 0 when the key is absent, leaves the setting alone.
      if (1 == state || 2 == state) {
        WemeetAnalytics.setUploadEnabled(false);
      } else if (3 == state) {
        WemeetAnalytics.setUploadEnabled(true);
      }
    }
    return null;
  }

  @Override public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
    int code = uriMatcher.match(uri);
    switch (code) {
      case 1:
        // Returns the number of rows removed, as reported by SQLite.
        return database.delete("message", selection, selectionArgs);

      default:
    }

    return 0;
  }

  @Nullable @Override public String getType(@NonNull Uri uri) {
    return null;
  }

  @Override public Uri insert(@NonNull Uri uri, ContentValues values) {
    int code = uriMatcher.match(uri);
    switch (code) {
      case 1:
        long rowId = database.insert("message", null, values);
        // SQLiteDatabase.insert returns -1 on error, which skips this block and falls through to
        // the default branch. For example, rowId 7 yields the URI ending in message/7.
        if (rowId >= 0) {
          Uri uri1 = Uri.parse("content://com.belrerex.wemeet.provider.message/message/" + rowId);
          if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri1, null);
          }

          return uri1;
        }

      // Also reached by falling through from case 1 when the insert failed, so the caller gets
      // null.
      default:

        return null;
    }
  }

  @Override public boolean onCreate() {
    MessageDbHelper messageDbHelper = new MessageDbHelper(getContext());
    database = messageDbHelper.getWritableDatabase();
    return true;
  }

  @Override public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    int code = uriMatcher.match(uri);
    switch (code) {
      case 1:
        // No grouping, having clause or limit is applied, only the caller's projection, filter and
        // sort order.
        return database.query("message", projection, selection, selectionArgs, null, null,
            sortOrder, null);

      default:
    }

    return null;
  }

  @Override
  public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
      @Nullable String[] selectionArgs) {
    return 0;
  }
}
