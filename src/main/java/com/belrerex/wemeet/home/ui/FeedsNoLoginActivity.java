/*
 * Home screen shown without a signed-in user. It hosts a FeedsFragment for the discovery feed,
 * offers sign-in through the toolbar navigation icon, and asks for storage write permission on
 * start. Two RxBus subscriptions tie it to session events: a FlagHolder event closes it, and a
 * UserHolder event moves on to another home page. Back must be pressed twice within two seconds to
 * quit, using backPressedOnce and exitHandler as shared state. AppState.isNoLoginHomeShowing is
 * true from onCreate until onDestroy, where both subscriptions are also disposed.
 */
package com.belrerex.wemeet.home.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;

import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.base.BaseActivity;
import com.belrerex.wemeet.basecomm.manager.AppManager;
import com.belrerex.wemeet.basecomm.common.EventTracker;
import com.belrerex.wemeet.basecomm.model.FlagHolder;
import com.belrerex.wemeet.basecomm.model.UserHolder;
import com.belrerex.wemeet.basecomm.util.AppState;
import com.belrerex.wemeet.comm.BaseApplication;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.home.bean.FeedType;
import com.belrerex.wemeet.home.ui.fragment.FeedsFragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class FeedsNoLoginActivity extends BaseActivity {

    private Disposable finishSubscription;
    private Disposable loginSubscription;
    private boolean backPressedOnce = false;
    /**
     * Message code 10 is the only one handled; it clears the back-press flag once the two-second
     * window ends.
     */
    private Handler exitHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                backPressedOnce = false;
            }
        }
    };

    /**
     * Runtime permission checks only exist from API 23; below that the manifest grant applies and
     * nothing is asked. Request code 201 is matched again in onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        201);
            }
        }
    }

    @Override
    protected String getPageName() {
        return "home";
    }

    @Override
    protected int getNavigationIconRes() {
        return R.mipmap.zy_weidenglu_icon;
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 ms sets the flag and queues message 10 for 2000 ms. A second press
        // at 1500 ms finds the flag true and quits. One at 2500 ms finds it cleared and starts the
        // cycle again.
        if (backPressedOnce) {
            finish();
            // Finishes every activity AppManager tracks and releases the application before the
            // default back handling runs.
            AppManager.getInstance().finishAllActivities();
            BaseApplication.getInstance().release();
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            showToast(getString(R.string.back_to_quit));
            exitHandler.sendEmptyMessageDelayed(10, 2000);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeds_nologin);
        AppState.isNoLoginHomeShowing = true;
        setToolbarTitle(getResources().getString(R.string.app_name));
        getToolbarTitleView().setTextColor(ContextCompat.getColor(this, R.color.colorTheme));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the transaction go through even after state was saved, at
        // the cost of the change possibly being lost on restore.
        transaction.replace(R.id.feeds_nologin_container, FeedsFragment.newInstance(FeedType.DISCOVERY.getCode(), false));
        transaction.commitAllowingStateLoss();
        // A logout event (the session dropped) posted anywhere closes this page.
        finishSubscription = RxBus.getInstance().subscribe(FlagHolder.class, new Consumer<FlagHolder>() {
            @Override
            public void accept(FlagHolder event) throws Exception {
                finish();
            }
        });
        // Any UserHolder event opens the HOME_LESS action page. A null event also opens the login
        // screen, and in both cases this page is then closed.
        loginSubscription = RxBus.getInstance().subscribe(UserHolder.class, new Consumer<UserHolder>() {
            @Override
            public void accept(UserHolder loginEvent) throws Exception {
                startActivityForAction("com.belrerex.wemeet.HOME_LESS");
                if (loginEvent == null) {
                    Intent loginIntent = new Intent("com.belrerex.wemeet.user.LOGIN");
                    startActivity(loginIntent);
                }
                closePage();
            }
        });
        requestStoragePermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppState.isNoLoginHomeShowing = false;
        // Disposing here stops the RxBus consumers from calling finish or starting pages on a
        // destroyed activity.
        if (finishSubscription != null && !finishSubscription.isDisposed()) {
            finishSubscription.dispose();
        }
        finishSubscription = null;
        if (loginSubscription != null && !loginSubscription.isDisposed()) {
            loginSubscription.dispose();
        }
        loginSubscription = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar navigation button serves as the sign-in entry, and the tap is tracked under
        // this page's name.
        if (item.getItemId() == android.R.id.home) {
            startLogin("login_home_wifikey");
            EventTracker.trackEvent("login", getPageName(), "login_home_wifikey", null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        switch (requestCode) {
            case 201: {
                // One toast is shown per denied entry, so several denials show several toasts.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        showToast(getString(R.string.permission_storage));
                    }
                }
            }
            break;
        }
    }
}
