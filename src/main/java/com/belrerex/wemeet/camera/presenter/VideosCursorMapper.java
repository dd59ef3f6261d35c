/*
 * Runs as the doOnNext step of LocalMediaPresenter's video pipeline. It turns each row of a
 * MediaStore video cursor into a MediaStoreFileInfo, including its duration, and appends it to a
 * list that VideosLoadSuccessObserver hands to the view. Rows whose size is zero or less are
 * logged and skipped.
 */
package com.belrerex.wemeet.camera.presenter;

import android.content.Loader;
import android.database.Cursor;
import android.provider.MediaStore;

import com.orhanobut.logger.Logger;
import com.belrerex.wemeet.basecomm.entity.MediaStoreFileInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

final class VideosCursorMapper implements Consumer {

    final LocalMediaPresenter presenter;
    final Cursor sourceCursor;
    final Loader loader;
    final List list;

    VideosCursorMapper(LocalMediaPresenter presenter, Cursor sourceCursor, Loader loader, List list) {
        this.presenter = presenter;
        this.sourceCursor = sourceCursor;
        this.loader = loader;
        this.list = list;
    }

    @Override
    public void accept(@NonNull Object o) {
        Cursor cursor = (Cursor) o;
        // The count check keeps the do-while from reading a row of an empty cursor.
        if (sourceCursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                // Type code 1 is used here, versus 0 in ImagesCursorMapper.
                MediaStoreFileInfo info = new MediaStoreFileInfo(1);
                info.setId(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
                info.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                info.setTime(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)));
                info.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                // Duration is read through sourceCursor, which in the presenter's pipeline is the
                // same object as the emitted cursor, so it comes from the current row.
                info.setDuration(sourceCursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                // Tags each entry with loader 2 or 3, whichever produced it.
                info.setLoaderId(loader.getId());
                if (info.getSize() > 0) {
                    list.add(info);
                } else {
                    Logger.e("file size is zero !!! file path = " + info.getPath());
                }
                cursor.moveToNext();
            }
            while (!cursor.isAfterLast());
        }
    }
}
