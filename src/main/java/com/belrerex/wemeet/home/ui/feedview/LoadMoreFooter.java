/*
 * Load-more footer on the FooterProvider.Footer base that inflates its own layout and switches
 * between two states. The loading state shows only the progress bar. The message state shows the
 * text, with an icon unless showIcon is false. An empty message hides the whole footer instead of
 * leaving a blank row.
 */
package com.belrerex.wemeet.home.ui.feedview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.support.loadmore.FooterProvider;
import com.belrerex.wemeet.R;

public final class LoadMoreFooter extends FooterProvider.Footer {

    /**
     * This flag is read on each showMessage call, so changing it affects only later messages and
     * leaves the current one as it is.
     */
    public boolean showIcon = true;

    public LoadMoreFooter(Context context) {
        super(context);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.feed_detail_loadmore_footer;
    }

    @Override
    public final void showMessage(String message) {
      // Null or empty text hides the footer entirely.
      if (TextUtils.isEmpty(message)) {
        footerView.setVisibility(View.GONE);
      } else {
        footerView.setVisibility(View.VISIBLE);
        footerView.findViewById(R.id.footer_loadProgressBar).setVisibility(View.GONE);
        if (showIcon) {
          footerView.findViewById(R.id.footer_icon).setVisibility(View.VISIBLE);
        } else {
          footerView.findViewById(R.id.footer_icon).setVisibility(View.GONE);
        }
        footerView.findViewById(R.id.footer_msg).setVisibility(View.VISIBLE);
        ((TextView) footerView.findViewById(R.id.footer_msg)).setText(message);
      }
    }

    @Override
    public final void showLoading() {
      footerView.setVisibility(View.VISIBLE);
      footerView.findViewById(R.id.footer_loadProgressBar).setVisibility(View.VISIBLE);
      footerView.findViewById(R.id.footer_icon).setVisibility(View.GONE);
      footerView.findViewById(R.id.footer_msg).setVisibility(View.GONE);
    }
}
