/*
 * Applies a configured store address and store type to the shared store settings. When connection
 * parameters are present, it also loads them into the download manager, saves the manager's IP
 * list and HTTP/HTTPS domains to the "ConnectionParam" preferences, and derives a backup store
 * URL. The fields must be filled before applyStoreSettings is called. That call does nothing when
 * the address is empty or equals the one already stored.
 */
package com.huawei.updatesdk.connect.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.updatesdk.connect.config.BaseConfig;
import com.huawei.updatesdk.sdk.service.app.ApplicationContext;
import com.huawei.updatesdk.sdk.service.download.DownloadManager2;
import com.huawei.updatesdk.sdk.service.storekit.bean.StoreBean;
import com.huawei.updatesdk.service.store.StoreSettings;
import com.huawei.updatesdk.service.store.StoreUrlProvider;

import java.net.URL;
import java.util.List;

/**
 * 
 * Configurator for store address
 * 
 * 
 */
public class StoreConfigurator extends BaseConfig
{
    private int storeType;

    /**
     * A null or empty address makes applyStoreSettings return at once, so the store type and the
     * parameters are not applied either.
     */
    private String storeAddress;

    /**
     * When null, only the address and store type are applied, and the download manager and saved
     * preferences are left as they were.
     */
    private List<ConnectionParam> connectionParams;

    /**
     * The type selects which download-manager setting the value feeds; a type of 3 with a
     * non-empty value also produces the backup URL.
     */
    public static final class ConnectionParam extends StoreBean
    {
        int type;

        String value;
    }

    public StoreConfigurator()
    {
        super();
        this.type = 1;
    }

    public final void applyStoreSettings()
    {
        if (TextUtils.isEmpty(storeAddress))
        {
            return;
        }

        StoreSettings storeSettings = StoreSettings.getInstance();

        String oldAddr = storeSettings.getStoreAddress();
        // Returning on an unchanged address means repeated calls with the same configuration do
        // not reset the download manager or rewrite the preferences.
        if (oldAddr != null && oldAddr.equals(storeAddress))
        {
            return;
        }

        storeSettings.setStoreAddress(storeAddress);
        StoreUrlProvider.instance.setStoreType(storeType);
        Context context = ApplicationContext.getInstance().context;

        if (null != connectionParams)
        {
            DownloadManager2 downloadManager = DownloadManager2.getInstance();
            // Clearing first keeps parameters from an earlier configuration from mixing with the
            // new list.
            downloadManager.reset();
            for (ConnectionParam param : connectionParams)
            {
                downloadManager.setParam(param.type, param.value);
            }
            // 更新IP(domainname)内存中的值持久化
            SharedPreferences spPreferences = context.getSharedPreferences("ConnectionParam",
                    Context.MODE_PRIVATE);
            // Locking the manager while reading ipList and both domains saves them as one
            // consistent set; null domains are saved as "", and a list ["a","b"] is joined as
            // "a,b".
            synchronized (downloadManager)
            {
                spPreferences
                        .edit()
                        .putString("appstore.client.connectionparam.ip",
                                TextUtils.join(",", downloadManager.ipList))
                        .putString(
                                "appstore.client.connectionparam.domainname_http",
                                downloadManager.httpDomain == null ? ""
                                        : downloadManager.httpDomain)
                        .putString(
                                "appstore.client.connectionparam.domainname_https",
                                downloadManager.httpsDomain == null ? ""
                                        : downloadManager.httpsDomain).commit();
            }
            for (ConnectionParam param : connectionParams)
            {
                // 替换备用地址
                StoreSettings settings = StoreSettings.getInstance();
                int paramType = param.type;
                String paramValue = param.value;
                // Every qualifying entry writes the same preference key, so the last type-3 entry
                // in the list wins.
                if (paramType == 3 && !TextUtils.isEmpty(paramValue))
                {
                    // A malformed current store URL or parameter value throws here; that entry is
                    // skipped and the loop moves on to the next parameter.
                    try
                    {
                        // 备用地址取参数的协议和主机，路径沿用当前门户地址
                        String storeUrl = StoreUrlProvider.instance.getStoreUrl();
                        String path = new URL(storeUrl).getPath();
                        URL url = new URL(paramValue);
                        StringBuilder builder = new StringBuilder();
                        builder.append(url.getProtocol());
                        builder.append("://");
                        builder.append(url.getHost());
                        int port = url.getPort();
                        if (port >= 0)
                        {
                            builder.append(':');
                            builder.append(port);
                        }
                        String backupUrl = builder.append(path).toString();
                        settings.preferences.edit()
                                .putString("appstore.client.storeBackupUrl.param", backupUrl)
                                .commit();
                    }
                    catch (Exception e)
                    {
                        new StringBuilder("setStoreUrl error:").append(e.toString());
                    }
                }
            }
        }
    }
}
