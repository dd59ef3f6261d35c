/*
 * Has no layout. onCreate decodes the SDK response from the launching intent and hands it to
 * WifiLoginPresenter, then waits for a view callback. Cancellation, error and success each finish
 * the activity. showCompleteProfile starts the completion screen with the user and the Wi-Fi user
 * as extras, and the screen's result code is passed on when it returns.
 */
package com.belrerex.wemeet.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.elbebex.auth.stub.WkSDKResp;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.user.di.component.UserActivitySubcomponent;
import com.belrerex.wemeet.user.entity.WifiUser;
import com.belrerex.wemeet.user.presenter.WifiLoginPresenter;
import com.belrerex.wemeet.user.ui.view.WifiLoginView;

import javax.inject.Inject;

/**
 * Receives the Wi-Fi-key SDK's login result and turns it into a session through
 * WifiLoginPresenter; an incomplete profile goes on to the completion screen first.
 */
public class SdkLoginActivity extends UserInjectableActivity implements WifiLoginView {
    /**
     * This request code lets onActivityResult pick out the completion screen's answer from any
     * other result.
     */
    private static final int REQUEST_COMPLETE = 3001;

    @Inject
    WifiLoginPresenter wifiLoginPresenter;

    @Override
    protected void injectComponent(UserActivitySubcomponent component) {
        component.injectUserActivity(this);
        wifiLoginPresenter.attachView(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wifiLoginPresenter.handleLoginResponse(WkSDKResp.decode(getIntent()));
    }

    @Override
    public void showError(String errorMessage) {
        // Shows the message and finishes without setting a result, so the caller receives the
        // Android default, RESULT_CANCELED.
        showInfo(errorMessage);
        finish();
    }

    @Override
    public void onLoginCancelled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void showCompleteProfile(WifiUser wifiUser, User user) {
        Intent intent = new Intent("com.belrerex.wemeet.user.Complete");
        intent.setPackage(getPackageName());
        intent.putExtra("user", user);
        // WifiUser travels as a Parcelable extra, so the receiving screen rebuilds it through
        // WifiUser's parcel order.
        intent.putExtra("wifi_user", wifiUser);
        intent.putExtra("launch_from", "from_wifisdk_result");
        startActivityForResult(intent, REQUEST_COMPLETE);
    }

    @Override
    public void onLoginSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COMPLETE) {
            // Passes the completion screen's code on unchanged; RESULT_OK there becomes RESULT_OK
            // for whatever started this activity.
            setResult(resultCode);
            finish();
        }
    }
}
