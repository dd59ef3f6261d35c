/*
 * Sends a login or pay request to the target app, and falls back to a web page or to downloading
 * and installing that app. sendReq stores the request in mReq, which every later step reads. It
 * then hands the request to the app, opens the web flow for login, or enters the download path for
 * pay. The download path asks the system download manager for status using an ID kept in shared
 * preferences, shows a prompt dialog and enqueues the APK. It registers the shared receiver so
 * that a completion broadcast leads to installDownloadedApk. The same receiver also carries pay
 * results from the app, and onRelease unregisters it.
 */
package com.elbebex.auth.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.elbebex.auth.assit.ResourceLookup;
import com.elbebex.auth.callback.AuthCallback;
import com.elbebex.auth.openapi.IWkAPI;
import com.elbebex.auth.openapi.WkSDKParams;
import com.elbebex.auth.stub.WkSDKReq;
import com.elbebex.auth.utils.ActivityLauncher;
import com.elbebex.auth.utils.AppInstallChecker;
import com.wifi.openapi.common.log.WkLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 授权API实现类
 */
public final class WkAuthApiImpl implements IWkAPI {
    /**
     * Host activity used as the Context for every package query, dialog, receiver registration and
     * download call.
     */
    Activity activity = null;
    /**
     * Last request given to sendReq; it is null until then, and the helpers that build params or
     * read mWhat dereference it, so sendReq must come first.
     */
    WkSDKParams mReq = null;
    // 下载完成及支付结果广播
    private BroadcastReceiver downloadReceiver = new AuthDownloadReceiver(this);

    /**
     * Receives result codes from this class and from the receiver, such as 1006 when the APK
     * download fails.
     */
    AuthCallback callback = new AuthResultCallback(this);

    WkAuthApiImpl(Activity activity) {
        this.activity = activity;
    }

    /**
     * build json params
     */
    static String buildParamsJson(WkSDKParams request) {
        // Stays empty if anything inside the try throws, including a null request, so callers get
        // an empty string rather than an exception.
        String result = "";
        try {
            JSONObject js = new JSONObject();
            // Pay requests serialize the order and merchant fields; every other kind, such as
            // login, serializes only scope, app name and icon.
            if ("pay".equals(request.mWhat)) {
                js.put("appName", request.mAppName);
                js.put("openId", request.mOpenId);
                js.put("sign", request.mSign);
                js.put("goodsName", request.mGoodsName);
                js.put("orderAmount", request.mOrderAmount);
                js.put("merchantNo", request.mMerchantNo);
                js.put("merchantOrderNo", request.mMerchantOrderNo);
                js.put("notifyUrl", request.mNotifyUrl);
                js.put("ext", request.mExt);
            } else {
                js.put("scope", request.mScope);
                js.put("appName", request.mAppName);
                js.put("appIcon", request.mAppIcon);
            }

            result = js.toString();
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void onRelease() {
        try {
            // Android throws when a receiver was never registered, so the call is wrapped and the
            // error only logged.
            activity.unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
            WkLog.e(e);
        }
    }

    /**
     * 判断目标应用是否已安装
     */
    @Override
    public boolean isWkAppInstalled() {
        return AppInstallChecker.isInstalled(activity, "com.snda.wifilocating");
    }

    @Override
    public boolean isWkAppSupportAPI() {
        PackageManager pm = activity.getPackageManager();
        Intent intent = new Intent();
        // An empty resolve list for the app's pay activity means the installed app lacks the pay
        // API and is treated as a low version.
        intent.setComponent(new ComponentName("com.snda.wifilocating",
                "com.wifipay.sdk.app.WifiPayActivity"));
        List<ResolveInfo> plists = pm.queryIntentActivities(intent,
                PackageManager.GET_INTENT_FILTERS);

        return plists.size() > 0;
    }

    @Override
    public void sendReq(WkSDKParams req) {
        // Stored first because every later helper, and the receiver, read the request from mReq.
        this.mReq = req;
        String params = buildParamsJson(this.mReq);
        WkLog.d("sendReq  " + params);
        // Pay needs the app with the pay activity and otherwise enters the download flow; login
        // instead falls back to the web flow.
        if ("pay".equals(this.mReq.mWhat)) {
            WkLog.d("send req what is pay");
            AuthStats.onEvent(AuthStats.EVENT_PAY_REQUEST, AuthStats.buildParams("param", params));
            if (!isWkAppInstalled()) {
                WkLog.d("wk is not installed");
                AuthStats.onEvent(AuthStats.EVENT_PAY_NOT_INSTALLED, AuthStats.buildParams("param", params));
                handleDownloadState();
            } else if (!isWkAppSupportAPI()) {
                WkLog.d("wk is low version");
                AuthStats.onEvent(AuthStats.EVENT_PAY_LOW_VERSION, AuthStats.buildParams("param", params));
                handleDownloadState();
            } else {
                WkLog.d("wk is valid");
                AuthStats.onEvent(AuthStats.EVENT_PAY_APP_VALID, AuthStats.buildParams("param", params));
                sendViaWkApp();
            }
        } else {
            AuthStats.onEvent(AuthStats.EVENT_LOGIN_REQUEST);
            if (!isWkAppInstalled()) {
                AuthStats.onEvent(AuthStats.EVENT_LOGIN_NOT_INSTALLED);
                startH5Auth();
            } else {
                // Login probes a separate auth activity inside the app, so an installed app
                // without it still goes to the web flow.
                PackageManager pm = activity.getPackageManager();
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.snda.wifilocating",
                        "com.elbebex.auth.ui.AuthActivity"));
                List<ResolveInfo> plists = pm.queryIntentActivities(intent,
                        PackageManager.GET_INTENT_FILTERS);
                if (plists.size() <= 0) {
                    AuthStats.onEvent(AuthStats.EVENT_LOGIN_LOW_VERSION);
                    startH5Auth();
                } else {
                    AuthStats.onEvent(AuthStats.EVENT_LOGIN_APP_VALID);
                    sendViaWkApp();
                }
            }
        }
    }

