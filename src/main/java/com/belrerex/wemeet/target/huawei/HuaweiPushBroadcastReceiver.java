/*
 * Receives HMS push callbacks, logs each one, and records tracking events under the shared
 * receiver handle with push type "HUAWEI". A received token is passed to PushTokenReporter, which
 * uploads it and tracks it. A true push state sets ManufacturerCheck's enabled flag. Notification
 * events are tracked only for opened notifications.
 */
package com.belrerex.wemeet.target.huawei;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.support.api.push.PushReceiver;
import com.belrerex.wemeet.basecomm.common.EventTracker;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.target.comm.PushTarget;
import com.belrerex.wemeet.target.comm.PushTokenReporter;
import com.belrerex.wemeet.target.rom.ManufacturerCheck;

public class HuaweiPushBroadcastReceiver extends PushReceiver {
	private static final String TAG = HuaweiPushBroadcastReceiver.class.getSimpleName();

	@Override
	public void onEvent(Context context, Event event, Bundle extras) {
        Logger.error("onEvent " + "extras = " + extras);

		// Other event kinds are only logged. For an opened notification, extras must be non-null
		// because its toString is included in the event.
		if(PushReceiver.Event.NOTIFICATION_OPENED.equals(event)) { // 打开通知
			PushTokenReporter reporter = PushTokenReporter.getInstance();
			String type = PushTarget.HUAWEI.name();
			JSONObject trackInfo = new JSONObject();
			trackInfo.put("push_type", type);
			trackInfo.put("push_bundle", extras.toString());
			EventTracker.track("push", PushTokenReporter.getReceiverHandle(), "push_receiver_handle_open", trackInfo);
		}

	}

	@Override
	public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        Logger.error("onPushMsg " + "bundle = " + bundle);

		try {
			// The payload is decoded as UTF-8. A null payload or a decoding failure lands in the
			// catch block, and no event is tracked.
			String content = new String(msg, "UTF-8");
			PushTokenReporter reporter = PushTokenReporter.getInstance();
			String type = PushTarget.HUAWEI.name();
			JSONObject trackInfo = new JSONObject();
			trackInfo.put("push_type", type);
			trackInfo.put("push_msg", content);
			EventTracker.track("push", PushTokenReporter.getReceiverHandle(), "push_receiver_handle_msg", trackInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns false in every case, whether or not tracking succeeded.
		return false;
	}

	@Override
	public void onPushState(Context context, boolean pushState) {
        Logger.error("onPushState " + "pushState = " + pushState);
		PushTokenReporter reporter = PushTokenReporter.getInstance();
		String type = PushTarget.HUAWEI.name();
		// Only a true state is written, so a false state leaves the flag as it was.
		if (pushState) {
			ManufacturerCheck.setEnabled(pushState);
		}
		JSONObject trackInfo = new JSONObject();
		trackInfo.put("push_type", type);
		trackInfo.put("push_state", pushState);
		EventTracker.track("push", PushTokenReporter.getReceiverHandle(), "push_receiver_handle_state", trackInfo);
	}

	@Override
	public void onToken(Context context, String token, Bundle extras) {
        // Logs only a marker so the token itself does not reach the log.
        Logger.error("onToken " + "token received");
		PushTokenReporter.getInstance().reportToken(PushTarget.HUAWEI, token);
	}
}
