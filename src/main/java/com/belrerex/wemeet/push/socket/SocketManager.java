/*
 * Keeps one push socket alive. start fetches a Balance carrying the socket URL and opens a
 * WebSocketConnection to it, while onOpen and onFail move a shared state field between idle,
 * connecting and connected. Failures schedule a timed retry, and connectivity broadcasts and bus
 * events also call start or restart; start returns at once unless the state is idle, so repeated
 * triggers collapse into one attempt. Incoming messages become badge updates or notifications and
 * are stored, and a successful store asks the SyncStarter callback to begin a sync.
 */
package com.belrerex.wemeet.push.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.belrerex.wemeet.basecomm.badge.BadgeManager;
import com.belrerex.wemeet.basecomm.callback.ResponseCallback;
import com.belrerex.wemeet.basecomm.common.DeepLinks;
import com.belrerex.wemeet.basecomm.entity.Message;
import com.belrerex.wemeet.basecomm.model.PlaceholderModel;
import com.belrerex.wemeet.basecomm.notification.NotificationUtils;
import com.belrerex.wemeet.basecomm.utils.AtnUtil;
import com.belrerex.wemeet.basecomm.utils.MessageParser;
import com.belrerex.wemeet.basecomm.utils.NetworkUtils;
import com.belrerex.wemeet.comm.BaseApplication;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.comm.bus.RxBus;
import com.belrerex.wemeet.push.bean.Balance;
import com.belrerex.wemeet.push.domain.BalanceRepository;
import com.belrerex.wemeet.push.domain.MessageStore;
import com.belrerex.wemeet.push.service.SyncListener;
import com.belrerex.wemeet.push.service.SyncStarter;
import com.belrerex.wemeet.push.websocket.WebSocketConnection;
import com.belrerex.wemeet.target.rom.ManufacturerCheck;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class SocketManager implements SocketListener, SyncListener {

    /**
     * Values for state: idle means no attempt is in progress, connecting spans the balance fetch
     * and the socket handshake, and connected is set by onOpen.
     */
    private final int stateIdle = 0;
    private final int stateConnecting = 1;
    private final int stateConnected = 2;
    /**
     * Set from outside; while it is null, stored messages trigger no sync.
     */
    public SyncStarter callback;
    protected OkHttpClient client;
    protected BalanceRepository repository;
    protected MessageStore messageStore;
    private Context context;
    private NetworkReceiver networkReceiver;
    private SocketConnection connection;
    private Disposable reconnectDisposable;
    /**
     * Volatile so writes made on Rx callback threads are seen by start.
     */
    volatile int state;

    public SocketManager(Context context, OkHttpClient client, BalanceRepository repository, MessageStore messageStore) {
        this.context = context;
        this.client = client;
        this.repository = repository;
        this.messageStore = messageStore;
        // Any PlaceholderModel posted on the bus forces a restart of the socket.
        RxBus.getInstance().subscribe(PlaceholderModel.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                restart();
            }
        });
        networkReceiver = new NetworkReceiver();
        networkReceiver.setOwner(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Every connectivity or Wi-Fi state broadcast calls start, which reconnects only when the
        // manager is idle.
        this.context.registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Synchronized so the idle check and the switch to connecting happen as one step; of two
     * racing callers, one gets the attempt and the other returns.
     */
    public final synchronized void start() {
        Logger.info("start mState:" + state);
        if (state != stateIdle) {
            return;
        }
        state = stateConnecting;
        // The URL comes from the fetched balance; the state stays connecting until the connection
        // reports onOpen or onFail.
        repository.fetchBalance(AtnUtil.createSignature())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<Balance>() {
                               @Override
                               public void accept(Balance balance) throws Exception {
                                   com.orhanobut.logger.Logger.d(balance);
                                   String url = balance.getWsUrl();
                                   Logger.info("startReal:" + url);
                                   connection = new WebSocketConnection(client, url, SocketManager.this);
                                   connection.connect();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                com.orhanobut.logger.Logger.d(throwable);
                                state = stateIdle;
                                // The retry delay depends on network type: 10 seconds on Wi-Fi, 30
                                // otherwise.
                                int wifi = NetworkUtils.isWifi(BaseApplication.getInstance()) ? 10 : 30;
                                scheduleReconnect(wifi);
                                Logger.info("start error");
                            }
                        });

    }

    /**
     * Any pending retry timer is disposed first, so at most one is outstanding and a new delay
     * replaces the old one. For example, a 30-second timer followed by a 10-second call fires only
     * once, after 10 seconds.
     */
    public final void scheduleReconnect(int delay) {
        com.orhanobut.logger.Logger.i(" web socket connected failed, rand restart in "
                + delay + " seconds");
        if (reconnectDisposable != null && !reconnectDisposable.isDisposed()) {
            reconnectDisposable.dispose();
            reconnectDisposable = null;
        }
        reconnectDisposable = io.reactivex.Observable.timer(delay, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                               @Override
                               public void accept(Long aLong) throws Exception {
                                   com.orhanobut.logger.Logger.i("reconnect when socket broken down");
                                   // When this runs, start proceeds only if nothing else has moved
                                   // the state off idle in the meantime.
                                   start();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });

    }


    @Override
    public final void onSyncFinished(long syncId) {
        // Removes stored messages up to the sync id that the sync reports as finished.
        messageStore.deleteUpToSyncId(syncId);
    }

    @Override
    public final void onMessage(Message message) {
        Logger.info("onMessage:" + message.toString());
        if (!Message.isChannel(message)) {
            // On Huawei devices a non-channel message loses its notification text here, so it
            // takes the badge-only path below.
            if (ManufacturerCheck.isHuawei()) {
                message.setNotification(null);
            }
        }

        //小红点消息
        if (TextUtils.isEmpty(message.getNotification())) {
            BadgeManager.updateBadge(null);
        } else {
            //通道消息
            if (Message.isChannel(message)) {
                if (message.getSender() == null) {
                    BadgeManager.updateBadge(null);
                } else {
                    String uid = message.getSender().getUid();
                    String defaultDeepLink = DeepLinks.buildChatLink(uid);
                    String us = MessageParser.parseContent(message).getUs();
                    // The content's us field, when non-empty, overrides the default chat deep link
                    // for the sender's uid.
                    String webPage = TextUtils.isEmpty(us) ? defaultDeepLink : us;

                    webPage = MessageParser.buildPushUrl(message,
                            webPage);
                    NotificationUtils.showNotification(
                            message.getNotification(),
                            Uri.parse(webPage), uid, 1, true);
                    // Clearing the text after showing it means the stored copy carries no
                    // notification.
                    message.setNotification(null);
                }
            } else {
                //推送消息
                if (!Message.isPulse(message)) {
                    BadgeManager.updateBadge(null);
                } else {
                    String us = MessageParser.parseContent(message).getUs();
                    String defaultUrl = "wemeet://m.app.example/notify";
                    String url = TextUtils.isEmpty(us) ? defaultUrl : us;
                    url = MessageParser.buildPushUrl(message, url);

                    NotificationUtils.showNotification(message.getNotification(),
                            Uri.parse(url), String.valueOf(message.getMessageType()),
                            2, true);
                    message.setNotification(null);
                }
            }
        }

        Logger.info("saveMessage:" + message.toString());
        messageStore.saveMessage(message, new ResponseCallback<Boolean>() {
            @Override
            public void onRequestStart(Disposable disposable) {

            }

            @Override
            public void onResponse(Boolean aBoolean) {
                Logger.info("onResponse:" + aBoolean);
                // Only a true save result with a callback present starts a sync.
                if (aBoolean) {
                    if (callback != null) {
                        callback.startSync();
                    }
                }
            }

            @Override
            public void onRequestError(String errorMessage) {

            }

            @Override
            public void onFinish() {

            }

        });
    }

    @Override
    public final void onFail(SocketConnection pConnection, String pCause) {
        Logger.debug("onFail:" + pCause);
        // Failures from an older connection are ignored, so a stale socket cannot reset the state
        // or schedule a retry for the current one.
        if (connection == pConnection) {
            connection.close();
            connection = null;
            state = stateIdle;
            int delay = NetworkUtils.isWifi(BaseApplication.getInstance()) ? 10 : 30;
            scheduleReconnect(delay);
        }

    }

    /**
     * Closes any current connection and resets to idle before calling start. If no connection
     * exists yet, for example while the balance fetch is still running in the connecting state,
     * start returns without doing anything.
     */
    public final void restart() {
        Logger.info("restart");
        if (connection != null) {
            connection.close();
            connection = null;
            state = stateIdle;
        }
        start();
    }

    @Override
    public final void onOpen() {
        Logger.info("onOpen");
        state = stateConnected;
    }

    /**
     * Static nested class that holds its owner through a field, so the receiver does not capture
     * SocketManager implicitly; with no owner set, broadcasts are ignored.
     */
    private static final class NetworkReceiver extends BroadcastReceiver {

        protected SocketManager owner;

        public void setOwner(SocketManager pSocketManager) {
            owner = pSocketManager;
        }

        @Override
        public final void onReceive(Context pContext, Intent pIntent) {
            if (owner != null) {
                owner.start();
            }
        }
    }
}
