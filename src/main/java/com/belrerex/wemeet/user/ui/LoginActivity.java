/*
 * Shows one login button and closes itself as soon as a UserHolder is published on the RxBus. A
 * tap checks whether the package in WK_APP_PACKAGE is installed, then asks LoginPresenter either
 * to start the login or to show the not-installed page. The activity does not read a login answer
 * itself; it waits for the UserHolder event, then sets RESULT_OK and finishes. The subscription is
 * kept so onDestroy can dispose of it.
 */
package com.belrerex.wemeet.user.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.elbebex.auth.utils.AppInstallChecker;
import com.belrerex.wemeet.basecomm.model.UserHolder;
import com.belrerex.wemeet.basecomm.mvp.BaseView;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.user.R;
import com.belrerex.wemeet.user.di.component.UserActivitySubcomponent;
import com.belrerex.wemeet.user.presenter.LoginPresenter;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Login screen (action com.belrerex.wemeet.user.LOGIN): signs in through the Wi-Fi-key app, or
 * opens the not-installed page when that app is absent. Closes once a user is logged in.
 */
public class LoginActivity extends UserInjectableActivity implements BaseView {
    /**
     * The package checked before a login attempt; whether it is installed decides which presenter
     * call a tap makes.
     */
    static final String WK_APP_PACKAGE = "com.snda.wifilocating";

    @Inject
    LoginPresenter loginPresenter;
    private Disposable loginSubscription;

    @Override
    protected void injectComponent(UserActivitySubcomponent component) {
        component.injectLogin(this);
        loginPresenter.attachView(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitleText(getString(R.string.title_login));
        findViewById(R.id.login_wifi_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppInstallChecker.isInstalled(LoginActivity.this, WK_APP_PACKAGE)) {
                    loginPresenter.login();
                } else {
                    loginPresenter.openNotInstalledPage();
                }
            }
        });
        // Any UserHolder event ends this screen, whichever path produced it. The consumer runs on
        // the main thread, where setResult and finish are called.
        loginSubscription = RxBus.getInstance().subscribe(UserHolder.class, new Consumer<UserHolder>() {
            @Override
            public void accept(UserHolder holder) throws Exception {
                setResult(RESULT_OK);
                finish();
            }
        }, AndroidSchedulers.mainThread());
    }

    @Override
    public void onDestroy() {
        // The check covers a subscription that was never assigned. Disposing stops the bus from
        // calling finish on a destroyed activity.
        if (loginSubscription != null) {
            loginSubscription.dispose();
        }
        super.onDestroy();
    }
}
