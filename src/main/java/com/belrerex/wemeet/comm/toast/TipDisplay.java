package com.belrerex.wemeet.comm.toast;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

/**
 * Display of the TipView
 * 
 */
public final class TipDisplay {

    /**
     * Display the TipView
     * 
     * @param activity
     *            The context the Tip's View need to be initialize.Always use
     *            Activity context.
     * @param content
     *            The text you want to display.
     * @param style
     *            The style of the tip.See {@link TipView.Style}.
     */
    public static void show(Activity activity, String content, TipView.Style style) {
		// A null activity shows nothing.
		if (activity == null) {
			return;
		}
		
		TipView tipView = null;
		try {
			tipView = TipView.create(activity, content, style);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (tipView == null) {
			return;
		}
		
		tipView.layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		// Fixed at 2000 ms, overriding the duration copied from the style.
		tipView.duration = 2000;
		
		// The queue is obtained for this tip's activity.
		TipQueue tipQueue = TipQueue.get(tipView.activity);
		tipQueue.queue.add(tipView);
	   
	    // Both animations are assigned before showNext, so the queued tip has them when the queue
	    // is asked to show.
	    if (tipView.inAnimation == null) {
	    	tipView.inAnimation = AnimationUtils.loadAnimation(tipView.activity, android.R.anim.fade_in);
	    }
	   
	    if (tipView.outAnimation == null) {
	    	tipView.outAnimation = AnimationUtils.loadAnimation(tipView.activity, android.R.anim.fade_out);
	    }
	    
	    tipQueue.showNext();
	}
    	
	
}
