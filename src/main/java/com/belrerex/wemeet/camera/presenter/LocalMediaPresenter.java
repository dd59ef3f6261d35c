/*
 * Loads local images and videos from MediaStore through four CursorLoaders and passes each batch
 * to a MediaListView. Ids 3 and 2 read external and internal video, and ids 1 and 0 read external
 * and internal images. Each finished or empty stage starts the next lower id, with 0 ending the
 * chain. Non-null cursors are mapped synchronously by a mapper Consumer, then a success or error
 * observer delivers the list on the main thread and advances the chain. All four loaders share one
 * selection built in the constructor.
 */
package com.belrerex.wemeet.camera.presenter;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.orhanobut.logger.Logger;
import com.belrerex.wemeet.basecomm.entity.MediaStoreFileInfo;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.camera.view.MediaListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public final class LocalMediaPresenter extends BasePresenter<MediaListView> implements LoaderManager.LoaderCallbacks {

    /**
     * Filled once by buildSelection; its ? placeholders line up one to one with selectionArgs.
     */
    private String selection;
    private String[] selectionArgs;
    /**
     * Holds the LIKE arguments in placeholder order: the four extension patterns first, then the
     * exclusion pattern.
     */
    private ArrayList<String> likePatterns = new ArrayList<>();

    /**
     * Column order matters here: index 3, DATE_ADDED, is the sort column used in onCreateLoader.
     */
    private final String[] imageProjection = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_ADDED
    };

    /**
     * Same order as imageProjection plus DURATION, which VideosCursorMapper reads.
     */
    private final String[] videoProjection = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DURATION
    };

    @Inject
    public LocalMediaPresenter() {
        buildSelection();
    }

    @Override
    public void onCreate() {
    }

    /**
     * Uses initLoader when no loader with this id exists; otherwise it restarts the loader. A
     * repeated call therefore runs a new query instead of redelivering the cached cursor.
     */
    public void startLoader(int id) {

        LoaderManager loaderManager = getActivity().getLoaderManager();
        if (loaderManager.getLoader(id) == null) {
            loaderManager.initLoader(id, null, this);
        } else {
            loaderManager.restartLoader(id, null, this);
        }
    }

    /**
     * Traced with the four extensions, the loop yields ((_DATA LIKE ?) OR (_DATA LIKE ?) OR (_DATA
     * LIKE ?) OR (_DATA LIKE ?)). This is then wrapped as (...) AND (_DATA NOT LIKE ?), giving
     * five placeholders. The matching arguments are %.png, %.jpg, %.jpeg, %.mp4 and the excluded
     * pattern.
     */
    private void buildSelection() {

        selection = "(";
        String[] extInclude = new String[]{"png", "jpg", "jpeg", "mp4"};
        for (String ext : extInclude) {
            likePatterns.add("%." + ext);
            // The length check skips " OR " on the first pass, while selection is still just "(".
            if (selection.length() > 1) {
                selection += " OR ";
            }
            selection += "(_DATA LIKE ?)";
        }
        selection += ")";
        selection = "(" + selection + ") AND (_DATA NOT LIKE ?)";
        String extExclude = "%espeak-data/scratch%";
        // The exclusion pattern is added last because its placeholder comes last in selection.
        likePatterns.add(extExclude);
        selectionArgs = likePatterns.toArray(new String[likePatterns.size()]);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Stays null for any id outside 0 to 3.
        Loader<Cursor> loader = null;

        Logger.d("cursor loader created id = " + id);
        if (id == 0) {
            // Every loader sorts newest first on DATE_ADDED, index 3 of its projection.
            loader = new CursorLoader(getContext(), MediaStore.Images.Media.INTERNAL_CONTENT_URI, imageProjection, selection, selectionArgs, imageProjection[3] + " DESC ");
        } else if (1 == id) {
            loader = new CursorLoader(getContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, selection, selectionArgs, imageProjection[3] + " DESC ");
        } else if (2 == id) {
            // Video loaders use videoProjection, so their cursors include the DURATION column.
            loader = new CursorLoader(getContext(), MediaStore.Video.Media.INTERNAL_CONTENT_URI, videoProjection, selection, selectionArgs, videoProjection[3] + " DESC ");
        } else if (3 == id) {
            loader = new CursorLoader(getContext(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection, selection, selectionArgs, videoProjection[3] + " DESC ");
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object o) {

        // A null loader leaves the chain where it is; nothing further is started.
        if (loader == null)
            return;

        // Loaders run as a chain: 3 -> 2 -> 1 -> 0
        Cursor sourceCursor = (Cursor) o;
        // A new list per delivery; the mapper fills it and the success observer passes it on.
        List<MediaStoreFileInfo> fileList = new ArrayList<>();
        if (loader.getId() == 0 || 1 == loader.getId()) {
            // With a null cursor there is nothing to map. Only loader 1 advances the chain here,
            // since 0 is the end.
            if (sourceCursor == null) {
                if (1 == loader.getId()) {
                    startLoader(0);
                }
            } else {
                // On the trampoline scheduler the mapping runs synchronously on the calling
                // thread; only the success or error callback moves to the main thread.
                Observable.just(sourceCursor).subscribeOn(io.reactivex.schedulers.Schedulers.trampoline()).doOnNext(new ImagesCursorMapper(this, sourceCursor, loader, fileList)).observeOn(AndroidSchedulers.mainThread()).subscribe(new ImagesLoadSuccessObserver(this, fileList, loader), new ImagesLoadErrorObserver(this, loader));
            }
        } else if (2 == loader.getId() || 3 == loader.getId()) {
            // A null video cursor skips mapping but still advances: 3 starts 2, and 2 starts 1.
            if (sourceCursor == null) {
                if (3 == loader.getId()) {
                    startLoader(2);
                } else {
                    startLoader(1);
                }
            } else {
                Observable.just(sourceCursor).subscribeOn(io.reactivex.schedulers.Schedulers.trampoline()).doOnNext(new VideosCursorMapper(this, sourceCursor, loader, fileList)).observeOn(AndroidSchedulers.mainThread()).subscribe(new VideosLoadSuccessObserver(this, fileList, loader), new VideosLoadErrorObserver(this, loader));
            }
        }
    }

    /**
     * The presenter stores no cursor fields, so there is nothing to clear here.
     */
    @Override
    public void onLoaderReset(Loader loader) {

    }
}
