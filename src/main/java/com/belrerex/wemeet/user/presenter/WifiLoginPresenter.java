/*
 * Turns an SDK login response (WkSDKResp) into an app session. handleLoginResponse routes on the
 * return code: 200 starts login, 1005 reports cancellation, and any other code shows an error.
 * login runs the service call on an IO thread and stores the token and user in SessionManager. It
 * then either asks the view to complete the profile, or persists the user, saves the token,
 * broadcasts a UserHolder on RxBus and reports success. Every view call is guarded by an mView
 * null test, so a detached view is skipped.
 */
package com.belrerex.wemeet.user.presenter;

import com.elbebex.auth.stub.WkSDKResp;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.model.UserHolder;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.throwable.ThrowableConsumer;
import com.belrerex.wemeet.basecomm.utils.AppSettings;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.user.R;
import com.belrerex.wemeet.user.entity.WifiLoginResult;
import com.belrerex.wemeet.user.service.UserService;
import com.belrerex.wemeet.user.ui.view.WifiLoginView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public final class WifiLoginPresenter extends BasePresenter<WifiLoginView> {
    private UserService userService;

    @Inject
    public WifiLoginPresenter(UserService userService) {
        this.userService = userService;
    }

    @Override
    public final void onCreate() {

    }

    public final void handleLoginResponse(WkSDKResp resp) {
        // A null response only shows the generic login-result error, and only while a view is
        // attached.
        if (resp == null) {
            if (mView != null) {
                mView.showError(getContext().getString(R.string.login_result_error));
            }
            return;
        }

        // The SDK's mData is sent as the access id, the current time in milliseconds as a decimal
        // string as the password, and the fixed type "app".
        if (resp.mRetCode == 200) {
            login(resp.mData, String.valueOf(System.currentTimeMillis()), "app");
        } else if (resp.mRetCode == 1005) {
            // This code ends the flow through onLoginCancelled, with no error message shown.
            if (mView != null) {
                mView.onLoginCancelled();
            }
        } else {
            // 登录失败
            if (mView != null) {
                mView.showError(getContext().getString(R.string.wifi_sdk_result_error));
            }
        }
    }

    public final void login(String accessId, String password, String loginType) {
        // Order matters here. subscribeOn moves the request to Schedulers.io, and doOnSubscribe
        // reports the start with the disposable. doOnTerminate and doOnNext sit before observeOn,
        // so onFinish and the session update run on the request's thread, while the filter and
        // subscriber run on the main thread.
        userService.wifiLogin(accessId, password, loginType)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override public final void accept(Disposable disposable) throws Exception {
                        onRequestStart(disposable);
                    }
                })
                .doOnTerminate(new Action() {
                    @Override public final void run() throws Exception {
                        onFinish();
                    }
                })
                .doOnNext(new Consumer<WifiLoginResult>(){
                    @Override public final void accept(WifiLoginResult wifiLoginResult) throws Exception {
                        // The session gets the token and user before the profile check, so a login
                        // routed to profile completion still leaves the session updated.
                        SessionManager.updateSession(wifiLoginResult.getToken(), wifiLoginResult.getUser());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<WifiLoginResult>() {
                    @Override public final boolean test(WifiLoginResult result) throws Exception {
                        User rawUser = result.getUser();
                        // An incomplete profile opens the completion screen with the wifi user and
                        // raw user, and the item is dropped, so the success path below does not
                        // run. A null user passes the filter.
                        if (rawUser != null && !rawUser.isUserCompleted()) {
                            if (mView != null) {
                                mView.showCompleteProfile(result.getWifiUser(), rawUser);
                            }
                            return false;
                        } else {
                            return true;
                        }
                    }
                })
                .flatMap(new Function<WifiLoginResult, Observable<User>>() {
                    @Override public final Observable<User> apply(WifiLoginResult wifiLoginResult) throws Exception {
                        return Observable.just(wifiLoginResult.getUser());
                    }
                })
                .subscribe(
                        new Consumer<User>() {
                            @Override public final void accept(User user) throws Exception {
                                // The user is saved to AppSettings and set as current. The token
                                // is also persisted when the session holds one. The RxBus post
                                // happens before the view learns of success.
                                AppSettings.saveUser(user);
                                SessionManager.setCurrentUser(user);
                                if (SessionManager.getToken() != null) {
                                    AppSettings.saveLoginToken(SessionManager.getToken());
                                }

                                RxBus.getInstance().post(new UserHolder(user));

                                if (mView != null) {
                                    mView.onLoginSuccess();
                                }
                            }
                        },
                        new ThrowableConsumer() {
                            // Errors from anywhere in the chain reach this ThrowableConsumer; its
                            // override shows the message only while a view is attached.
                            @Override public final void showError(String msg) {
                                if (mView != null) {
                                    mView.showError(msg);
                                }
                            }
                        });
    }
}
