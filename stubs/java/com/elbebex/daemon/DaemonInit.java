// Stand-in for the keep-alive daemon SDK (closed SDK): there is no second process here to watch
// the service from, so it only logs what it is asked to keep alive.
package com.elbebex.daemon;

import android.content.Context;
import android.util.Log;

public final class DaemonInit {

    public static void init(Context base) {
        Log.d("DaemonInit", "init " + base.getPackageName());
    }

    public static void start(Context ctx, Class<?> service, int id) {
        Log.d("DaemonInit", "keep alive " + service.getName() + " job " + id);
    }
}
