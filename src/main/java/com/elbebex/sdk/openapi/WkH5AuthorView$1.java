/*
 * Shows page-load progress on the author view's progress bar, and hides the bar half a second
 * after loading reaches 100.
 */
package com.elbebex.sdk.openapi;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WkH5AuthorView$1 extends WebChromeClient {
	final WkH5AuthorView authorView;

	WkH5AuthorView$1(WkH5AuthorView authorView) {
		this.authorView = authorView;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		this.authorView.progressBar.setProgress(progress);
		if(progress >= 100) {
			// One hide task is created and then reused, so the removeCallbacks call below cancels
			// the same instance that was posted.
			if(this.authorView.hideProgressTask == null) {
				this.authorView.hideProgressTask = new WkH5AuthorView$1$1(this);
			}

			this.authorView.progressBar.postDelayed(this.authorView.hideProgressTask, 500L);
		} else {
			// If a new load starts within the 500 ms delay, the pending hide is cancelled and the
			// bar is made visible again.
			this.authorView.progressBar.removeCallbacks(this.authorView.hideProgressTask);
			this.authorView.progressBar.setVisibility(0);
		}

	}
}
