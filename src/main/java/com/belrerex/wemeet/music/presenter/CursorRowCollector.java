/*
 * Runs as the doOnNext step of LocalMusicPresenter's pipeline, reading each row of a loaded audio
 * cursor into a LocalMusicItem and appending it to a shared list. MusicListConsumer later shows
 * that same list object, so both must be given one instance.
 */
package com.belrerex.wemeet.music.presenter;

import android.content.Loader;
import android.database.Cursor;

import com.belrerex.wemeet.basecomm.entity.MediaStoreFileInfo;
import com.belrerex.wemeet.music.adapter.LocalMusicAdapter.LocalMusicItem;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

// Turns every cursor row into a list item.
final class CursorRowCollector implements Consumer {
    final LocalMusicPresenter presenter;
    /**
     * Used only for the row count; the rows are read from the cursor passed to accept, which
     * LocalMusicPresenter makes the same object.
     */
    final Cursor sourceCursor;
    final Loader loader;
    /**
     * Owned by LocalMusicPresenter.onLoadFinished; items are only appended here, so running accept
     * twice on one list would add each row twice.
     */
    final List list;

    CursorRowCollector(LocalMusicPresenter presenter, Cursor cursor, Loader loader, List list) {
        this.presenter = presenter;
        this.sourceCursor = cursor;
        this.loader = loader;
        this.list = list;
    }

    @Override
    public final void accept(@NonNull Object obj) throws Exception {
        Cursor cursor = (Cursor) obj;
        // An empty cursor leaves the list empty; without this check the do-while below would read
        // from a cursor with no first row and fail.
        if (this.sourceCursor.getCount() > 0) {
            cursor.moveToFirst();
            // The do-while reads the current row before testing isAfterLast, which is why the
            // count check above has to come first.
            do {
                MediaStoreFileInfo fileInfo = new MediaStoreFileInfo(2);
                LocalMusicItem localMusicItem = new LocalMusicItem(fileInfo.getMediaType());
                // Records which loader produced the row: in LocalMusicPresenter id 0 queries
                // internal storage and id 1 external storage.
                fileInfo.setLoaderId(this.loader.getId());
                // getColumnIndexOrThrow throws if a column is absent; all four names here match
                // LocalMusicPresenter's projection.
                fileInfo.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                fileInfo.setPath(cursor.getString(cursor.getColumnIndexOrThrow("_data")));
                fileInfo.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("date_added")));
                fileInfo.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
                localMusicItem.setDuration(fileInfo.getDuration());
                localMusicItem.setTime(fileInfo.getTime());
                localMusicItem.setPath(fileInfo.getPath());
                localMusicItem.setId(fileInfo.getId());
                // Media type comes from the 2 passed to MediaStoreFileInfo (and on to the item's
                // constructor above), not from the cursor.
                localMusicItem.setLoaderId(fileInfo.getLoaderId());
                this.list.add(localMusicItem);
                // After the last row moveToNext leaves the cursor after the end, which ends the
                // loop; e.g. a 3-row cursor yields 3 items.
                cursor.moveToNext();
            } while (!cursor.isAfterLast());
        }
    }
}
