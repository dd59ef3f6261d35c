/*
 * Runnable that, when run, passes the message captured at construction to the author view's
 * jsCallback through its method b, so the call can be deferred.
 */
package com.elbebex.sdk.openapi;

class WkH5AuthorView$4 implements Runnable {
	final WkH5AuthorView authorView;
	private final String message;

	WkH5AuthorView$4(WkH5AuthorView authorView, String message) {
		this.authorView = authorView;
		this.message = message;
	}

	@Override
	public void run() {
		this.authorView.jsCallback.b(this.message);
	}
}
