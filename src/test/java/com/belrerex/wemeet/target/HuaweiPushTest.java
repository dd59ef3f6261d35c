/*
 * Tests the push code with fresh push components for every test. The @Before step clears the
 * static component and stores a new token reporter. Two tests call the connection callback with
 * codes 0 and 1 and read the server's token stored under "hms". A third test sets the build
 * manufacturer to names in different cases and checks which maker check matches.
 */
package com.belrerex.wemeet.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrerex.wemeet.AppTestBase;
import com.belrerex.wemeet.target.comm.PushTokenReporter;
import com.belrerex.wemeet.target.huawei.HuaweiPushSupport;
import com.belrerex.wemeet.target.huawei.HuaweiPushSupport$1;
import com.belrerex.wemeet.target.rom.ManufacturerCheck;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

public class HuaweiPushTest extends AppTestBase {

    /**
     * The push graph and the token reporter are kept in statics, built from the first
     * Application's component; each test runs with a new Application, so they are built again.
     */
    @Before
    public void freshPushComponents() throws Exception {
        // The field name is taken exactly as written; if the field is renamed, setup fails with
        // NoSuchFieldException.
        clear(com.belrerex.wemeet.push.ComponentHolder.class, "component");
        Constructor<PushTokenReporter> make = PushTokenReporter.class.getDeclaredConstructor();
        make.setAccessible(true);
        Field instance = Class.forName(PushTokenReporter.class.getName() + "$Holder").getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // The private constructor is invoked reflectively and the new reporter is stored in the
        // holder's static INSTANCE, replacing the one built for an earlier Application.
        instance.set(null, make.newInstance());
    }

    private static void clear(Class<?> holder, String name) throws Exception {
        Field field = holder.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> serverTokens() {
        // The cast is unchecked because the state map's values carry no type.
        return (Map<String, String>) stub.state.get("message.push_tokens");
    }

    /** As MainApplication does on a Huawei phone once HMS is connected: the token goes to the server. */
    @Test
    public void onceConnectedTheHmsTokenIsReportedToTheServer() {
        // ApiClientMgr.INST is given the current Application as its context before the callback
        // runs.
        com.huawei.android.hms.agent.common.ApiClientMgr.INST.context = RuntimeEnvironment.getApplication();
        // Removing any earlier token means the following check sees only what this call reports.
        serverTokens().remove("hms");
        // With code 0, the callback must lead to a token reaching the server within 5000 ms.
        new HuaweiPushSupport$1(new HuaweiPushSupport()).onConnect(0);
        assertTrue(idleUntil(() -> serverTokens().get("hms") != null, 5000));
    }

    @Test
    public void aFailedConnectionAsksForNoToken() {
        com.huawei.android.hms.agent.common.ApiClientMgr.INST.context = RuntimeEnvironment.getApplication();
        serverTokens().remove("hms");
        new HuaweiPushSupport$1(new HuaweiPushSupport()).onConnect(1);
        // With code 1 there is no condition to wait for, so the looper idles the full 1000 ms,
        // giving any request time to arrive before absence is checked.
        idleUntil(() -> false, 1000);
        assertNull(serverTokens().get("hms"));
    }

    @Test
    public void theMakerIsMatchedWhateverItsCase() {
        ShadowBuild.setManufacturer("huawei");
        assertTrue(ManufacturerCheck.isHuawei());
        assertFalse(ManufacturerCheck.isXiaomi());
        ShadowBuild.setManufacturer("Xiaomi");
        assertTrue(ManufacturerCheck.isXiaomi());
        assertFalse(ManufacturerCheck.isHuawei());
        ShadowBuild.setManufacturer("samsung");
        // A third maker matches neither check.
        assertEquals(false, ManufacturerCheck.isHuawei() || ManufacturerCheck.isXiaomi());
    }
}
