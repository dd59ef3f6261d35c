/*
 * Reads and writes single name/value pairs of the account settings through the content resolver
 * and SettingProvider's account URI, without opening the database directly.
 */
package com.belrerex.wemeet.basecomm.db.setting;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public final class SettingUtils {
  public static final class AccountSettings {
    public static String getValue(ContentResolver resolver, String name, String defaultVal) {
      Cursor cursor = resolver.query(
          Uri.parse("content://com.belrerex.wemeet.provider.setting/account"), null,
          "name== ?", new String[] { name }, null);
      String result = defaultVal;
      if (null != cursor && cursor.moveToFirst()) {
        // With a null projection the columns come back as _id, name, value, so index 2 is the
        // value. Only the first matching row is read.
        result = cursor.getString(2);
      }

      if (null != cursor) {
        cursor.close();
      }

      return result;
    }

    public static void putValue(ContentResolver resolver, String name, String value) {
      try {
        Uri uri = Uri.parse("content://com.belrerex.wemeet.provider.setting/account");
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        // An existing name is replaced by the table's conflict rule. Exceptions are caught below,
        // so a failed write is not reported to the caller.
        resolver.insert(uri, values);
      } catch (Exception ex) {
      }
    }
  }
}
