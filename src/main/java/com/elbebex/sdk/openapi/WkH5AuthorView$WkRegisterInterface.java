/*
 * Exposes two methods to page JavaScript: one returns two identifiers joined by a pipe, and the
 * other takes a login code.
 */
package com.elbebex.sdk.openapi;

import android.webkit.JavascriptInterface;

import com.wifi.analytics.a_2;

public class WkH5AuthorView$WkRegisterInterface {
	final WkH5AuthorView authorView;

	public WkH5AuthorView$WkRegisterInterface(WkH5AuthorView authorView) {
		this.authorView = authorView;
	}

	@JavascriptInterface
	public String getDhid() {
		// String.valueOf turns a null first value into the text "null" rather than failing.
		return new StringBuilder(String.valueOf(com.elbebex.sdk.a.c.a(this.authorView.context))).append("|")
				.append(com.elbebex.sdk.a.c.b(this.authorView.context)).toString();
	}

	@JavascriptInterface
	public void webAuthorLogin(String code) {
		// A null code, or one of 10 characters or fewer, is rejected with code 1001. For example,
		// an 8-character code fails and an 11-character code goes on to login.
		if(code != null && code.length() > 10) {
			a_2.c(com.elbebex.sdk.b.b.x);
			WkH5AuthorView.loginWithCode(this.authorView, code);
		} else {
			a_2.c(com.elbebex.sdk.b.b.y);
			WkH5AuthorView.notifyFailure(this.authorView, "1001");
		}
	}
}
