/*
 * Serves canned rows from a static map keyed by content uri string. Tests fill the map through
 * add, and query copies each stored row into the columns the caller asks for. Writes are not
 * stored: insert and getType return null, and delete and update return 0.
 */
package com.belrerex.wemeet.camera;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's media store for tests: rows per content uri (e.g. content://media/external/audio/media),
 * returned with the columns asked for. Register with Robolectric.setupContentProvider(FakeMediaStore.class, "media").
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * The map is static, so every provider instance shares it and it outlives a single test;
     * callers clear it before adding rows.
     */
    public static final Map<String, List<Map<String, Object>>> ROWS = new HashMap<>();

    public static void add(Uri uri, Object... keyValues) {
        Map<String, Object> row = new HashMap<>();
        // keyValues alternate column name and value; an odd count throws
        // ArrayIndexOutOfBoundsException at i + 1, and a non-String name throws
        // ClassCastException.
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        ROWS.computeIfAbsent(uri.toString(), k -> new ArrayList<>()).add(row);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Selection, arguments and sort order are ignored, so rows come back in the order they
        // were added, and any filtering or ordering has to happen in the caller. An unknown uri
        // gives an empty cursor, a column a row lacks is returned as null, and the projection must
        // be non-null.
        for (Map<String, Object> row : ROWS.getOrDefault(uri.toString(), new ArrayList<>())) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
