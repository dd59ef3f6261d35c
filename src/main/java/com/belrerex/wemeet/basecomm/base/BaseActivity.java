package com.belrerex.wemeet.basecomm.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.MenuItem;
import android.view.View;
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getStatusBarMode() == 4) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (getNavigationMode() == 2) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (!toolbarEnable) {
            super.setContentView(layoutResID);
            return;
        }
        // layout mode 2 lays the toolbar over the content (a transparent bar on a full-screen page)
        super.setContentView(getLayoutMode() == 2 ? R.layout.comm_toolbar_overlay_activity : R.layout.comm_toolbar_activity);
        contentContainer = findViewById(R.id.comm_toolbar_content);
        LayoutInflater.from(this).inflate(layoutResID, contentContainer, true);
        toolbar = findViewById(R.id.comm_toolbar);
        titleView = findViewById(R.id.comm_toolbar_title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        int navigationIcon = getNavigationIconRes();
        if (shouldShowBackNav() && navigationIcon != 0) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(navigationIcon);
        }
        titleView.setText(getTitle());
    }

    /** The toolbar's navigation icon: the close icon when the screen has one, else the back icon. */
    protected int getNavigationIconRes() {
        int close = getCloseIconRes();
        return close != 0 ? close : getBackIconRes();
    }

    protected int getBackIconRes() {
        return R.drawable.comm_back_icon;
    }

    /** 0: the screen closes with the back icon. */
    protected int getCloseIconRes() {
        return 0;
    }

    protected boolean shouldShowBackNav() {
        return true;
    }

    /** 1: the toolbar above the content; 2: the toolbar over the content. */
    protected int getLayoutMode() {
        return 1;
    }

    /** The transition (ActivityTransitions type) the screen leaves with. */
    protected int getPageType() {
        return ActivityTransitions.TYPE_BOTTOM_UP;
    }

    /** 4: full screen, no status bar. */
    protected int getStatusBarMode() {
        return 1;
    }

    /** 2: the system navigation bar is hidden. */
    protected int getNavigationMode() {
        return 1;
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

    /** How this screen sends the user to sign in; screens with a login presenter use that. */
    protected void navigateToLogin(String from) {
        startLogin(from);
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
            navigateToLogin(from);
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
        ActivityTransitions.applyTransition(this, getPageType());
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
        showLoading(null, null, true, false);
    }

    /** A loading dialog that holds the screen until dismissed. */
    public void showBlockingLoading() {
        showLoading(null, null, false, false);
    }

    public void showLoading() {
        showDefaultLoading();
    }

    public void showLoading(String message) {
        showLoading(message, null, false, false);
    }

    /** A cancelable dialog with a progress ring. */
    public void showCancelableLoading(String message) {
        showLoading(message, null, true, true);
    }

    /**
     * Shows the loading dialog with message; withProgress shows a ring that setLoadingProgress
     * fills.
     */
    public void showLoading(String message, DialogInterface.OnCancelListener onCancel, boolean cancelable, boolean withProgress) {
        if (exiting || isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(this, 0, withProgress);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setOnCancelListener(onCancel);
        loadingDialog.show();
        if (message != null) {
            loadingDialog.setMessageText(message);
        }
    }

    public void showProgressDialog(String message, DialogInterface.OnCancelListener onCancel, boolean cancelable, boolean withProgress) {
        showLoading(message, onCancel, cancelable, withProgress);
    }

    public void setLoadingProgress(int progress) {
        if (loadingDialog != null) {
            loadingDialog.setRingProgress(progress);
        }
    }

    public void updateProgressDialog(int progress) {
        setLoadingProgress(progress);
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void dismissProgressDialog() {
        dismissLoading();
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
