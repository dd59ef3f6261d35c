package com.belrerex.wemeet.comm.toast;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.belrerex.wemeet.R;

/**
 * A tip shown in an activity.<br>
 * Create one with the {@link TipView#create(Activity, CharSequence, Style)} method.
 * 
 */
public final class TipView {

	/**
	 * All styles share the transparent background and differ only by duration in ms. Because
	 * equals compares both fields, CONFIRM, WARN and SUCCESS are equal, as are ALERT and INFO.
	 */
	public static final Style STYLE_ALERT = new Style(5000, R.color.transparent);
	public static final Style STYLE_INFO = new Style(5000, R.color.transparent);
	public static final Style STYLE_CONFIRM = new Style(3000, R.color.transparent);
	public static final Style STYLE_WARN = new Style(3000, R.color.transparent);
	public static final Style STYLE_SUCCESS = new Style(3000, R.color.transparent);

	View view;
	int duration = 3000;
	int gravity = 0;
	Animation inAnimation;
	Animation outAnimation;
	ViewGroup.LayoutParams layoutParams;
	ViewGroup parent;
	boolean attached;
	final Activity activity;

	/**
	 * Full constructor
	 * 
	 * @param activity
	 *            The context's TipUtils live in.
	 */
	private TipView(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Create a Tip using the given Style.
	 * 
	 * @param activity
	 *            The context the Tip's View need to be initialize.Always use
	 *            Activity context.
	 * @param text
	 *            The text you want to display.
	 * @param style
	 *            The style of the tip.See {@link Style}.
	 * @return The Newly created {@link TipView}
	 * @throws Exception
	 */
	public static TipView create(Activity activity, CharSequence text, Style style) throws Exception {
		// The layout must contain a TextView with id android.R.id.message.
		int inflateId = R.layout.app_msg;
		LayoutInflater inflate = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View inflaterView = inflate.inflate(inflateId, null);
		TipView out = new TipView(activity);
		TextView message = inflaterView.findViewById(android.R.id.message);
		message.setText(text);
		out.view = inflaterView;
		// Only the style's duration is copied here.
		out.duration = style.duration;
		// Set to true, so isShowing checks whether the view has a parent rather than its
		// visibility.
		out.attached = true;
		return out;
	}


	/**
	 * @return boolean to check is the Tip if showing.
	 */
	public final boolean isShowing() {
		if (attached) {
			// While attached, a tip counts as showing only while its view sits in a parent.
			return view != null && view.getParent() != null;
		}
		return view.getVisibility() == View.VISIBLE;
	}

	/**
	 * Style for a Tip: its display duration and its background.
	 */
	public static final class Style {

		final int duration;
		private final int background;

		public Style(int duration, int background) {
			this.duration = duration;
			this.background = background;
		}

		@Override
		public final boolean equals(Object o) {
			if (!(o instanceof Style)) {
				return false;
			}

			Style style = (Style) o;
			return style.duration == duration && style.background == background;
		}
	}
}
