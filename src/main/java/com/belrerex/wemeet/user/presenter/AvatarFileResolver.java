/*
 * Converts a Uri item in an RxJava chain into a java.io.File by reading the "_data" column from a
 * content provider, with one lookup branch per Android API range. It gets the Context from the
 * presenter passed at construction, so that presenter must already have its context injected
 * before apply runs. The returned File only wraps a path string; nothing checks that the file
 * exists.
 */
package com.belrerex.wemeet.user.presenter;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import io.reactivex.functions.Function;

import java.io.File;

/**
 * Resolves a picked image Uri to a local file.
 */
public final class AvatarFileResolver implements Function {
    final ProfileEditPresenter presenter;

    public AvatarFileResolver(ProfileEditPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Picks the lookup by Uri scheme and API level. A "file" Uri uses its decoded path directly.
     */
    @Override
    public final Object apply(@NonNull Object o) throws Exception {
        Uri u = (Uri) o;
        final Context context = presenter.getContext();
        String str = null;
        Cursor cursor;
        if ("file".equalsIgnoreCase(u.getScheme())) {
            str = u.getPath();
        } else if (Build.VERSION.SDK_INT < 11) {
            String[] projection = {"_data"};
            // An empty string is the fallback path when the query returns no cursor.
            str = "";
            cursor = context.getContentResolver().query(u, projection, null, null, null);
            if (cursor != null) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no
                // _data column.
                int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_data");
                cursor.moveToFirst();
                String path = cursor.getString(columnIndexOrThrow);
                cursor.close();
                str = path;
            }
        } else if (Build.VERSION.SDK_INT < 19) {
            String[] projection = {"_data"};
            // For API 11 to 18, loadInBackground is called directly, so the query runs
            // synchronously on the current thread rather than through a loader manager.
            cursor = new CursorLoader(context, u, projection, null, null, null).loadInBackground();
            if (cursor != null) {
                int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_data");
                cursor.moveToFirst();
                str = cursor.getString(columnIndexOrThrow);
                cursor.close();
            }
        } else {
            String[] projection;
            str = "";
            // From API 19 the text after ':' in the document id is used as the image row id in
            // external media. For example, "image:42" gives "42". Other Uris are queried directly.
            String wholeID = DocumentsContract.isDocumentUri(context, u)
                    ? DocumentsContract.getDocumentId(u) : "";
            // A Uri that is not a document Uri gives an empty wholeID, so hasColon is false.
            boolean hasColon = wholeID.indexOf(':') >= 0;
            // The split limit of -1 keeps trailing empty strings, so "image:" gives id "" instead
            // of an out-of-range index. "a:b:c" gives "b".
            String id = hasColon ? wholeID.split(":", -1)[1] : null;
            projection = (new String[]{"_data"});
            Uri uri = hasColon ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : u;
            String sel = hasColon ? "_id=?" : null;
            cursor = context.getContentResolver().query(uri, projection,
                    sel, hasColon ? new String[]{id} : null, null);
            if (cursor != null) {
                // getColumnIndex returns -1 for a missing column. A missing column or an empty
                // cursor leaves str as "" and does not throw.
                int columnIndex = cursor.getColumnIndex(projection[0]);
                if (cursor.moveToFirst() && columnIndex >= 0) {
                    String path = cursor.getString(columnIndex);
                    str = path;
                }
                // The cursor is closed whether or not a row was read.
                cursor.close();
            }
        }
        return new File(str);
    }
}
