// Stand-in for the Huawei HMS agent kit's GetPushStateApi (closed SDK): getPushState() asks for
// the push state, which the push service hands the app's push receiver as a broadcast (see the
// PushReceiver stand-in); here push is on.
package com.huawei.android.hms.agent.push;

import android.content.Context;
import android.content.Intent;

import com.huawei.android.hms.agent.common.ApiClientMgr;
import com.huawei.android.hms.agent.common.HMSAgentLog;
import com.huawei.hms.support.api.push.PushReceiver;

public final class GetPushStateApi {
    public void getPushState() {
        Context context = ApiClientMgr.INST.context;
        if (context == null) {
            HMSAgentLog.e("getPushState: not connected");
            return;
        }
        context.sendBroadcast(new Intent(PushReceiver.ACTION_STATE)
                .setPackage(context.getPackageName())
                .putExtra("push_state", true));
    }
}