    /**
     * 启动H5授权
     */
    private void startH5Auth() {
        // Writes the JSON into mParams and passes it as the param extra, together with the kind,
        // app ID and package name.
        mReq.mParams = buildParamsJson(this.mReq);
        Intent intent = new Intent(activity, H5AuthActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("what", mReq.mWhat);
        intent.putExtra("appid", mReq.mAppId);
        intent.putExtra("pkg", mReq.mPackageName);
        intent.putExtra("param", mReq.mParams);
        ActivityLauncher.startActivity(activity, intent);
    }

    private void sendViaWkApp() {
        // Only pay listens for the result broadcast that the receiver turns into callback codes,
        // and it registers before sending so that the reply can be caught.
        if ("pay".equals(this.mReq.mWhat)) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("wifi.intent.action.AUTHSDK_MESSAGE");
            WkLog.d("registerReceiver here");
            activity.registerReceiver(downloadReceiver, filter);
        }
        // mParams must be filled before sendChina, which receives the whole request object.
        mReq.mParams = buildParamsJson(this.mReq);
        WkSDKReq.sendChina(activity, this.mReq);
    }

    private void handleDownloadState() {
        // A status of -1 means no row was found for the stored ID; it falls into the final branch
        // and shows the download prompt.
        int downloadState = queryDownloadStatus();
        WkLog.d("query download state is " + downloadState);
        if (downloadState == DownloadManager.STATUS_SUCCESSFUL) {
            WkLog.d("download success");
            HashMap<String, String> map = AuthStats.buildParams("param",
                    buildParamsJson(this.mReq));
            AuthStats.onEvent(AuthStats.EVENT_DOWNLOAD_SUCCESS, map);
            // A download that already finished is installed directly rather than fetched again.
            installDownloadedApk();

        } else if (downloadState == DownloadManager.STATUS_PENDING
                || downloadState == DownloadManager.STATUS_RUNNING
                || downloadState == DownloadManager.STATUS_PAUSED) {
            WkLog.d("download is pending");
            HashMap<String, String> map = AuthStats.buildParams("param",
                    buildParamsJson(this.mReq));
            AuthStats.onEvent(AuthStats.EVENT_DOWNLOAD_PENDING, map);

            // Registers for completion so that the receiver installs the APK once the running
            // download ends, then tells the user it is still downloading.
            IntentFilter filter = new IntentFilter();
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            activity.registerReceiver(downloadReceiver, filter);

            int resid = ResourceLookup.getId(activity, "string",
                    "auth_file_downloading");
            ActivityLauncher.showMessage(activity, activity.getString(resid));
        } else if (downloadState == DownloadManager.STATUS_FAILED) {
            WkLog.d("download failed");
            HashMap<String, String> map = AuthStats.buildParams("param",
                    buildParamsJson(this.mReq));
            AuthStats.onEvent(AuthStats.EVENT_DOWNLOAD_FAILED, map);
            // A failed download reports 1006 to the callback and does not retry.
            callback.onResult(1006, null);
        } else {
            WkLog.d("download init");
            HashMap<String, String> map = AuthStats.buildParams("param",
                    buildParamsJson(this.mReq));
            AuthStats.onEvent(AuthStats.EVENT_DOWNLOAD_INIT, map);
            // Both start at -1, and every path through the branches below assigns them before the
            // dialog reads them.
            int msgs = -1;
            int title = ResourceLookup.getId(activity, "string",
                    "auth_alert_title");
            int posbtn = -1;

            // Login and pay use different message and button strings, and each picks its message
            // by whether the app is installed but too old or missing.
            if ("login".equals(this.mReq.mWhat)) {
                if (!isWkAppInstalled()) {
                    msgs = ResourceLookup.getId(this.activity, "string",
                            "auth_alert_uninstalled");
                    posbtn = ResourceLookup.getId(this.activity, "string",
                            "auth_pay_posbtn");
                } else {
                    msgs = ResourceLookup.getId(this.activity, "string",
                            "auth_alert_msgs");
                    posbtn = ResourceLookup.getId(this.activity, "string",
                            "auth_alert_posbtn");
                }
            } else {
                posbtn = ResourceLookup.getId(this.activity, "string",
                        "auth_pay_posbtn");
                if (isWkAppInstalled()) {
                    msgs = ResourceLookup.getId(this.activity, "string",
                            "auth_pay_installed");
                } else {
                    msgs = ResourceLookup.getId(this.activity, "string",
                            "auth_pay_uninstalled");
                }

            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(title));
            builder.setMessage(activity.getString(msgs));

            // set ok
            builder.setPositiveButton(activity.getString(posbtn),
                    new StartDownloadListener(this));
            builder.setOnCancelListener(new DialogCancelListener(this));
            builder.show();
        }
    }

