/*
 * Runnable that, when run, passes the JSON string captured at construction to the author view's
 * jsCallback through its method a.
 */
package com.elbebex.sdk.openapi;

class WkH5AuthorView$3 implements Runnable {
	final WkH5AuthorView authorView;
	private final String json;

	WkH5AuthorView$3(WkH5AuthorView authorView, String json) {
		this.authorView = authorView;
		this.json = json;
	}

	@Override
	public void run() {
		this.authorView.jsCallback.a(this.json);
	}
}
