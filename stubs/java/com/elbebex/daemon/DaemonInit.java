// Stand-in for the keep-alive daemon SDK (closed SDK): it remembers the service it is asked to
// keep alive; there is no second process to watch it from here.
package com.elbebex.daemon;

import android.content.Context;
import android.util.Log;

public final class DaemonInit {
    private static Context context;
    private static Class<?> serviceClass;
    private static int jobId;

    public static void init(Context base) {
        context = base;
    }

    public static void start(Context ctx, Class<?> service, int id) {
        serviceClass = service;
        jobId = id;
        Log.d("DaemonInit", "keep alive " + service.getName() + " job " + id);
    }
}
