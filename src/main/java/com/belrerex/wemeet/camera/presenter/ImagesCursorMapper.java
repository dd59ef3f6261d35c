/*
 * Runs as the doOnNext step of LocalMediaPresenter's image pipeline. It turns each row of a
 * MediaStore images cursor into a MediaStoreFileInfo and appends it to a list that
 * ImagesLoadSuccessObserver later hands to the view. Rows whose size is zero or less are logged
 * and skipped.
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

final class ImagesCursorMapper implements Consumer {

    final LocalMediaPresenter presenter;
    final Cursor sourceCursor;
    final Loader loader;
    final List list;

    ImagesCursorMapper(LocalMediaPresenter presenter, Cursor sourceCursor, Loader loader, List list) {
        this.presenter = presenter;
        this.sourceCursor = sourceCursor;
        this.loader = loader;
        this.list = list;
    }

    @Override
    public void accept(@NonNull Object o) {
        Cursor cursor = (Cursor) o;
        // In the presenter's pipeline the emitted cursor and sourceCursor are the same object. The
        // count check keeps the do-while from reading a row of an empty cursor.
        if (sourceCursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                // Type code 0 is used here; VideosCursorMapper passes 1.
                MediaStoreFileInfo info = new MediaStoreFileInfo(0);
                // getColumnIndexOrThrow throws IllegalArgumentException for a column missing from
                // the projection, and that error reaches ImagesLoadErrorObserver.
                info.setId(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
                info.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                info.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));
                info.setTime(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)));
                // Tags each entry with the loader that produced it, so the view can tell internal
                // and external rows apart.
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
