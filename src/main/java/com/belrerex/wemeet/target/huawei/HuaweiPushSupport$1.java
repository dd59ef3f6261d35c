package com.belrerex.wemeet.target.huawei;

import com.huawei.android.hms.agent.a.a_2;
import com.huawei.android.hms.agent.a.b;

public final class HuaweiPushSupport$1 implements
		com.huawei.android.hms.agent.common.a.a {
	final HuaweiPushSupport pushSupport;

	public HuaweiPushSupport$1(HuaweiPushSupport pushSupport) {
		this.pushSupport = pushSupport;
	}

	@Override
	public final void a(int rst) {

		// The two follow-up calls run only when rst is 0; any other value does nothing.
		if (rst == 0) {
			new a_2().b();
			new b().b();
		}
	}
}
