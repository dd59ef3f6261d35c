/*
 * A bottom sheet that shows share platforms in a paged grid, slides its panel off screen when
 * closed, and passes platform taps on to a listener. setPlatforms must run before dismiss, because
 * it inflates the layout and assigns shareContent, the view that dismiss animates. Taps on the
 * background, on the cancel text or on a platform all call dismiss. dismissListener is told only
 * when the slide-out ends, while a platform tap reaches shareBoardListener at once, during the
 * slide.
 */
package com.belrerex.wemeet.share.board;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerex.wemeet.share.ShareResources;
import com.belrerex.wemeet.share.core.SharePlatform;
import com.belrerex.wemeet.share.util.DisplayUtils;

import java.util.List;

public final class ShareBoardView extends RelativeLayout implements OnPlatformClickListener {

  /**
   * Margins and padding are in dp and are converted to pixels in setPlatforms; a side margin of 0
   * gives the pager no left or right margin.
   */
  private final int sideMargin = 0;
  private final int topMargin = 16;
  /**
   * bottomPadding is used twice: it is added to the pager height and it is also the pager's bottom
   * padding, so the cells keep the rest of the height.
   */
  private final int bottomPadding = 10;

  /**
   * 弹出panel的父容器。
   */
  public View shareContent;
  /**
   * 关闭监听。
   */
  ShareDialog.DismissListener dismissListener;
  /**
   * SharePanel点击监听。
   */
  OnPlatformClickListener shareBoardListener;

  public ShareBoardView(Context context) {
    super(context);
  }

  // 平台分页的高度(dp)：不超过5个平台时一行，否则两行
  static int calculatePagerHeight(int platformCount) {
    int rows;
    if (platformCount <= 5) {
      rows = 1;
    } else {
      rows = 2;
    }
    // For 3 platforms this gives 72 + 12 + 10 = 94 dp; for 8 platforms it gives 144 + 24 + 10 =
    // 178 dp, the same formula setPlatforms computes inline.
    return rows * 72 + rows * 12 + 10;
  }

  /**
   * Moves shareContent down from translationY 0 by the dp350 dimension in 300 ms, slowing down
   * near the end; the view is not removed here.
   */
  public final void dismiss() {

    ObjectAnimator animator = ObjectAnimator.ofFloat(shareContent, "translationY",
        new float[]{0f, getResources().getDimensionPixelOffset(ShareResources.Dimens.dp350)});
    animator.setDuration(300);
    animator.setInterpolator(new DecelerateInterpolator());
    animator.addListener(new Animator.AnimatorListener() {
      @Override
      public final void onAnimationCancel(Animator animator) {}

      @Override
      public final void onAnimationEnd(Animator animator) {
        // Fires only after the slide has finished, and only when a dismiss listener has been set.
        if (dismissListener != null) {
          dismissListener.onDismiss();
        }
      }

      @Override
      public final void onAnimationRepeat(Animator animator) {}

      @Override
      public final void onAnimationStart(Animator animator) {}
    });
    animator.start();
  }

  @Override
  public final void onPlatformClick(SharePlatform platform) {
    dismiss();
    if (shareBoardListener != null) {
      shareBoardListener.onPlatformClick(platform);
    }
  }

  final void setDismissListener(ShareDialog.DismissListener dismissListener) {
    this.dismissListener = dismissListener;
  }

  public final void setPlatforms(List<SharePlatform> platforms) {
    // A tap on the board outside the panel closes it; setClickable below keeps the board consuming
    // touches.
    setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        dismiss();
      }
    });

    // 每个页面的列数
    int defaultLine = 5;
    // 每个页面的行数
    int defaultRow = 1;
    // 每个Item的大小(dp)
    int defaultCellDimension = 72;
    // 每个Item纵向上的间距(dp)
    int defaultVerticalSpacing = 12;

    LayoutInflater.from(getContext()).inflate(ShareResources.Layouts.layout_share, this);
    setClickable(true);
    shareContent = findViewById(ShareResources.Ids.share_content);

    Context context = getContext();
    // getSize returns the area usable by the app, which leaves out system bars such as the
    // navigation bar, and getRealSize returns the full screen; the gap between the two is the size
    // of those bars.
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager != null ? windowManager.getDefaultDisplay() : null;
    Point displayRealPxSize = new Point();

    if (display != null) {
      display.getSize(displayRealPxSize);
    }

    WindowManager realWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display realDisplay = realWindowManager != null ? realWindowManager.getDefaultDisplay() : null;
    Point displayRealRealPxSize = new Point();
    if (realDisplay != null) {
      realDisplay.getRealSize(displayRealRealPxSize);
    }

    // 可见区域与屏幕真实尺寸的差值
    Point p = new Point();
    // Only one axis is filled: a side navigation bar sets p.x and leaves p.y at 0, so no bottom
    // padding is added. For example, usable 1080x2214 and real 1080x2340 give p.y = 126 px.
    // Without a display both points stay at 0.
    if (displayRealPxSize.x < displayRealRealPxSize.x) {
      p.x = displayRealRealPxSize.x - displayRealPxSize.x;
    } else if (displayRealPxSize.y < displayRealRealPxSize.y) {
      p.y = displayRealRealPxSize.y - displayRealPxSize.y;
    }

    // Keep the bottom of the share board out of the nav bar
    setPadding(0, 0, 0, p.y);

    // Uses the same five-platform limit as calculatePagerHeight, with at most two rows.
    if (platforms.size() <= defaultLine) {
      defaultRow = 1;
    } else {
      defaultRow = 2;
    }

    // Height in dp: 6 platforms give 72*2 + 12*2 + 10 = 178 dp, converted to pixels below.
    int realHeight = defaultCellDimension * defaultRow + defaultVerticalSpacing * defaultRow + bottomPadding;
    ViewPager pager = findViewById(ShareResources.Ids.share_pager);
    if (pager != null) {
      // The adapter gets this view as its click listener, so platform taps come back to
      // onPlatformClick.
      SharePagerAdapter adapter = new SharePagerAdapter(getContext(), this);
      adapter.setPlatforms(platforms);

      int topPadding = (int) DisplayUtils.dpToPx(getContext(), topMargin);
      int pagerPadding = (int) DisplayUtils.dpToPx(getContext(), bottomPadding);
      // The pager gets LinearLayout params, which match a LinearLayout parent.
      LinearLayout.LayoutParams pageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dpToPx(getContext(), realHeight));
      pageLayoutParams.topMargin = topPadding;
      pageLayoutParams.leftMargin = pageLayoutParams.rightMargin = (int) DisplayUtils.dpToPx(getContext(), sideMargin);
      pager.setLayoutParams(pageLayoutParams);
      pager.setPadding(0, 0, 0, pagerPadding);
      pager.setAdapter(adapter);
    }

    // Cancel only closes the board, and shareBoardListener is not called.
    TextView cancelTv = findViewById(ShareResources.Ids.share_cancel_tv);
    cancelTv.setClickable(true);
    cancelTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        dismiss();
      }
    });
  }

  public final void setShareBoardListener(OnPlatformClickListener shareBoardListener) {
    this.shareBoardListener = shareBoardListener;
  }
}
