package com.belrerex.wemeet.setting;

import com.belrerex.wemeet.AppTestBase;
import com.belrerex.wemeet.basecomm.network.SessionManager;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;

/**
 * The setting graph is kept in a static, built from the first Application's component; each test
 * runs with a new Application (and each class with a new stand-in), so it is built again.
 */
public abstract class SettingAppTest extends AppTestBase {

    @Before
    public void freshSettingComponent() throws Exception {
        Field component = SettingComponentProvider.class.getDeclaredField("component");
        component.setAccessible(true);
        component.set(null, null);
    }

    @After
    public void signOut() {
        SessionManager.updateSession(null, null);
    }
}
