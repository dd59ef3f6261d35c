/*
 * Queries the device's audio media store on internal (loader id 0) and external (loader id 1)
 * storage through CursorLoaders, filtered to common audio extensions and sorted newest first. When
 * a load finishes, CursorRowCollector turns the cursor into LocalMusicItems and MusicListConsumer
 * hands the list to the view on the main thread, while ErrorConsumer receives any error. The
 * selection and its arguments are built once in the constructor and shared by both loaders.
 */
package com.belrerex.wemeet.music.presenter;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.music.ui.view.MusicListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

public final class LocalMusicPresenter extends BasePresenter<MusicListView> implements LoaderManager.LoaderCallbacks {
    private String selection;
    /**
     * Must hold one entry per ? in selection: eight extension patterns plus one exclusion, nine in
     * all, in the same order.
     */
    private String[] selectionArgs;
    private ArrayList<String> patterns = new ArrayList();
    private final String[] projection = new String[]{"_id", "_data", "date_added", "duration"};

    // Matches audio files by extension and leaves out espeak scratch files.
    private void buildSelection() {
        this.selection = "(";
        for (String extension : new String[]{"aac", "m4a", "mp3", "wav", "wma", "asf", "flac", "ape"}) {
            this.patterns.add("%." + extension);
            // selection starts as "(", length 1, so no " OR " precedes the first clause; after two
            // passes it reads "((_DATA LIKE ?) OR (_DATA LIKE ?)".
            if (this.selection.length() > 1) {
                this.selection += " OR ";
            }
            this.selection += "(_DATA LIKE ?)";
        }
        this.selection += ")";
        // Wraps the OR group and adds the exclusion clause; its pattern is appended last so it
        // lines up with the final ?.
        this.selection = "(" + this.selection + ") AND (_DATA NOT LIKE ?)";
        this.patterns.add("%espeak-data/scratch%");
        this.selectionArgs = this.patterns.toArray(new String[this.patterns.size()]);
        Logger.info("selection:" + this.selection + "\n" + Arrays.toString(this.selectionArgs));
    }

    @Inject
    public LocalMusicPresenter() {
        // The query filter has to exist before any loader is created, so it is built during
        // construction.
        buildSelection();
    }

    @Override
    public final void onCreate() {
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        com.orhanobut.logger.Logger.d("cursor loader created id = " + id);
        if (id == 0) {
            // Sorted by date_added (projection[2]) descending, so the newest files come first.
            return new CursorLoader(getContext(), MediaStore.Audio.Media.INTERNAL_CONTENT_URI, this.projection, this.selection, this.selectionArgs, this.projection[2] + " DESC ");
        }
        if (1 == id) {
            return new CursorLoader(getContext(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, this.projection, this.selection, this.selectionArgs, this.projection[2] + " DESC ");
        }
        // Any id other than 0 or 1 yields no loader.
        return null;
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        com.orhanobut.logger.Logger.d("loader id = " + loader.getId() + " data count = " + cursor.getCount());
        ArrayList list = new ArrayList();
        // Other ids are ignored, so nothing reaches the view for them.
        if (loader.getId() == 0 || 1 == loader.getId()) {
            // trampoline keeps the subscription on the calling thread, so the cursor is read
            // synchronously inside onLoadFinished; only the view update moves to the main thread.
            addDisposable(Observable.just(cursor).subscribeOn(Schedulers.trampoline()).doOnNext(new CursorRowCollector(this, cursor, loader, list)).observeOn(AndroidSchedulers.mainThread()).subscribe(new MusicListConsumer(this, list, loader), new ErrorConsumer(this)));
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }
}
