// Stand-in for the Wi-Fi-key SDK's H5 author view (closed SDK): a web view with a progress bar and
// the JS bridge of the in-tree WkH5AuthorView$* classes; results go to jsCallback. It declares no
// inner classes, so the in-tree WkH5AuthorView$N files keep their names.
package com.elbebex.sdk.openapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WkH5AuthorView extends FrameLayout {
    Context context;
    ProgressBar progressBar;
    Runnable hideProgressTask;
    AuthorCallback jsCallback;
    ViewGroup container;
    WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WkH5AuthorView(Context context) {
        super(context);
        this.context = context;
        this.container = this;
        this.webView = new WebView(context);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebChromeClient(new WkH5AuthorView$1(this));
        this.webView.setWebViewClient(new WkH5AuthorView$WebViewClientHandler(this));
        this.webView.setOnTouchListener(new WkH5AuthorView$2(this));
        this.webView.addJavascriptInterface(new WkH5AuthorView$WkRegisterInterface(this), "WiFikey");
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    static void notifyFailure(WkH5AuthorView view, String code) {
        if (view.jsCallback != null) {
            view.post(new WkH5AuthorView$4(view, code));
        }
    }

    static void loginWithCode(WkH5AuthorView view, String code) {
        if (view.jsCallback != null) {
            view.post(new WkH5AuthorView$3(view, "{\"code\":\"" + code + "\"}"));
        }
    }

    static View getErrorView(WkH5AuthorView view) {
        TextView error = new TextView(view.context);
        error.setText("Error");
        return error;
    }
}
