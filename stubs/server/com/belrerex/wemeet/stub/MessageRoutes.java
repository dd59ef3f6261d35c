package com.belrerex.wemeet.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.value.Value;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/**
 * Messages and push for the server stand-in.
 *
 * <ul>
 * <li>GET /v1/users/followings/activity: activity of the users the caller follows.</li>
 * <li>POST /v1/chat/{user_id} (form ctt, m): stores a private message from the caller and
 * delivers it to user_id's push socket.</li>
 * <li>GET /ws/ws/lookup?atn=: the push socket address. PUT /ws/ws/{type}/token/{token}: keeps
 * a device push token.</li>
 * <li>GET /ws/socket (websocket): the push socket. Each binary frame is one msgpack array of
 * messages; the client answers with a receipt {"r":{"u":[{"u":id,"mt":type}]}}. Messages not
 * receipted stay pending and are sent again when the user connects again.</li>
 * </ul>
 * The caller is the user whose token (header "Token", table "tokens") the request carries.
 * Seed: stub/message.json (users, tokens, anecdotes, followings).
 */
public class MessageRoutes {
    /** Pending (not receipted) messages per receiver uid. */
    static final String PENDING = "message.pending";
    /** Every message the server made, in order. */
    static final String MESSAGES = "message.messages";
    /** Receipts the sockets sent: lists of {"u":id,"mt":type}. */
    static final String RECEIPTS = "message.receipts";
    /** Open push sockets per uid. */
    static final String SOCKETS = "message.sockets";

    public static void register(StubServer s) {
        JSONObject seed = StubServer.seed("message");
        users(s).putAll(asMap(seed.getJSONObject("users")));
        tokens(s).putAll(asStringMap(seed.getJSONObject("tokens")));
        s.state.put("message.anecdotes", seed.getJSONArray("anecdotes") == null ? new JSONArray() : seed.getJSONArray("anecdotes"));
        s.state.put(PENDING, new LinkedHashMap<String, List<JSONObject>>());
        s.state.put(MESSAGES, new ArrayList<JSONObject>());
        s.state.put(RECEIPTS, new ArrayList<JSONArray>());
        s.state.put(SOCKETS, new LinkedHashMap<String, WebSocket>());
        s.state.put("message.push_tokens", new LinkedHashMap<String, String>());

        s.route("GET", "/v1/users/followings/activity", (request, path, server) -> {
            JSONArray items = (JSONArray) server.state.get("message.anecdotes");
            JSONObject page = new JSONObject();
            page.put("count", items.size());
            page.put("limit", Math.max(items.size(), 20));
            page.put("offset", items.size());
            page.put("items", items);
            return StubServer.ok(page);
        });

        // who follows whom (read by the user part's followings, search and profile paths)
        s.state.put("message.followings", seed.getJSONObject("followings") == null ? new JSONObject() : seed.getJSONObject("followings"));

        s.route("POST", "/v1/chat/([^/]+)", (request, path, server) -> {
            String from = caller(server, request);
            if (from == null) {
                return StubServer.fail(401, "not signed in");
            }
            Map<String, String> form = StubServer.form(request);
            int ctt = Integer.parseInt(form.getOrDefault("ctt", "1"));
            String m = form.get("m");
            // the content is a JSON object; a plain text body is the text content itself
            JSONObject content;
            try {
                content = JSON.parseObject(m);
            } catch (Exception notJson) {
                content = null;
            }
            if (content == null) {
                content = new JSONObject();
                content.put("content", m);
            }
            JSONObject sender = brief(server, from);
            JSONObject message = new JSONObject();
            message.put("u", String.valueOf(server.newId()));
            message.put("tt", 2);
            message.put("mt", 0);
            message.put("ctt", ctt);
            message.put("r", path.group(1));
            message.put("s", sender);
            message.put("m", content.toJSONString());
            message.put("ct", (int) (System.currentTimeMillis() / 1000));
            message.put("alert", sender.getString("nickname") + ": " + (ctt == 1 ? content.getString("content") : "[message]"));
            deliver(server, path.group(1), message);
            return StubServer.ok(message);
        });

        s.route("GET", "/ws/ws/lookup", (request, path, server) -> {
            JSONObject balance = new JSONObject();
            balance.put("ws", server.baseUrl().replaceFirst("^http", "ws") + "ws/socket");
            return StubServer.ok(balance);
        });

        s.route("PUT", "/ws/ws/([^/]+)/token/([^/]+)", (request, path, server) -> {
            @SuppressWarnings("unchecked")
            Map<String, String> pushTokens = (Map<String, String>) server.state.get("message.push_tokens");
            pushTokens.put(path.group(1), path.group(2));
            return StubServer.ok(null);
        });

        s.route("GET", "/ws/socket", (request, path, server) -> {
            String uid = caller(server, request);
            if (uid == null) {
                return new MockResponse().setResponseCode(401);
            }
            return new MockResponse().withWebSocketUpgrade(new PushSocket(server, uid));
        });
    }

