/*
 * Shows an activity's tips one at a time over its content view, removing each after its duration
 * so the next can appear. get hands out one queue per activity from a map shared by all
 * activities. showNext is called again from each tip's delayed removal, which chains the tips; a
 * call while a tip is still showing returns at once.
 */
package com.belrerex.wemeet.comm.toast;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The tips of one activity, shown one after another over its content, each for its duration.
 */
final class TipQueue {

    /**
     * Weak keys let a destroyed activity, and with it its queue, be collected even when release is
     * never reached.
     */
    private static final Map<Activity, TipQueue> QUEUES = new WeakHashMap<>();

    final LinkedList<TipView> queue = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TipView current;

    /**
     * Synchronized because every activity shares this one map; a second call with the same
     * activity returns the same queue.
     */
    static synchronized TipQueue get(Activity activity) {
        TipQueue tipQueue = QUEUES.get(activity);
        if (tipQueue == null) {
            tipQueue = new TipQueue();
            QUEUES.put(activity, tipQueue);
        }
        return tipQueue;
    }

    private static synchronized void release(Activity activity) {
        QUEUES.remove(activity);
    }

    void showNext() {
        if (current != null && current.isShowing()) {
            return;
        }
        // poll returns null on an empty queue, which also resets current and ends the chain.
        final TipView tip = queue.poll();
        current = tip;
        if (tip == null) {
            return;
        }
        // A finishing activity gets no more tips: all pending ones are dropped and its map entry
        // is removed.
        if (tip.activity.isFinishing()) {
            queue.clear();
            current = null;
            release(tip.activity);
            return;
        }
        // The parent is kept on the tip so the delayed removal takes the view out of the same
        // container.
        ViewGroup content = tip.activity.findViewById(android.R.id.content);
        tip.parent = content;
        content.addView(tip.view, tip.layoutParams);
        if (tip.inAnimation != null) {
            tip.view.startAnimation(tip.inAnimation);
        }
        // The removal runs on the main looper after tip.duration milliseconds, then pulls the next
        // tip.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tip.outAnimation != null) {
                    tip.view.startAnimation(tip.outAnimation);
                }
                tip.parent.removeView(tip.view);
                showNext();
            }
        }, tip.duration);
    }
}
