/*
 * Builds a share board view for a list of platforms and removes it from the screen again. The
 * constructor inflates the share layout into a ShareBoardView and pads it above the navigation
 * bar. It sizes a ViewPager whose SharePagerAdapter lays the platforms out as pages of five-column
 * rows, and wires the background and cancel text to the board's dismissListener, which calls
 * dismiss. The constructor never attaches container to a parent. dismiss reads contentView or
 * swipeHelper to unwrap the board from a wrapper layout before detaching it.
 */
package com.belrerex.wemeet.share.board;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerex.wemeet.share.ShareResources;
import com.belrerex.wemeet.share.core.SharePlatform;
import com.belrerex.wemeet.share.util.DisplayUtils;
import com.belrerex.wemeet.share.util.ShareView;
import com.belrerex.wemeet.share.util.SwipeBackHelper;

import java.util.List;

public final class ShareDialog {

  public ShareBoardView container;
  public ShareView contentView;
  public SwipeBackHelper swipeHelper;

  public ShareDialog(Context context, List<SharePlatform> platforms) {
    container = new ShareBoardView(context);
    final ShareBoardView board = container;
    // The handler reads dismissListener at click time, so it sees the listener assigned at the end
    // of the constructor even though that assignment comes later.
    board.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (board.dismissListener != null) {
          board.dismissListener.onDismiss();
        }
      }
    });
    // Passing the board as root attaches the inflated layout to it, so the findViewById calls
    // below search those children.
    LayoutInflater.from(board.getContext()).inflate(ShareResources.Layouts.layout_share, board);
    board.setClickable(true);
    board.shareContent = board.findViewById(ShareResources.Ids.share_content);

    // Pad the bottom by the size of the navigation bar
    Context boardContext = board.getContext();
    WindowManager windowManager =
        (WindowManager) boardContext.getSystemService(Context.WINDOW_SERVICE);
    Display appDisplay = null;
    if (windowManager != null) {
      appDisplay = windowManager.getDefaultDisplay();
    }
    Point appSize = new Point();
    if (appDisplay != null) {
      appDisplay.getSize(appSize);
    }
    WindowManager realWindowManager =
        (WindowManager) boardContext.getSystemService(Context.WINDOW_SERVICE);
    Display realDisplay = null;
    if (realWindowManager != null) {
      realDisplay = realWindowManager.getDefaultDisplay();
    }
    Point realSize = new Point();
    if (realDisplay != null) {
      realDisplay.getRealSize(realSize);
    }
    Point navigationBarSize;
    // getSize gives the area available to the app and getRealSize the whole display, so the
    // difference is the navigation bar. Example: real 1080x2340 and app 1080x2214 give (0,126). A
    // width gap means a side bar and is reported in x only. With no WindowManager both points stay
    // (0,0) and no padding is added.
    if (appSize.x < realSize.x) {
      navigationBarSize = new Point(realSize.x - appSize.x, 0);
    } else if (appSize.y < realSize.y) {
      navigationBarSize = new Point(0, realSize.y - appSize.y);
    } else {
      navigationBarSize = new Point();
    }
    // Only the y part is applied, so a side navigation bar adds no bottom padding.
    board.setPadding(0, 0, 0, navigationBarSize.y);

    // The result is in dp and is converted to pixels below, the same way as the 16dp top margin
    // and 10dp bottom padding.
    int pagerHeight = ShareBoardView.calculatePagerHeight(platforms.size());
    ViewPager pager = board.findViewById(ShareResources.Ids.share_pager);
    // Without a share_pager view no platforms are shown, but the cancel and dismiss wiring still
    // runs.
    if (pager != null) {
      // The board itself is the adapter's click listener, so platform taps reach the board first.
      SharePagerAdapter adapter = new SharePagerAdapter(board.getContext(), board);
      adapter.setPlatforms(platforms);
      int topMargin = (int) DisplayUtils.dpToPx(board.getContext(), 16.0F);
      int bottomPadding = (int) DisplayUtils.dpToPx(board.getContext(), 10.0F);
      LinearLayout.LayoutParams pagerParams =
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              (int) DisplayUtils.dpToPx(board.getContext(), pagerHeight));
      pagerParams.topMargin = topMargin;
      pagerParams.leftMargin = pagerParams.rightMargin =
          (int) DisplayUtils.dpToPx(board.getContext(), 0.0F);
      pager.setLayoutParams(pagerParams);
      pager.setPadding(0, 0, 0, bottomPadding);
      pager.setAdapter(adapter);
    }
    TextView cancelView = board.findViewById(ShareResources.Ids.share_cancel_tv);
    cancelView.setClickable(true);
    cancelView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (board.dismissListener != null) {
          board.dismissListener.onDismiss();
        }
      }
    });

    container.setFitsSystemWindows(true);
    ViewGroup.LayoutParams lp =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    container.setLayoutParams(lp);
    // Both click handlers above reach dismiss through this listener.
    container.dismissListener = new DismissListener() {
      @Override public void onDismiss() {
        ShareDialog.this.dismiss();
      }
    };
  }

  public interface DismissListener {
    void onDismiss();
  }

  public void dismiss() {
    // Returns at once if the board has no parent, so a second call after removal does nothing.
    if (container.getParent() == null) {
      return;
    }
    // The swipe layout ShareBuilder wrapped the board in is its wrapper.
    if (contentView == null && swipeHelper != null && swipeHelper.swipeLayout != null) {
      // Wraps the swipe layout in a new ShareView so the unwrapping below handles both cases the
      // same way; contentView is kept for later calls.
      contentView = new ShareView();
      contentView.wrapperLayout = swipeHelper.swipeLayout;
    }
    if (contentView != null) {
      ShareView shareView = contentView;
      View board = container;
      if (shareView.wrapperLayout != null) {
        ShareView.WrapperLayout wrapper = shareView.wrapperLayout;
        ViewParent parent = board.getParent();
        ViewParent wrapperParent = wrapper.getParent();
        // Put the board back in the wrapper's place and drop the wrapper
        if (parent == wrapper && wrapperParent instanceof ViewGroup) {
          ViewGroup group = (ViewGroup) wrapperParent;
          ViewGroup.LayoutParams layoutParams = wrapper.getLayoutParams();
          int index = group.indexOfChild(wrapper);
          group.removeView(wrapper);
          // The board must leave the wrapper before it is added to group, because a view that
          // already has a parent cannot be added elsewhere. Removing the wrapper first keeps index
          // pointing at the wrapper's old slot.
          wrapper.removeView(board);
          group.addView(board, index, layoutParams);
        }
      }
    }
    // Whether or not unwrapping happened, the board is then removed from whatever holds it, so it
    // has no parent after dismiss.
    if (container.getParent() instanceof ViewGroup) {
      ((ViewGroup) container.getParent()).removeView(container);
    }
  }

  public void setPlatformClickListener(final OnPlatformClickListener listener) {
    // Wrapping the caller's listener turns taps into no-ops when it is null; a later call replaces
    // the board's previous listener.
    OnPlatformClickListener listener2 = new OnPlatformClickListener() {
      @Override public void onPlatformClick(SharePlatform platform) {
        if (listener != null) {
          listener.onPlatformClick(platform);
        }
      }
    };
    container.shareBoardListener = listener2;
  }
}
