/*
 * Drives a publish-status view from bus events and from pending publish state. onCreate subscribes
 * to FeedRef, which shows refreshing. It also subscribes to PublishOption, whose position selects
 * a progress update, a path display, or a failure toast that hides refreshing. It then checks
 * ThumbnailCache: if an entry exists and a view is attached, it shows that path and stops.
 * Otherwise it shows the image path of the task at the head of DraftQueue.
 */
package com.belrerex.wemeet.home.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.basecomm.utils.MimeTypeUtils;
import com.belrerex.wemeet.camera.frame.ThumbnailCache;
import com.belrerex.wemeet.comm.BaseApplication;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.home.ui.feedview.FeedStateView;
import com.belrerex.wemeet.publish.util.DraftQueue;
import com.belrerex.wemeet.publish.model.data.FeedRef;
import com.belrerex.wemeet.publish.model.data.PublishOption;
import com.belrerex.wemeet.publish.model.bean.PublishTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import javax.inject.Inject;

/**
 * Description: FeedPublishPresenter
 */

public final class FeedPublishPresenter extends BasePresenter<FeedStateView> {

  @Inject
  public FeedPublishPresenter() {
  }

  @Override
  public final void onCreate() {
    // A FeedRef on the bus asks the view to show refreshing, on the main thread.
    addSubscription(RxBus.getInstance().subscribe(FeedRef.class, new Consumer<FeedRef>() {
      @Override
      public void accept(FeedRef feedRef) throws Exception {
        Logger.d(" xxx Feed publish complete !!!");
        if (!isViewDetached()) {
          mView.showRefreshing();
        }
      }
    }, AndroidSchedulers.mainThread()));
    addSubscription(RxBus.getInstance().subscribe(PublishOption.class, new Consumer<PublishOption>() {
      @Override
      public void accept(PublishOption option) {
        if (option != null) {
          // position is compared against three type constants; a value matching none of them is
          // ignored.
          if (PublishOption.TYPE_VIDEO == option.position) {
            if (!isViewDetached()) {
              mView.showPosition(option.size);
            }
          } else if (PublishOption.TYPE_IMAGE == option.position) {
            if (!isViewDetached()) {
              mView.showUid(option.title);
            }
          } else if (PublishOption.TYPE_TEXT == option.position) {
            if (!isViewDetached()) {
              // The toast uses the application instance as its context rather than the view's.
              Toast.makeText(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.publish_failed_tip), Toast.LENGTH_SHORT).show();
              mView.hideRefreshing();
            }
          }
        }
      }
    }, AndroidSchedulers.mainThread()));

    // This check runs first and returns early, so a queued draft is not shown when a cache entry
    // exists and a view is attached.
    final ThumbnailCache.CacheEntry thumbnail = ThumbnailCache.findEntry(false);
    if (thumbnail != null) {
      Logger.d(" xxx Feed publish 111 !!!");
      if (!isViewDetached()) {
        getContext().getString(R.string.publish_processing);
        mView.showUid(thumbnail.path);
        // The return sits inside the attached check, so with no view attached the draft queue is
        // still examined.
        return;
      }
    }

    if (!DraftQueue.isEmpty()) {
      Logger.d(" xxx Feed publish 222 !!!");
      PublishTask draft = DraftQueue.peek();
      // A draft without an image path is skipped even if it has a video path.
      if (draft != null && !TextUtils.isEmpty(draft.imagePath)) {
        if (!isViewDetached()) {
          // The label comes from the video path when one is present, and otherwise from the image
          // path.
          String label = MimeTypeUtils.getMediaTypeLabel(TextUtils.isEmpty(draft.videoPath) ? draft.imagePath : draft.videoPath);
          getContext().getString(R.string.publish_waiting, label);
          mView.showUid(draft.imagePath);
        }
      }
    }

  }

  @Override
  public final void onDestory() {
    Logger.d("Feed publishing on destroy!");
    // Calls through to the base class so its teardown still runs after the log line.
    super.onDestory();
  }

}