    /**
     * Makes a message of the server for uid (a system notice, or a chat message from another
     * user) and sends it to uid's socket if one is open. The message uses the push keys (tt, mt,
     * ctt, s, m, ...); "u" and "ct" are filled in when missing.
     */
    public static JSONObject push(StubServer server, String uid, JSONObject message) {
        synchronized (server) {
            if (!message.containsKey("u")) {
                message.put("u", String.valueOf(server.newId()));
            }
            if (!message.containsKey("ct")) {
                message.put("ct", (int) (System.currentTimeMillis() / 1000));
            }
            deliver(server, uid, message);
            return message;
        }
    }

    /** The receipts the app sent back, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<JSONArray> receipts(StubServer server) {
        synchronized (server) {
            return new ArrayList<>((List<JSONArray>) server.state.get(RECEIPTS));
        }
    }

    /** The messages still waiting for uid's receipt. */
    public static List<JSONObject> pending(StubServer server, String uid) {
        synchronized (server) {
            return new ArrayList<>(pendingOf(server, uid));
        }
    }

    /** Every message the server made, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<JSONObject> messages(StubServer server) {
        synchronized (server) {
            return new ArrayList<>((List<JSONObject>) server.state.get(MESSAGES));
        }
    }

    /** Whether uid has an open push socket. */
    @SuppressWarnings("unchecked")
    public static boolean connected(StubServer server, String uid) {
        synchronized (server) {
            return ((Map<String, WebSocket>) server.state.get(SOCKETS)).containsKey(uid);
        }
    }

    /** Closes uid's push socket from the server side. */
    @SuppressWarnings("unchecked")
    public static void disconnect(StubServer server, String uid) {
        WebSocket socket;
        synchronized (server) {
            socket = ((Map<String, WebSocket>) server.state.get(SOCKETS)).remove(uid);
        }
        if (socket != null) {
            socket.close(1001, "server going away");
        }
    }

