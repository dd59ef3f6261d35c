// Stand-in for the Huawei HMS agent kit's GetTokenApi (closed SDK): getToken() asks for the push
// token, which the push service hands the app's push receiver as a broadcast (see the
// PushReceiver stand-in); here a token made on this device.
package com.huawei.android.hms.agent.push;

import android.content.Context;
import android.content.Intent;

import com.huawei.android.hms.agent.common.ApiClientMgr;
import com.huawei.android.hms.agent.common.HMSAgentLog;
import com.huawei.hms.support.api.push.PushReceiver;

import java.util.UUID;

public final class GetTokenApi {
    public void getToken() {
        Context context = ApiClientMgr.INST.context;
        if (context == null) {
            HMSAgentLog.e("getToken: not connected");
            return;
        }
        context.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN)
                .setPackage(context.getPackageName())
                .putExtra("device_token", UUID.randomUUID().toString().replace("-", "")));
    }
}
