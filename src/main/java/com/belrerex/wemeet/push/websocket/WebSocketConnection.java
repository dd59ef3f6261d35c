/*
 * OkHttp WebSocket listener that implements SocketConnection. connect opens the socket with
 * user-agent and token headers, and onOpen stores the socket and notifies the listener. Each
 * binary frame is MessagePack-decoded into a JSON array of Message objects, and messages for other
 * users are filtered out. The rest are acknowledged with a MessagePack receipt on the same socket
 * and then passed one by one to listener.onMessage. A normal close and a failure both reach the
 * listener through onFail.
 */
package com.belrerex.wemeet.push.websocket;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.belrerex.wemeet.basecomm.entity.Message;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.push.socket.SocketConnection;
import com.belrerex.wemeet.push.socket.SocketListener;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.Value;

/**
 * 表示一个 WebSocket 连接
 */
public final class WebSocketConnection extends WebSocketListener implements SocketConnection {
  private OkHttpClient client;
  private SocketListener listener;
  private WebSocket socket;
  /**
   * Overwritten by the constructor's pushUrl.
   */
  private String url = "ws://echo.websocket.org";

  public WebSocketConnection(OkHttpClient client, String pushUrl, SocketListener listener) {
    this.client = client;
    url = pushUrl;
    this.listener = listener;
  }

  private static void log(Object obj) {
    com.orhanobut.logger.Logger.t("WebSocketConnection").d(obj);
  }

  @Override public final void connect() {
    // The Token header falls back to an empty string when the session has no token.
    Request request = new Request.Builder().url(this.url)
        .header("User-Agent", SessionManager.getUserAgent())
        .header("Token", SessionManager.getToken() == null ? "" : SessionManager.getToken())
        .build();
    // This object is registered as its own listener, so the callbacks below serve this connection.
    client.newWebSocket(request, this);
  }

  @Override public final void close() {
    if (client != null) {
      // Dispatcher.cancelAll cancels every queued and running call on this client, not only this
      // socket.
      client.dispatcher().cancelAll();
    }
    if (socket != null) {
      // socket is set only in onOpen, so a connection that never opened sends no close frame; 1000
      // is the WebSocket normal-closure code.
      socket.close(1000, "Goodbye, chat server!");
    }
  }

  @Override public final void onClosed(WebSocket webSocket, int code, String reason) {
    log("onClose code = " + code + "reason = " + reason);
    if (listener != null) {
      // Even a normal close is reported through onFail, carrying the peer's reason.
      listener.onFail(this, reason);
    }
  }

  @Override public final void onClosing(WebSocket webSocket, int code, String reason) {
    // Replies to the peer's close frame so that the closing handshake completes.
    webSocket.close(1000, null);
    com.orhanobut.logger.Logger.t("WebSocketConnection").d("onClosing code = " + code + "reason = %s", reason);
  }

  @Override public final void onFailure(WebSocket webSocket, Throwable throwable, Response response1) {
    log("onFailure() throwable = "+ throwable+" response = "+response1);
    throwable.printStackTrace();

    if(listener!=null){
      // When the handshake got an HTTP response, its status message is reported; otherwise the
      // throwable's message is, which may be null.
      if (response1!=null) {
        response1.code();
        listener.onFail(this,response1.message());
      } else {
        listener.onFail(this,throwable.getMessage());
      }
    }
  }

  @Override public final void onMessage(final WebSocket webSocket, ByteString byteString) {
    log("onMessage() Byte message comes!");
    Logger.info("ws onMessage");
    if (listener != null) {
      // The whole frame is decoded as one MessagePack value and converted to JSON, which
      // parseArray expects to be an array.
      MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(byteString.toByteArray());
      try {
        Value value = unpacker.unpackValue();
        String json = value.toJson();
        com.orhanobut.logger.Logger.t("WebSocketConnection").json(json);

        List<Message> messageList = JSON.parseArray(json, Message.class);
        Iterator<Message> iter = messageList.iterator();
        while (iter.hasNext()) {
          final Message message = iter.next();
          final String receiverId = message.getReceiverId();

          // A message is kept when receiverId is null or empty, or when the session has a uid and
          // the current user's uid equals receiverId. For example, with current uid 42, receiverId
          // 42 is kept and receiverId 43 is dropped.
          final boolean logged =
              TextUtils.isEmpty(receiverId) || !TextUtils.isEmpty(receiverId) && SessionManager.getUid() != null && SessionManager.getCurrentUser().getUid().equals(receiverId);
          if (!logged) {
            // Removing through the iterator keeps the loop valid while the list shrinks.
            iter.remove();
            Logger.info("drop msg:" + message.getReceiverId() + "," + SessionManager.getCurrentUser());
          }else{
            Logger.info("get msg:" + message.getReceiverId() + "," + SessionManager.getCurrentUser());
          }
        }

        // No scheduler is applied, so this chain runs synchronously on the callback thread and
        // finishes before delivery starts below.
        Flowable.fromIterable(messageList)
            .map(new Function<Message, Pair<String, Integer>>() {
              @Override public Pair<String, Integer> apply(Message message) throws Exception {
                return new Pair<>(message.getId(), message.getMessageType());
              }
            })
            .toList()
            .subscribe(new Consumer<List<Pair<String, Integer>>>() {
              @Override public void accept(List<Pair<String, Integer>> iterator) throws Exception {
                // If filtering left nothing, no receipt is sent.
                if (iterator != null && iterator.size() > 0) {
                  MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
                  // Builds the receipt as {r: {u: [{u: id, mt: type}, ...]}}, so two messages
                  // produce an array header of 2 followed by two maps of two entries each.
                  packer.packMapHeader(1).packString("r").packMapHeader(1).packString("u").packArrayHeader(iterator.size());
                  for (int i = 0; i < iterator.size(); i++) {
                    packer.packMapHeader(2);
                    packer.packString("u");
                    packer.packString(iterator.get(i).first);
                    packer.packString("mt");
                    packer.packInt(iterator.get(i).second);
                  }
                  packer.close();
                  // WebSocket.send returns false when the socket is closing or its queue is full;
                  // here the result is only logged.
                  log("send receipt !!! re = " + webSocket.send(ByteString.of(ByteBuffer.wrap(packer.toByteArray()))));
                }
              }
            });

        Flowable<Message> flowable = Flowable.fromIterable(messageList);
        Consumer<Message> onNext = new Consumer<Message>() {
          @Override public void accept(Message message) throws Exception {
            if (listener != null) {
              listener.onMessage(message);
            }
          }
        };
        Consumer<Throwable> onError = new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            log("数据异常 throwable = " + throwable);
          }
        };
        // 订阅：无完成回调，请求全部数据
        flowable.subscribe(onNext, onError);
      } catch (Exception e) {
        // Any decode or parse error drops the whole frame, so nothing is delivered and no receipt
        // is sent.
        log("解包异常 e = " + e);
        e.printStackTrace();
      }
    }
  }

  @Override public final void onOpen(WebSocket webSocket, Response response) {
    log("onOpen() web socket open");
    // Kept so that close() can send a close frame later.
    socket = webSocket;
    if (listener != null) {
      listener.onOpen();
    }
  }
}
