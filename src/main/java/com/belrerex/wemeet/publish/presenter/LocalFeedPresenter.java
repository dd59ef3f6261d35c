/*
 * Keeps the media files of the local video directory as LocalFeed entries and lets the view
 * select, mark checkable and delete them. loadLocalFeeds pipes the directory through
 * LocalFeedScanner and rebuilds localFeeds from the newest-first file list, and onCreate reruns
 * that load on every EncodeFinishEvent from RxBus. All methods work on the one shared localFeeds
 * list and notify the view only while it is attached; each subscription is registered with
 * addDisposable.
 */
package com.belrerex.wemeet.publish.presenter;

import com.belrerex.wemeet.basecomm.callback.BaseCallback;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.basecomm.utils.FileUtils;
import com.belrerex.wemeet.basecomm.utils.HttpRequestHelper;
import com.belrerex.wemeet.camera.event.EncodeFinishEvent;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.publish.model.bean.LocalFeed;
import com.belrerex.wemeet.publish.ui.view.LocalFeedsView;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public final class LocalFeedPresenter extends BasePresenter<LocalFeedsView> {
    @Inject
    public LocalFeedPresenter() {

    }

    /**
     * Marks one entry and tells the view which index changed; indexes at or past the end of the
     * list are ignored.
     */
    public void setFeedSelected(int index, boolean selected) {
        if (localFeeds == null)
           return;

        if (index >= localFeeds.size()) {
            return;
        }

        localFeeds.get(index).setSelected(selected);
       if(!isViewDetached()){
           mView.setSelectedIndex(index);
       }
    }

    /**
     * Deletes each feed's file from disk, ignoring failures, then drops the matching entries from
     * localFeeds and asks the view to redraw.
     */
    public void deleteFeeds(List<LocalFeed> feeds) {
        if (localFeeds == null)
            return;

        for(LocalFeed feed : feeds){
            File file = new File(feed.getFeedPath());
            org.apache.commons.io.FileUtils.deleteQuietly(file);
        }
        this.localFeeds.removeAll(feeds);
        if(!isViewDetached()){
            mView.refreshFeeds();
        }
    }

    /**
     * Switches every entry's checkbox mode and clears all selections, so toggling the mode starts
     * from nothing selected.
     */
    public void setAllCheckable(boolean isCheckable){
        if (localFeeds == null)
            return;

        for(LocalFeed feed : localFeeds) {
            feed.setCheckAble(isCheckable);
            feed.setSelected(false);
        }

        if(!isViewDetached()){
            mView.refreshFeeds();
        }
    }


    public void loadLocalFeeds() {
        // If the video directory is missing or not a directory the filter drops it, the scanner
        // never runs and no file list is emitted, so localFeeds keeps its previous contents.
        Disposable disposable = HttpRequestHelper.subscribeWithCallback(Observable.just(FileUtils.getLocalVideoDir())
                .filter(new Predicate<File>() {
                    @Override
                    public boolean test(@NonNull File file){
                        return file != null && file.exists() && file.isDirectory();
                    }
                })
                .map(new LocalFeedScanner(this)),new BaseCallback<List<File>>(this) {
            @Override
            public void onResponse(List<File> files) {
                // Old entries are cleared first, so an empty scan shows an empty list; three
                // files, for example, yield three unselected entries in newest-first order with
                // their paths and modification times.
                localFeeds.clear();
                int fileSize = files == null? 0 : files.size();
                if(fileSize != 0){
                    List<LocalFeed> feeds = new ArrayList<>(fileSize);

                    for(int i=0;i<files.size();++i){
                        File file = files.get(i);
                        LocalFeed feed = new LocalFeed();
                        feed.setFeedPath(file.getAbsolutePath());
                        feed.setCreateTime(file.lastModified());
                        feed.setSelected(false);
                        feeds.add(feed);
                    }

                    localFeeds.addAll(feeds);
                }
                if(!isViewDetached()){
                    mView.showLocalFeeds(localFeeds);
                }
            }

            @Override
            public void onRequestStart(Disposable disposable) {
            }

            @Override
            public void onFinish() {
            }
        });

        addDisposable(disposable);
    }

    /**
     * Returns a fresh list of the currently selected entries in list order; it is empty when none
     * are selected.
     */
    public List<LocalFeed> getSelectedFeeds() {
        if (localFeeds == null)
            return null;
        List<LocalFeed> feeds = new ArrayList<>();
        for (LocalFeed feed : localFeeds) {
            if (feed.isSelected())
                feeds.add(feed);
        }
        return feeds;
    }

    public ArrayList<LocalFeed> localFeeds = new ArrayList<>();


    @Override
    public void onCreate() {
        // Each finished encode rescans the directory so a newly written file appears without a
        // manual refresh.
        Disposable disposable = RxBus.getInstance().subscribeOnPostingThread(EncodeFinishEvent.class, new Consumer<EncodeFinishEvent>() {
            @Override
            public void accept(@NonNull EncodeFinishEvent encodeFinishEvent) throws Exception {
                loadLocalFeeds();
            }
        });
        addDisposable(disposable);
    }
}
