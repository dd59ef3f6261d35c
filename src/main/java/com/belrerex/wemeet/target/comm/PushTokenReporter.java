/*
 * Lazily created singleton that uploads a device push token to the server and records a tracking
 * event for it. Its constructor injects pushService through ComponentHolder, so that component
 * must be ready before the first getInstance call. reportToken maps the target to a server type,
 * fires an asynchronous request whose outcome is only logged, and then tracks the token.
 */
package com.belrerex.wemeet.target.comm;

import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.basecomm.common.EventTracker;
import com.belrerex.wemeet.basecomm.utils.AtnUtil;
import com.belrerex.wemeet.basecomm.utils.HttpRequestHelper;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.push.ComponentHolder;
import com.belrerex.wemeet.push.data.NetworkBalanceRepository;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

/**
 * 推送token上报
 */
public class PushTokenReporter {

    private static final String TAG = "a";

	private PushTokenReporter() {
		ComponentHolder.getComponent().staticComponent().inject(this);
	}

	public static PushTokenReporter getInstance() {
		return Holder.INSTANCE;
	}

    /**
     * The same handle is used as the tracking name here and in the Huawei receiver's events.
     */
    public static String getReceiverHandle() {
        return "receiver_handle";
	}

	/**
	 * The instance is created when Holder is first initialised, which happens on the first
	 * getInstance call. JVM class initialisation guarantees that it is built only once.
	 */
	private static final class Holder {
		private static PushTokenReporter INSTANCE = new PushTokenReporter();
	}

	@Inject
	protected NetworkBalanceRepository pushService;

	/**
	 * 上报推送token
	 */
	public final void reportToken(PushTarget target, String token) {
		String type;
		// Only HUAWEI maps to "hms". XIAOMI returns early with neither a request nor a tracking
		// event. A null target throws from compareTo.
		if (PushTarget.HUAWEI.compareTo(target) == 0) {
			type = "hms";
		} else {
			type = null;
		}
		if (type == null) {
			return;
		}
		String signature = AtnUtil.createSignature();
		// The request runs asynchronously. The tracking below does not wait for it and runs
		// whatever the request's outcome.
		HttpRequestHelper.subscribeHttp(pushService.wsApi.submitPushToken(type, token, signature), new ResponseCallback() {
			@Override
			public final void onRequestStart(Disposable disposable) {

			}

			@Override
			public final void onFinish() {

			}

			@Override
			public final void onRequestError(String message) {
                Logger.error("onRequestError " + message);
			}

			@Override
			public final void onResponse(Object obj) {
                Logger.error("onResponse");
			}
		});
		JSONObject trackInfo = new JSONObject();
		// Enum name, for example "HUAWEI".
		trackInfo.put("push_type", target.name());
		trackInfo.put("push_token", token);
		EventTracker.track("push", getReceiverHandle(), "push_receiver_handle_token", trackInfo);
	}
}
