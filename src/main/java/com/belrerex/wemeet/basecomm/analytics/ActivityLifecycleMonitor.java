/*
 * Tracks whether the app is in the foreground by counting started activities. init registers a
 * single instance as the application's lifecycle callback, and getInstance returns that instance
 * afterwards. onActivityStarted marks a foreground switch as pending and raises the count.
 * onActivityResumed completes the switch only while the screen is interactive, which notifies
 * listeners and schedules a ForegroundTask on the RxJava io scheduler. onActivityStopped lowers
 * the count, skipping activities that stop only to be recreated for a configuration change, and
 * reports the switch to background when the count reaches zero.
 */
package com.belrerex.wemeet.basecomm.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;

import com.belrerex.wemeet.basecomm.tasks.ForegroundTask;

import java.util.ArrayList;
import java.util.List;

public final class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {

	private static ActivityLifecycleMonitor instance;
	/**
	 * Started-but-not-stopped activities; a stop and restart caused by a configuration change
	 * leaves this count unchanged.
	 */
	private int startedCount = 0;
	/**
	 * Set when an activity stops for a configuration change, so the start of its replacement is
	 * not counted a second time.
	 */
	private boolean configChanging = false;
	/**
	 * Set on start while not in the foreground, and cleared on resume once the foreground switch
	 * has happened.
	 */
	private boolean pendingForeground = false;
	public boolean isForeground = false;
	public List<LifecycleListener> listeners = new ArrayList<>(0);

	public static ActivityLifecycleMonitor getInstance() {
		if (instance == null) {
			// init must run before any caller asks for the instance.
			throw new IllegalStateException("you must call init first!");
		}
		return instance;
	}

	public static void init(@NonNull Application application) {
		// Later calls are ignored, so the callbacks are registered only once.
		if (instance == null) {
			instance = new ActivityLifecycleMonitor();
			application.registerActivityLifecycleCallbacks(instance);
		}
	}

	public final void addListener(LifecycleListener listener) {
		listeners.add(listener);
	}

	@Override
	public final void onActivityCreated(Activity activity, Bundle bundle) {
		for (int i = this.listeners.size() - 1; i >= 0; i--) {
			listeners.get(i);
		}
	}

	@Override
	public final void onActivityDestroyed(Activity activity) {
		for (int i = this.listeners.size() - 1; i >= 0; i--) {
			listeners.get(i);
		}
	}

	@Override
	public final void onActivityPaused(Activity activity) {
		for (int i = this.listeners.size() - 1; i >= 0; i--) {
			// Listeners are walked from last added to first, here and in the other loops.
			listeners.get(i).onActivityPaused(activity);
		}
	}

	@Override
	public final void onActivityResumed(Activity activity) {
		for (int i = this.listeners.size() - 1; i >= 0; i--) {
			listeners.get(i).onActivityResumed(activity);
		}

		if (pendingForeground) {
			PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
			// isInteractive is used from API 20 (KITKAT_WATCH) and isScreenOn below that; when the
			// screen is off the switch stays pending and is retried on the next resume.
			boolean approximateInteractive = pm != null
					&& (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? pm.isInteractive()
					: pm.isScreenOn());
			if (approximateInteractive) {
				isForeground = true;
				for (int i = this.listeners.size() - 1; i >= 0; i--) {
					listeners.get(i).onForegroundChanged(isForeground);
				}
				io.reactivex.schedulers.Schedulers.io().scheduleDirect(new ForegroundTask());
			}
		}

		// pendingForeground is cleared only after the switch has succeeded.
		if (isForeground) {
			pendingForeground = false;
		}

	}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		for (int i = this.listeners.size() - 1; i >= 0; i--) {
			listeners.get(i);
		}
	}

	@Override
	public final void onActivityStarted(Activity activity) {
		for (int i = this.listeners.size() - 1; i >= 0; i--) {
			listeners.get(i);
		}

		// For example, the first activity start sees startedCount 0 and sets the pending flag.
		if (startedCount == 0 || !isForeground) {
			pendingForeground = true;
		}

		// For example, on rotation the old instance stops with isChangingConfigurations true and
		// sets the flag; the new instance's start then clears it without counting, so startedCount
		// stays at 1.
		if (!configChanging) {
			startedCount++;
		} else {
			configChanging = false;
		}
	}

	@Override
	public final void onActivityStopped(Activity activity) {
		for (int i = this.listeners.size() - 1; i >= 0; i--) {
			listeners.get(i).onActivityStopped(activity);
		}
		if (activity.isChangingConfigurations()) {
			configChanging = true;
		} else {
			startedCount--;
			// Background is reported only when the last counted activity stops while the app is
			// marked foreground.
			if (startedCount == 0 && isForeground) {
				isForeground = false;
				for (int i = this.listeners.size() - 1; i >= 0; i--) {
					listeners.get(i).onForegroundChanged(isForeground);
				}
			}
		}
	}

	/**
	 * A base class whose callbacks do nothing; subclasses override only the ones they need.
	 */
	public abstract static class LifecycleListener {

		protected void onActivityPaused(Activity activity) {
		}

		public void onActivityResumed(Activity activity) {
		}

		protected void onActivityStopped(Activity activity) {
		}

		public void onForegroundChanged(boolean isForeground) {
		}
	}
}
