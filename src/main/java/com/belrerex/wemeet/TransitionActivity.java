/*
 * Requests phone-state and storage permissions on launch. Once the request stream emits, it reads
 * the device identifier if phone-state access is granted. If storage access was newly granted, it
 * points analytics logging at the log directory. It then opens the home screen by action and
 * closes itself.
 */
package com.belrerex.wemeet;

import android.Manifest;
import android.os.Bundle;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belrerex.wemeet.analytics.AnalyticsManager;
import com.belrerex.wemeet.basecomm.base.BaseActivity;
import com.belrerex.wemeet.basecomm.utils.FileUtils;
import com.belrerex.wemeet.comm.DeviceInfo;

import io.reactivex.functions.Consumer;

public class TransitionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transition);

        final RxPermissions permissions = new RxPermissions(this);
        // Storage access is checked before the request, so the callback can tell a fresh grant
        // from one already held; only a fresh grant calls setLogDirectory.
        final boolean hasStorage = permissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        //权限申请完成后，
                        //判断是否有 READ_PHONE_STATE 权限
                        if (permissions.isGranted(Manifest.permission.READ_PHONE_STATE)) {
                            DeviceInfo.readImei(getApplicationContext());
                        }
                        if (!hasStorage) {
                            //判断是否有 WRITE_EXTERNAL_STORAGE 权限
                            if (permissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                AnalyticsManager.setLogDirectory(FileUtils.getLogDir());
                            }
                        }
                        // Runs whatever the request outcome, so refusing either permission still
                        // leads to the home screen, just without the device read or log-directory
                        // change.
                        startActivityByAction("com.belrerex.wemeet.HOME");
                        finish();
                    }
                });
    }

}
