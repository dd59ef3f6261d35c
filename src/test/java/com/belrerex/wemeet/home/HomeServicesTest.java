package com.belrerex.wemeet.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.model.UserHolder;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.utils.WeakCallback;
import com.belrerex.wemeet.comm.bus.RxBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The app-wide pieces of home: the network-type receiver and the actions parked until login.
 */
public class HomeServicesTest extends HomeAppTest {

    @Test
    public void connectivityBroadcastReportsTheNetworkType() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> false, 100);
        assertEquals("wifi", field(new SessionManager(), "networkType"));

        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> false, 100);
        assertEquals("none", field(new SessionManager(), "networkType"));
    }

    @Test
    public void actionsParkedBeforeLoginRunOnceTheUserLogsIn() {
        boolean[] ran = {false};
        Object target = new Object();
        WeakCallback.create(target).callback = t -> ran[0] = true;
        RxBus.getInstance().post(new UserHolder(new User()));
        assertTrue(idleUntil(() -> ran[0], 2000));
        assertTrue(WeakCallback.getAll() == null || WeakCallback.getAll().isEmpty());
    }
}
