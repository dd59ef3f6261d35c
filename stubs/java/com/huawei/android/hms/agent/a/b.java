// Stand-in for the Huawei HMS agent kit's push-state request (closed SDK, obfuscated names kept as
// the callers spell them): b() asks for the push state, which the push service hands the app's
// push receiver as a broadcast (see the PushReceiver stand-in); here push is on.
package com.huawei.android.hms.agent.a;

import android.content.Context;
import android.content.Intent;

import com.huawei.android.hms.agent.common.g;
import com.huawei.hms.support.api.push.PushReceiver;

public final class b {
    public void b() {
        Context context = com.huawei.android.hms.agent.common.b.a.b_3;
        if (context == null) {
            g.d("getPushState: not connected");
            return;
        }
        context.sendBroadcast(new Intent(PushReceiver.ACTION_STATE)
                .setPackage(context.getPackageName())
                .putExtra("push_state", true));
    }
}
