/*
 * Builds the footer that LoadMoreAdapter uses when no FooterProvider is set. It inflates the
 * loadmore_footer layout and switches between a progress bar and a text message inside it. Both
 * show methods write to footerView, which FooterHolder assigns right after inflation. They
 * therefore work only once the footer has been wrapped in a holder.
 */
package com.support.loadmore;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * 默认的底部布局
 */

final class DefaultFooter extends FooterProvider.Footer {

    final LoadMoreAdapter loadMoreAdapter;


    DefaultFooter(LoadMoreAdapter loadMoreAdapter, Context context) {
        super(context);
        this.loadMoreAdapter = loadMoreAdapter;
    }


    @Override
    public int getLayoutId() {
        return com.belrerex.wemeet.R.layout.loadmore_footer;
    }

    @Override
    public void showMessage(String message) {
        // A null or empty message hides the whole footer rather than showing blank text.
        if (TextUtils.isEmpty(message)) {
            footerView.setVisibility(View.GONE);
            return;
        }

        footerView.setVisibility(View.VISIBLE);
        footerView.findViewById(com.belrerex.wemeet.R.id.footer_loadProgressBar).setVisibility(View.GONE);
        footerView.findViewById(com.belrerex.wemeet.R.id.footer_msg).setVisibility(View.VISIBLE);
        ((TextView) footerView.findViewById(com.belrerex.wemeet.R.id.footer_msg)).setText(message);
    }

    @Override
    public void showLoading() {
        footerView.setVisibility(View.VISIBLE);
        footerView.findViewById(com.belrerex.wemeet.R.id.footer_loadProgressBar).setVisibility(View.VISIBLE);
        footerView.findViewById(com.belrerex.wemeet.R.id.footer_msg).setVisibility(View.GONE);
    }

}