    @SuppressWarnings("unchecked")
    private static void deliver(StubServer server, String uid, JSONObject message) {
        ((List<JSONObject>) server.state.get(MESSAGES)).add(message);
        pendingOf(server, uid).add(message);
        WebSocket socket = ((Map<String, WebSocket>) server.state.get(SOCKETS)).get(uid);
        if (socket != null) {
            List<JSONObject> one = new ArrayList<>();
            one.add(message);
            socket.send(frame(one));
        }
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> pendingOf(StubServer server, String uid) {
        return ((Map<String, List<JSONObject>>) server.state.get(PENDING)).computeIfAbsent(uid, k -> new ArrayList<>());
    }

    /** The uid of the request's "Token" header (this part's or the user part's tokens), or null. */
    @SuppressWarnings("unchecked")
    static String caller(StubServer server, RecordedRequest request) {
        String token = request.getHeader("Token");
        if (token == null || token.isEmpty()) {
            return null;
        }
        String uid = tokens(server).get(token);
        Object userTokens = server.state.get("user.tokens");
        if (uid == null && userTokens instanceof Map) {
            uid = ((Map<String, String>) userTokens).get(token);
        }
        return uid;
    }

    /** The short profile of uid as the push messages carry it. */
    static JSONObject brief(StubServer server, String uid) {
        JSONObject user = (JSONObject) users(server).get(uid);
        Object userPart = server.state.get("users");
        if (user == null && userPart instanceof Map && ((Map<?, ?>) userPart).get(uid) instanceof JSONObject) {
            user = (JSONObject) ((Map<?, ?>) userPart).get(uid);
        }
        JSONObject brief = new JSONObject();
        brief.put("uid", uid);
        brief.put("nickname", user == null ? uid : user.getString("nickname"));
        brief.put("avatar", user == null ? null : user.getString("avatar"));
        brief.put("gender", user == null ? 0 : user.getIntValue("gender"));
        return brief;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> users(StubServer server) {
        return (Map<String, Object>) server.state.computeIfAbsent("message.users", k -> new LinkedHashMap<String, Object>());
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> tokens(StubServer server) {
        return (Map<String, String>) server.state.computeIfAbsent("message.tokens", k -> new LinkedHashMap<String, String>());
    }

    /** Signs a token in as uid (what a login does). */
    public static void signIn(StubServer server, String token, String uid) {
        synchronized (server) {
            tokens(server).put(token, uid);
        }
    }

    private static Map<String, Object> asMap(JSONObject object) {
        return object == null ? new LinkedHashMap<>() : object.getInnerMap();
    }

    private static Map<String, String> asStringMap(JSONObject object) {
        Map<String, String> map = new LinkedHashMap<>();
        if (object != null) {
            for (String key : object.keySet()) {
                map.put(key, object.getString(key));
            }
        }
        return map;
    }

    /** One binary frame: the messages as one msgpack array. */
    public static ByteString frame(List<JSONObject> messages) {
        try {
            MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
            pack(packer, messages);
            packer.close();
            return ByteString.of(packer.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void pack(MessageBufferPacker packer, Object value) throws Exception {
        if (value == null) {
            packer.packNil();
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            packer.packMapHeader(map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                packer.packString(String.valueOf(entry.getKey()));
                pack(packer, entry.getValue());
            }
        } else if (value instanceof Collection) {
            Collection<?> list = (Collection<?>) value;
            packer.packArrayHeader(list.size());
            for (Object item : list) {
                pack(packer, item);
            }
        } else if (value instanceof Boolean) {
            packer.packBoolean((Boolean) value);
        } else if (value instanceof Integer || value instanceof Long || value instanceof Short) {
            packer.packLong(((Number) value).longValue());
        } else if (value instanceof Number) {
            packer.packDouble(((Number) value).doubleValue());
        } else {
            packer.packString(String.valueOf(value));
        }
    }

    /** The server side of one push socket. */
    static final class PushSocket extends WebSocketListener {
        private final StubServer server;
        private final String uid;

        PushSocket(StubServer server, String uid) {
            this.server = server;
            this.uid = uid;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (server) {
                ((Map<String, WebSocket>) server.state.get(SOCKETS)).put(uid, webSocket);
                // what was not receipted before is sent again
                List<JSONObject> waiting = pendingOf(server, uid);
                if (!waiting.isEmpty()) {
                    webSocket.send(frame(new ArrayList<>(waiting)));
                }
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            try {
                Value value = MessagePack.newDefaultUnpacker(bytes.toByteArray()).unpackValue();
                JSONObject receipt = JSON.parseObject(value.toJson());
                JSONArray ids = receipt.getJSONObject("r").getJSONArray("u");
                synchronized (server) {
                    ((List<JSONArray>) server.state.get(RECEIPTS)).add(ids);
                    List<JSONObject> waiting = pendingOf(server, uid);
                    for (int i = 0; i < ids.size(); i++) {
                        String id = ids.getJSONObject(i).getString("u");
                        waiting.removeIf(m -> id.equals(m.getString("u")));
                    }
                }
            } catch (Exception e) {
                // not a receipt: ignored, as text frames are
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            forget(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            forget(webSocket);
        }

        @SuppressWarnings("unchecked")
        private void forget(WebSocket webSocket) {
            synchronized (server) {
                ((Map<String, WebSocket>) server.state.get(SOCKETS)).remove(uid, webSocket);
            }
        }
    }
}
