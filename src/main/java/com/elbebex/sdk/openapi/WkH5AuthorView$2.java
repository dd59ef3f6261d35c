/*
 * Touch listener that reports move events (action code 2) as handled, while every other touch
 * action passes on to the view.
 */
package com.elbebex.sdk.openapi;

import android.view.MotionEvent;
import android.view.View;

class WkH5AuthorView$2 implements View.OnTouchListener {
	final WkH5AuthorView authorView;

	WkH5AuthorView$2(WkH5AuthorView authorView) {
		this.authorView = authorView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// consume move events (ACTION_MOVE)
		return event.getAction() == 2;
	}
}