    /**
     * 显示下载网络提示对话框
     */
    static void showNetworkDialog(WkAuthApiImpl api) {
        // Warns before downloading over the current network. The continue label sits on the
        // negative button and the cancel label on the positive one, so the listeners follow the
        // labels, not the button roles.
        int title = ResourceLookup.getId(api.activity, "string",
                "auth_alert_title");
        int msg = ResourceLookup.getId(api.activity, "string",
                "auth_download_network");
        int continueBtn = ResourceLookup.getId(api.activity, "string",
                "auth_ssl_continue");
        int cancelBtn = ResourceLookup.getId(api.activity, "string",
                "auth_ssl_cancel");
        AlertDialog.Builder builder = new AlertDialog.Builder(api.activity);
        builder.setTitle(api.activity.getString(title));
        builder.setMessage(api.activity.getString(msg));
        builder.setNegativeButton(api.activity.getString(continueBtn),
                new ContinueDownloadListener(api));
        builder.setPositiveButton(api.activity.getString(cancelBtn),
                new CancelDownloadListener(api));
        builder.show();
    }

    final void startDownload() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registers for completion before enqueueing, so the broadcast for this download reaches
        // the receiver.
        activity.registerReceiver(downloadReceiver, filter);

        int resid = ResourceLookup.getId(activity, "string",
                "auth_download_running");
        ActivityLauncher.showMessage(activity, activity.getString(resid));
        Context context = activity;
        // Used only when the string resource lookup below throws.
        String url = "http://static.example/apk/client-release.apk";
        try {
            try {
                url = context.getString(ResourceLookup.getId(context, "string",
                        "auth_download_url"));
            } catch (Exception e) {
            }
            DownloadManager dm = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(url));
            try {
                // Falls back to the public Downloads folder if the app-specific external directory
                // cannot be used.
                request.setDestinationInExternalFilesDir(context,
                        Environment.DIRECTORY_DOWNLOADS, "WiFiMasterKey.apk");
            } catch (Exception e) {
                request.setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS, "WiFiMasterKey.apk");
            }

            request.setMimeType("application/vnd.android.package-archive");
            WkLog.d("start enqueue");
            long enqID = dm.enqueue(request);
            SharedPreferences sp = context.getSharedPreferences(
                    "wk_sdk_download", 0);
            // Saving the ID links later status queries, installation and the receiver to this
            // download; commit writes it synchronously.
            sp.edit().putLong("auth_download", enqID).commit();
        } catch (Throwable e) {
            WkLog.e("start download failed" + e.getMessage());
            int msgId = ResourceLookup.getId(context, "string",
                    "auth_download_fail");
            if (msgId != 0) {
                ActivityLauncher.showMessage(context, context.getString(msgId));
            }
            AuthStats.onEvent(AuthStats.EVENT_DOWNLOAD_START_FAILED);
        }
    }

    /**
     * 查询下载状态
     */
    final synchronized int queryDownloadStatus() {
        // Stays -1 when the cursor is null or has no row for the stored ID, for example when
        // nothing was enqueued yet.
        int status = -1;
        DownloadManager dm = (DownloadManager) activity
                .getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(getDownloadId(activity));
        Cursor c = dm.query(query);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    status = c.getInt(c
                            .getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                // Closed in finally, so an exception from the status column lookup does not leak
                // the cursor.
                c.close();
            }
        }
        return status;
    }

    /**
     * 安装下载的APK文件
     */
    final void installDownloadedApk() {
        try {
            DownloadManager download = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            try {
                // Opening and at once closing the descriptor only checks that the downloaded file
                // still exists.
                ParcelFileDescriptor fd = download.openDownloadedFile(getDownloadId(activity));
                try {
                    fd.close();
                } catch (IOException e) {
                }
            } catch (FileNotFoundException ex) {
                // When the file is gone, the stale record is removed and a fresh download is
                // started; installation then waits for that download's completion broadcast.
                WkLog.d("file not found reload");
                int msgId = ResourceLookup.getId(activity, "string", "auth_file_notexist");
                ActivityLauncher.showMessage(activity, activity.getString(msgId));
                download.remove(getDownloadId(activity));
                startDownload();
                return;
            }

            WkLog.d("start install osversion " + Build.VERSION.SDK_INT);
            HashMap<String, String> map = AuthStats.buildParams("param", buildParamsJson(mReq));
            AuthStats.onEvent(AuthStats.EVENT_INSTALL_START, map);
            Uri downloadedUri;
            // Below API 24 a file URI built from the download's local path is used; from 24 on,
            // the download manager's content URI is used, since Android rejects file URIs shared
            // with other apps there.
            if (Build.VERSION.SDK_INT < 24) {
                File downloadedFile = null;
                DownloadManager dm = (DownloadManager) activity
                        .getSystemService(Context.DOWNLOAD_SERVICE);
                long downloadId = getDownloadId(activity);
                if (downloadId != -1) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    // Filtering on successful status as well means an unfinished download yields
                    // no row and leaves downloadedFile null.
                    query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
                    Cursor c = dm.query(query);
                    if (c != null) {
                        if (c.moveToFirst()) {
                            String fileUri = c.getString(c
                                    .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            if (!TextUtils.isEmpty(fileUri)) {
                                downloadedFile = new File(Uri.parse(fileUri)
                                        .getPath());
                            }
                        }
                        c.close();
                    }
                }
                // Without a local file the method returns with no message, event or callback.
                if (downloadedFile == null) {
                    return;
                }
                downloadedUri = Uri.fromFile(downloadedFile);
            } else {
                downloadedUri = download.getUriForDownloadedFile(getDownloadId(activity));
            }
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(downloadedUri,
                    "application/vnd.android.package-archive");
            // The read grant lets the installer open the content URI.
            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityLauncher.startActivity(activity, install);
        } catch (Exception e) {
            int msgId = ResourceLookup.getId(activity, "string", "auth_install_fail");
            WkLog.d("start install failed " + e.getMessage() + e.getStackTrace()
                    + "show msg " + msgId);
            if (msgId != 0) {
                ActivityLauncher.showMessage(activity, activity.getString(msgId));
            }
            HashMap<String, String> map = AuthStats.buildParams("param", buildParamsJson(mReq));
            AuthStats.onEvent(AuthStats.EVENT_INSTALL_FAILED, map);
        }
    }

    static long getDownloadId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("wk_sdk_download", 0);
        // Returns 0 when no download was ever saved, because 0 is the default for the missing
        // preference.
        long downloadId = sp.getLong("auth_download", 0);
        return downloadId;
    }
}
