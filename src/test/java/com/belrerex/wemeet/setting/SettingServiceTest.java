/*
 * Tests SettingServiceImpl.getSettings with a SettingApi made as a dynamic proxy, so each test
 * fixes the server reply. The stream first emits the settings cached in AppSettings, then, when
 * the fetch succeeds, the server's, which are written back to the cache; a failed fetch leaves
 * only the cached item and ends without error.
 */
package com.belrerex.wemeet.setting;

import static org.junit.Assert.assertEquals;

import com.belrerex.wemeet.basecomm.network.HttpResult;
import com.belrerex.wemeet.basecomm.utils.AppSettings;
import com.belrerex.wemeet.setting.bean.SettingInfo;
import com.belrerex.wemeet.setting.repository.SettingApi;
import com.belrerex.wemeet.setting.service.impl.SettingServiceImpl;

import org.junit.Test;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.List;

import io.reactivex.Observable;

/** The settings fetch: the cached values first, then the server's, which replace the cache. */
public class SettingServiceTest extends SettingAppTest {

    /**
     * Any method other than getSettings returns null.
     */
    private static SettingApi api(Observable<HttpResult<SettingInfo>> reply) {
        return (SettingApi) Proxy.newProxyInstance(SettingApi.class.getClassLoader(), new Class<?>[]{SettingApi.class},
                (proxy, method, args) -> "getSettings".equals(method.getName()) ? reply : null);
    }

    @Test
    public void theServersSettingsFollowTheCachedOnesAndAreCached() {
        AppSettings.setChatFriendOnly(0);
        HttpResult<SettingInfo> reply = new HttpResult<>();
        HttpResult.Meta meta = new HttpResult.Meta();
        meta.setCode(200);
        reply.setMeta(meta);
        reply.setData(new SettingInfo(1, 1, 0));

        // toList().blockingGet() collects the whole stream: first the cached item (chat 0), then
        // the server's (chat 1), after which the cache holds 1.
        List<SettingInfo> got = new SettingServiceImpl(api(Observable.just(reply))).getSettings().toList().blockingGet();
        assertEquals(2, got.size());
        assertEquals(0, got.get(0).getChatFriendOnly());
        assertEquals(1, got.get(1).getChatFriendOnly());
        assertEquals(1, AppSettings.getChatFriendOnly());
        assertEquals(1, AppSettings.getCommentFriendOnly());
    }

    @Test
    public void aFailedFetchLeavesOnlyTheCachedSettings() {
        AppSettings.setChatFriendOnly(1);
        List<SettingInfo> got = new SettingServiceImpl(api(Observable.error(new IOException("offline"))))
                .getSettings().toList().blockingGet();
        // blockingGet would throw if the error reached the stream, so one item means the
        // IOException was absorbed and the cached 1 was kept.
        assertEquals(1, got.size());
        assertEquals(1, got.get(0).getChatFriendOnly());
        assertEquals(1, AppSettings.getChatFriendOnly());
    }
}
