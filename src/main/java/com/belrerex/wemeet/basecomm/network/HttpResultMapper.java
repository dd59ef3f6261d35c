/*
 * Unwraps a server envelope: a meta code of 200 yields the data payload, and any other code is
 * logged and turned into an ApiException, with extra side effects for some codes. RequestExecutor
 * applies it as a map step before switching to the main thread. The checks and side effects
 * therefore run on the request's background thread, and the thrown exception goes to the chain's
 * error consumer.
 */
package com.belrerex.wemeet.basecomm.network;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.basecomm.R;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.model.FlagHolder;
import com.belrerex.wemeet.basecomm.throwable.ApiException;
import com.belrerex.wemeet.basecomm.utils.AppSettings;
import com.belrerex.wemeet.comm.BaseApplication;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.comm.bus.RxBus;

import io.reactivex.functions.Function;

public class HttpResultMapper<T> implements Function<HttpResult<T>, T> {
    private static final String TAG = "c";

    private static Object checkResult(HttpResult result){
        int code = result.getMeta().getCode();
        if (200 != code) {
            Logger.debug(result.toString());
            // 401 means the session is gone. The saved user and token and the in-memory session
            // are cleared, and a false FlagHolder is posted on RxBus before the localized error is
            // thrown.
            if (401 == code) {
                AppSettings.saveUser((User) null);
                AppSettings.saveLoginToken((String) null);
                SessionManager.updateSession(null, null);
                RxBus.getInstance().post(new FlagHolder(false));
                throw new ApiException(BaseApplication.getInstance().getString(R.string.http_session_invalid));
            }
            if (403 == code) {
                if (result.getRawData() != null) {
                    JSONObject object = JSON.parseObject(result.getRawData());
                    // Only a raw JSON body whose "cmd:show" value is "user_profile" starts the
                    // activity for this action, passing the current user; the server message is
                    // thrown either way.
                    if (object != null && object.containsKey("cmd:show") && "user_profile".equals(object.getString("cmd:show"))) {
                        Intent intent = new Intent("com.belrerex.wemeet.user.Complete");
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // the application context rather than from an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("user", SessionManager.getCurrentUser());
                        BaseApplication.getInstance().startActivity(intent);
                    }
                }
                throw new ApiException(result.getMeta().getMessage());
            } else
            if (1002 == code) {
                throw new ApiException(BaseApplication.getInstance().getString(R.string.http_app_upgrade));
            } else
            if (500 == code) {
                throw new ApiException(BaseApplication.getInstance().getString(R.string.http_server_error));
            } else
            if (502 == code) {
                throw new ApiException(BaseApplication.getInstance().getString(R.string.http_server_maintenance));
            }else {
                throw new ApiException(result.getMeta().getMessage());
            }
        }

        return result.getData();

    }

    @Override
    public T apply(HttpResult<T> result) throws Exception {
        return (T)checkResult(result);
    }
}
