/*
 * Connection handler holding a HuaweiPushSupport. On a connect result of 0, it requests the push
 * token and then the push state.
 */
package com.belrerex.wemeet.target.huawei;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.GetPushStateApi;
import com.huawei.android.hms.agent.push.GetTokenApi;

public final class HuaweiPushSupport$1 implements
		ConnectHandler {
	final HuaweiPushSupport pushSupport;

	public HuaweiPushSupport$1(HuaweiPushSupport pushSupport) {
		this.pushSupport = pushSupport;
	}

	@Override
	public final void onConnect(int rst) {

		// Any nonzero result does nothing.
		if (rst == 0) {
			new GetTokenApi().getToken();
			new GetPushStateApi().getPushState();
		}
	}
}
