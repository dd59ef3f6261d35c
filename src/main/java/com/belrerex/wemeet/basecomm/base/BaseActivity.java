package com.belrerex.wemeet.basecomm.base;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrerex.wemeet.basecomm.R;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.ui.ActivityTransitions;
import com.belrerex.wemeet.basecomm.ui.widget.LoadingDialog;
import com.belrerex.wemeet.comm.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's screens: the toolbar its layout sits under (unless toolbarEnable is cleared
 * before setContentView), opening screens by their action inside this app with the transition
 * that action is given, the loading dialog, and the subscriptions that end with the screen.
 */
public class BaseActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    protected TextView titleView;
    protected ViewGroup contentContainer;
    protected boolean toolbarEnable = true;
    protected LoadingDialog loadingDialog;
    protected boolean exiting;
    private CompositeDisposable disposables;

    @Override
    public void setContentView(int layoutResID) {
        if (!toolbarEnable) {
            super.setContentView(layoutResID);
            return;
        }
        super.setContentView(R.layout.comm_toolbar_activity);
        contentContainer = (ViewGroup) findViewById(R.id.comm_toolbar_content);
        LayoutInflater.from(this).inflate(layoutResID, contentContainer, true);
        toolbar = (Toolbar) findViewById(R.id.comm_toolbar);
        titleView = (TextView) findViewById(R.id.comm_toolbar_title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        int navigationIcon = getNavigationIconRes();
        if (navigationIcon != 0) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(navigationIcon);
        }
        titleView.setText(getTitle());
    }

    /** The toolbar's navigation icon; 0 shows none. */
    protected int getNavigationIconRes() {
        return R.drawable.comm_back_icon;
    }

    /** The name this screen is tracked under. */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setToolbarTitle(String title) {
        setTitleText(title);
    }

    public TextView getToolbarTitleView() {
        return titleView;
    }

    public void setToolbarBackground(Drawable background) {
        toolbar.setBackground(background);
    }

    /** Toolbar background alpha, 0..255. */
    public void setToolbarAlpha(int alpha) {
        if (toolbar.getBackground() != null) {
            toolbar.getBackground().mutate().setAlpha(alpha);
        }
    }

    /** Title alpha, 0..255. */
    public void setTitleAlpha(int alpha) {
        titleView.setAlpha(alpha / 255f);
    }

    public void startActivityByAction(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        startActivity(intent);
    }

    public void startActivityForAction(String action) {
        startActivityByAction(action);
    }

    public void openPage(String action) {
        startActivityByAction(action);
    }

    public void closePage() {
        finish();
    }

    /** Opens the login screen; from names where it was asked for. */
    public void startLogin(String from) {
        Intent intent = new Intent("com.belrerex.wemeet.user.LOGIN");
        intent.setPackage(getPackageName());
        intent.putExtra("from", from);
        startActivity(intent);
    }

    /** True (and the login screen opens) when no one is signed in. */
    public boolean checkLogin(String from) {
        if (SessionManager.getCurrentUser() == null) {
            startLogin(from);
            return true;
        }
        return false;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        ActivityTransitions.applyTransitionForIntent(this, intent);
    }

    @Override
    public void finish() {
        exiting = true;
        super.finish();
        ActivityTransitions.applyTransition(this, ActivityTransitions.TYPE_RIGHT_OUT);
    }

    /** Finishes without the closing transition. */
    public final void finishSuper() {
        exiting = true;
        super.finish();
    }

    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void showToast(String message) {
        ToastUtils.show(message);
    }

    /** A loading dialog the user may cancel. */
    public void showDefaultLoading() {
        showLoadingDialog(true);
    }

    /** A loading dialog that holds the screen until dismissed. */
    public void showBlockingLoading() {
        showLoadingDialog(false);
    }

    private void showLoadingDialog(boolean cancelable) {
        if (exiting || isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, 0, false);
        }
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
    }
}
