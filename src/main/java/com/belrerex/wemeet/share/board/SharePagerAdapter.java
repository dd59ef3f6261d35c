/*
 * Splits a platform list into pages of five-column grids and builds one view per page for a
 * ViewPager. setPlatforms fills pages, each a SharePlatform[rows][5] with null in unused slots,
 * and then calls notifyDataSetChanged. instantiateItem turns a page into a vertical stack of rows
 * with thin dividers between them. Each filled cell shows its platform's title and icon and
 * reports taps to listener. Each page is keyed by its own root view, which destroyItem removes.
 */
package com.belrerex.wemeet.share.board;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerex.wemeet.share.ShareResources;
import com.belrerex.wemeet.share.core.SharePlatform;
import com.belrerex.wemeet.share.util.DisplayUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

final class SharePagerAdapter extends PagerAdapter {

  OnPlatformClickListener listener;
  private Context context;
  /**
   * Initialized here and only cleared and refilled by setPlatforms, so getCount follows its size.
   */
  private List<SharePlatform[][]> pages = new ArrayList<>();

  SharePagerAdapter(Context context, OnPlatformClickListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * hasPaddingTop adds a 12dp top margin and is used for every row after the first.
   */
  private View createPlatformRow(Context context, final SharePlatform[] platforms,
      boolean hasPaddingTop) {
    LinearLayout linearLayout = new LinearLayout(context);
    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
    linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    LinearLayout.LayoutParams lp =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    if (hasPaddingTop) {
      lp.topMargin = (int) DisplayUtils.dpToPx(context, 12);
    }
    linearLayout.setLayoutParams(lp);
    for (final SharePlatform platform : platforms) {
      // Inflated against the row to get its layout params but not attached, so it is added exactly
      // once below.
      View view =
          LayoutInflater.from(context).inflate(ShareResources.Layouts.item_share, linearLayout, false);
      // A null slot still adds an empty, non-clickable item view, so every row keeps five cells.
      if (platform != null) {
        TextView textView = view.findViewById(ShareResources.Ids.share_item_text);
        ImageView imageView = view.findViewById(ShareResources.Ids.share_item_image);

        textView.setText(context.getResources().getString(platform.title));
        imageView.setImageDrawable(context.getResources().getDrawable(platform.icon));

        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // listener is read at tap time.
            if (listener != null) {
              listener.onPlatformClick(platform);
            }
          }
        });
      }
      linearLayout.addView(view);
    }
    return linearLayout;
  }

  public void setPlatforms(List<SharePlatform> platforms) {
    // Cleared first, so a null list leaves zero pages.
    pages.clear();
    if (platforms != null) {
      List<SharePlatform[][]> pages = this.pages;
      int num = platforms.size();
      List<SharePlatform[][]> newPages = new ArrayList<>();
      // Fewer than five platforms fit on one 1x5 page; with 3 platforms, slots 3 and 4 of row 0
      // stay null.
      if (num < 5) {
        int[] size = { 1, 5 };
        SharePlatform[][] page = (SharePlatform[][]) Array.newInstance(SharePlatform.class, size);
        for (int index1 = 0; index1 < platforms.size(); index1++) {
          page[0][index1] = platforms.get(index1);
        }
        newPages.add(page);
      } else {
        // Otherwise pages hold two rows of five, and a remainder adds one more page of
        // ceil(remainder/5) rows. Example: 13 gives pageCount 1 and remainder 3, so lastPageRows
        // is 1 and the pages are 2x5 and 1x5. 5 gives pageCount 0 and then one 1x5 page. 20 gives
        // two full 2x5 pages.
        int pageCount = num / 10;
        int lastPageTr = num % 10;
        int lastPageRows = -1;
        if (0 != lastPageTr) {
          lastPageRows = (lastPageTr / 5) + ((lastPageTr % 5 == 0) ? 0 : 1);
          pageCount++;
        }
        for (int index = 0; index < pageCount; index++) {
          // Only the last page takes lastPageRows, and only when there was a remainder.
          int rows = index == pageCount - 1 && lastPageRows != -1 ? lastPageRows : 2;
          int[] size = { rows, 5 };
          newPages.add((SharePlatform[][]) Array.newInstance(SharePlatform.class, size));
        }

        // Fills the pages row by row in list order; ind keeps counting past num, so trailing slots
        // stay null. With 13 platforms the second page gets platforms 10 to 12 followed by two
        // nulls.
        int ind = 0;
        for (int j = 0; j < newPages.size(); j++) {
          SharePlatform[][] pg = newPages.get(j);
          for (SharePlatform[] rs : pg) {
            for (int k = 0; k < rs.length; k++) {
              if (ind < num) {
                rs[k] = platforms.get(ind);
              }
              ind++;
            }
          }
        }
      }
      // Refers to the same list as the field, so the adapter sees the new pages before
      // notifyDataSetChanged.
      pages.addAll(newPages);
    }
    notifyDataSetChanged();
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override public int getCount() {
    if (pages == null) return 0;
    return pages.size();
  }

  @Override public Object instantiateItem(ViewGroup container, int position) {
    Context context = this.context;
    SharePlatform[][] page = pages.get(position);
    LinearLayout pager = new LinearLayout(context);
    pager.setOrientation(LinearLayout.VERTICAL);
    pager.setGravity(Gravity.TOP);
    pager.setLayoutParams(
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
    for (int i = 0; i < page.length; i++) {
      SharePlatform[] platforms = page[i];
      View view = createPlatformRow(context, platforms, i != 0);
      // Each row after the first gets a full-width, 1px divider above it with its own 12dp top
      // margin, on top of the row's own 12dp margin.
      if (i != 0) {
        View lineView = new View(context);
        Drawable layerDrawable = new ColorDrawable(Color.parseColor("#29ffffff"));
        lineView.setBackground(layerDrawable);
        LinearLayout.LayoutParams linearParams =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        linearParams.topMargin = (int) DisplayUtils.dpToPx(context, 12);
        pager.addView(lineView, linearParams);
      }
      pager.addView(view);
    }
    // The page root is both added to the pager and returned as the item key, which
    // isViewFromObject matches by identity.
    container.addView(pager);
    return pager;
  }

  @Override public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }
}
