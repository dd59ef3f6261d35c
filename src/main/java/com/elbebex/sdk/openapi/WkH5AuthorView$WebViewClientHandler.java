/*
 * Handles WebView failures for the author view. A general load error reports failure code 1002,
 * adds the view's error view to its container and makes an analytics call. An SSL error shows a
 * confirmation dialog, except when the host activity is finishing; then the load is cancelled and
 * the same code 1002 is reported. A context that is not an Activity always gets the dialog.
 */
package com.elbebex.sdk.openapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wifi.analytics.a_2;

class WkH5AuthorView$WebViewClientHandler extends WebViewClient {
	final WkH5AuthorView authorView;

	WkH5AuthorView$WebViewClientHandler(WkH5AuthorView authorView) {
		this.authorView = authorView;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		WkH5AuthorView.notifyFailure(this.authorView, "1002");
		// A new error view is added on each error, so repeated errors add more than one view.
		this.authorView.container.addView(WkH5AuthorView.getErrorView(this.authorView));
		a_2.c(com.elbebex.sdk.b.b.w);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// ask the user whether to continue unless the hosting activity is finishing
		if(!(this.authorView.context instanceof Activity) || !((Activity)this.authorView.context).isFinishing()) {
			int titleId = com.elbebex.sdk.c.b.a(this.authorView.context, "string", "auth_ssl_title");
			int messageId = com.elbebex.sdk.c.b.a(this.authorView.context, "string", "auth_ssl_msg");
			int continueId = com.elbebex.sdk.c.b.a(this.authorView.context, "string", "auth_ssl_continue");
			int cancelId = com.elbebex.sdk.c.b.a(this.authorView.context, "string", "auth_ssl_cancel");
			AlertDialog.Builder builder = new AlertDialog.Builder(this.authorView.context);
			builder.setTitle(this.authorView.context.getString(titleId));
			builder.setMessage(this.authorView.context.getString(messageId));
			// Both button listeners receive this handler and the SslErrorHandler, so the SSL
			// decision stays pending until the user picks a button.
			builder.setPositiveButton(this.authorView.context.getString(continueId), new WkH5AuthorView$WebViewClientHandler$1(this, handler));
			builder.setNegativeButton(this.authorView.context.getString(cancelId), new WkH5AuthorView$WebViewClientHandler$2(this, handler));
			builder.create().show();
		} else {
			// A dialog cannot be shown over a finishing activity, so the load is cancelled at
			// once.
			handler.cancel();
			WkH5AuthorView.notifyFailure(this.authorView, "1002");
		}
	}
}
