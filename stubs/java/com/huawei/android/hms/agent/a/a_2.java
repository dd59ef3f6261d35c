// Stand-in for the Huawei HMS agent kit's token request (closed SDK, obfuscated names kept as the
// callers spell them): b() asks for the push token, which the push service hands the app's push
// receiver as a broadcast (see the PushReceiver stand-in); here a token made on this device.
package com.huawei.android.hms.agent.a;

import android.content.Context;
import android.content.Intent;

import com.huawei.android.hms.agent.common.g;
import com.huawei.hms.support.api.push.PushReceiver;

import java.util.UUID;

public final class a_2 {
    public void b() {
        Context context = com.huawei.android.hms.agent.common.b.a.b_3;
        if (context == null) {
            g.d("getToken: not connected");
            return;
        }
        context.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN)
                .setPackage(context.getPackageName())
                .putExtra("device_token", UUID.randomUUID().toString().replace("-", "")));
    }
}
