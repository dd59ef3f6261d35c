/*
 * Loads the url extra in a WebView under the toolbar. The screen's title comes from the title
 * extra or, when that is absent, from the title of each finished page. Back steps through the page
 * history before it leaves the screen.
 */
package com.belrerex.wemeet.basecomm.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrerex.wemeet.basecomm.R;

/**
 * Shows a web page: extra "url", and "title" for the toolbar (the page's own title otherwise).
 */
public class WebViewActivity extends ToolbarActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webview_content);
        // JavaScript is on for every page loaded here.
        webView.getSettings().setJavaScriptEnabled(true);
        final String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A title passed in the extras is never replaced; page titles fill in only when it
                // is empty.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(view.getTitle())) {
                    setTitleText(view.getTitle());
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
