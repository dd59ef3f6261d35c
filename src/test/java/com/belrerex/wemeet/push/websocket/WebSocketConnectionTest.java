/*
 * Feeds WebSocketConnection.onMessage binary frames that MessageRoutes.frame builds from message
 * lists, and checks what reaches the listener and what is receipted. SentFrames records every
 * binary frame the connection sends back, and the listener collects each delivered message into
 * received. Each test sets the session through SessionManager before the frame arrives, because a
 * message is kept only when its receiver equals the signed-in uid or is empty or null.
 */
package com.belrerex.wemeet.push.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.basecomm.entity.Message;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.message.MessageAppTest;
import com.belrerex.wemeet.push.socket.SocketConnection;
import com.belrerex.wemeet.push.socket.SocketListener;
import com.belrerex.wemeet.stub.MessageRoutes;

import org.junit.Test;
import org.msgpack.core.MessagePack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;
import okhttp3.WebSocket;
import okio.ByteString;

/**
 * A binary frame is one msgpack array of messages: only those for the signed-in user (or for
 * everyone) reach the listener, and only those are receipted.
 */
public class WebSocketConnectionTest extends MessageAppTest {

    /** The client end of a socket, keeping what the connection sends. */
    static final class SentFrames implements WebSocket {
        /**
         * Binary frames in send order; text sends are refused and never recorded.
         */
        final List<ByteString> sent = new ArrayList<>();

        @Override public Request request() { return null; }
        @Override public long queueSize() { return 0; }
        @Override public boolean send(String text) { return false; }
        @Override public boolean send(ByteString bytes) { sent.add(bytes); return true; }
        @Override public boolean close(int code, String reason) { return true; }
        @Override public void cancel() { }
    }

    final List<Message> received = new ArrayList<>();
    final SocketListener listener = new SocketListener() {
        @Override public void onMessage(Message message) { received.add(message); }
        @Override public void onFail(SocketConnection connection, String cause) { }
        @Override public void onOpen() { }
    };

    /**
     * The test reads "u" back as the id and "mt" as the message type; "r" is the receiver that
     * decides whether the message is kept, and the other keys get fixed values.
     */
    private static JSONObject message(String id, String receiver, int type) {
        JSONObject m = new JSONObject();
        m.put("u", id);
        m.put("tt", 1);
        m.put("mt", type);
        m.put("ctt", 7);
        m.put("r", receiver);
        m.put("m", "{\"message\":\"hi\",\"message_title\":\"t\"}");
        m.put("ct", 1765800000);
        return m;
    }

    /**
     * Unpacks the frame's first msgpack value to JSON text and returns the array under r.u, one id
     * and type pair per receipted message.
     */
    private static JSONArray receipt(ByteString frame) throws Exception {
        String json = MessagePack.newDefaultUnpacker(frame.toByteArray()).unpackValue().toJson();
        return JSON.parseObject(json).getJSONObject("r").getJSONArray("u");
    }

    @Test
    public void keepsAndReceiptsOnlyMessagesForTheSignedInUser() throws Exception {
        User me = new User();
        me.setUid("u100");
        // As u100, m1 (for u100) and m3 (empty receiver) are kept while m2 (for u999) is dropped.
        SessionManager.setSession("token-u100", me);
        SentFrames socket = new SentFrames();
        new WebSocketConnection(null, "ws://unused", listener).onMessage(socket, MessageRoutes.frame(Arrays.asList(
                message("m1", "u100", 1000), message("m2", "u999", 1001), message("m3", "", 1007))));

        assertEquals(2, received.size());
        assertEquals("m1", received.get(0).getId());
        assertEquals(1000, received.get(0).getMessageType());
        assertEquals("m3", received.get(1).getId());
        // Both kept messages share one receipt frame, in arrival order, each with its own type
        // (1000, then 1007).
        assertEquals(1, socket.sent.size());
        JSONArray ids = receipt(socket.sent.get(0));
        assertEquals(2, ids.size());
        assertEquals("m1", ids.getJSONObject(0).getString("u"));
        assertEquals(1000, ids.getJSONObject(0).getIntValue("mt"));
        assertEquals("m3", ids.getJSONObject(1).getString("u"));
        assertEquals(1007, ids.getJSONObject(1).getIntValue("mt"));
    }

    @Test
    public void signedOutKeepsOnlyBroadcastsAndSendsNoEmptyReceipt() throws Exception {
        // Signed out, no uid can match, so only a message without a receiver can pass.
        SessionManager.setSession(null, null);
        SentFrames socket = new SentFrames();
        WebSocketConnection connection = new WebSocketConnection(null, "ws://unused", listener);
        connection.onMessage(socket, MessageRoutes.frame(Arrays.asList(message("m4", "u100", 1000))));
        assertTrue(received.isEmpty());
        // Nothing kept means no receipt at all, not an empty one.
        assertTrue(socket.sent.isEmpty());

        // A null receiver passes like the empty one above, so m5 is delivered and receipted.
        connection.onMessage(socket, MessageRoutes.frame(Arrays.asList(message("m5", null, 1000))));
        assertEquals(1, received.size());
        assertEquals("m5", receipt(socket.sent.get(0)).getJSONObject(0).getString("u"));
    }

    @Test
    public void frameThatIsNotAMessageArrayIsDropped() {
        SentFrames socket = new SentFrames();
        WebSocketConnection connection = new WebSocketConnection(null, "ws://unused", listener);
        // Bytes that are not msgpack and an empty message array both end with no delivery, no
        // receipt and no thrown exception.
        connection.onMessage(socket, ByteString.encodeUtf8("not msgpack"));
        connection.onMessage(socket, MessageRoutes.frame(new ArrayList<>()));
        assertTrue(received.isEmpty());
        assertTrue(socket.sent.isEmpty());
    }
}
