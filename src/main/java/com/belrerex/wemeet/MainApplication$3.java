/*
 * Maps the client settings fetched at startup to a Boolean. When the settings contain a logging
 * config, it stamps the config with the installed app's version code and stores it as JSON under
 * "logging_setting" in the "app_session" preferences. MainApplication.onCreate reads that key back
 * on the next launch to configure analytics, so a fetched config takes effect only then.
 */
package com.belrerex.wemeet;

import android.content.SharedPreferences;

import com.belrerex.wemeet.basecomm.analytics.WemeetAnalyticsConfigs;
import com.belrerex.wemeet.basecomm.entity.ClientSettings;
import com.belrerex.wemeet.comm.BaseApplication;
import com.belrerex.wemeet.comm.DeviceInfo;
import com.belrerex.wemeet.comm.json.JSONFormatException;
import com.belrerex.wemeet.comm.json.JsonUtils;

import io.reactivex.functions.Function;

final class MainApplication$3 implements Function<Object, Object> {

    final MainApplication mainApplication;

    MainApplication$3(MainApplication mainapplication) {
        mainApplication = mainapplication;
    }

    @Override
    public final Object apply(Object obj)
            throws Exception {
        // The cast fails with ClassCastException if the stream emits anything other than
        // ClientSettings. A null item yields false.
        obj = (ClientSettings) obj;
        if (obj != null) {
            obj = ((ClientSettings) (obj)).getLoggings();
            if (obj != null) {
                ((WemeetAnalyticsConfigs) (obj)).setVersion(DeviceInfo.getVersionCode(mainApplication.getApplicationContext()));
                if (BaseApplication.getInstance() != null) {
                    String s;
                    if (obj != null) {
                        try {
                            // If serialization fails, s becomes null and null is written. This
                            // replaces any previously stored config.
                            s = JsonUtils.toJson((WemeetAnalyticsConfigs) obj);
                        } catch (JSONFormatException jsonformatexception) {
                            jsonformatexception.printStackTrace();
                            s = null;
                        }
                    } else {
                        s = null;
                    }
                    if (BaseApplication.getInstance() != null) {
                        android.content.SharedPreferences sharedpreferences = BaseApplication.getInstance().getSharedPreferences("app_session", 0);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // apply() writes asynchronously. The in-memory value changes at once, but
                        // the disk write may finish later.
                        editor.putString("logging_setting", s);
                        editor.apply();
                    }
                }
                // True means a logging config was present. This holds even when
                // BaseApplication.getInstance() was null and nothing was stored.
                return Boolean.valueOf(true);
            }
        }
        return Boolean.valueOf(false);
    }
}
