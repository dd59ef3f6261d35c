package com.belrerex.wemeet.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the app's backend, which can't be had: one MockWebServer on 127.0.0.1 serves the
 * api host (/v1/...), the websocket host (/ws/...) and the analytics host (/analytics/...).
 * State lives in memory, seeded from stub/*.json on the class path (stubs/data), and every
 * answer is made from that state and the request: what the app posts, it later lists.
 *
 * Each part of the app registers its paths in a class of this package named in {@link #PARTS}
 * with a static {@code register(StubServer)} method. The system property "wemeet.server" (read
 * by ServerUrls) points the app's hosts here.
 */
public class StubServer {
    private static final String[] PARTS = {"CoreRoutes", "BaseRoutes", "HomeRoutes", "UserRoutes",
            "SettingRoutes", "MessageRoutes", "PublishRoutes", "MusicRoutes", "ShareRoutes"};

    public interface Handler {
        MockResponse handle(RecordedRequest request, Matcher path, StubServer server) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    public final MockWebServer server = new MockWebServer();
    /** The server's data, by collection name. */
    public final Map<String, Object> state = new LinkedHashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private long nextId = 1000;

    public static StubServer start() throws Exception {
        StubServer stub = new StubServer();
        for (String part : PARTS) {
            try {
                Class.forName(StubServer.class.getPackage().getName() + "." + part)
                        .getMethod("register", StubServer.class).invoke(null, stub);
            } catch (ClassNotFoundException absent) {
                // that part has no paths yet
            }
        }
        stub.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return stub.dispatch(request);
            }
        });
        stub.server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("wemeet.server", stub.baseUrl());
        return stub;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    public void shutdown() throws Exception {
        System.clearProperty("wemeet.server");
        try {
            server.shutdown();
        } catch (java.io.IOException slowToEnd) {
            // the port is closed; a connection thread of the app's push socket may take longer than
            // MockWebServer's 5 s to end on a loaded machine, and ends on its own
        }
    }

    /** Registers a handler for a method ("GET", "POST", ... or "*") and a path regex, query left out. */
    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath().replaceFirst("\\?.*$", "");
        for (Route route : routes) {
            if (!route.method.equals("*") && !route.method.equals(request.getMethod())) continue;
            Matcher m = route.path.matcher(path);
            if (!m.matches()) continue;
            try {
                synchronized (this) {
                    return route.handler.handle(request, m, this);
                }
            } catch (Exception e) {
                return fail(500, e.toString());
            }
        }
        return new MockResponse().setResponseCode(404).setBody("no route for " + request.getMethod() + " " + path);
    }

    /** A new id, unique in this server's life. */
    public synchronized long newId() {
        return ++nextId;
    }

    /** The JSON seed file stub/NAME.json from the class path, or an empty object. */
    public static JSONObject seed(String name) {
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stub/" + name + ".json")) {
            if (in == null) return new JSONObject();
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("bad seed " + name, e);
        }
    }

    /** The app's HttpResult envelope with meta code 200. */
    public static MockResponse ok(Object data) {
        JSONObject body = new JSONObject();
        JSONObject meta = new JSONObject();
        meta.put("code", 200);
        meta.put("message", "ok");
        body.put("meta", meta);
        body.put("data", data);
        return json(body);
    }

    /** The HttpResult envelope with another meta code. */
    public static MockResponse fail(int code, String message) {
        JSONObject body = new JSONObject();
        JSONObject meta = new JSONObject();
        meta.put("code", code);
        meta.put("message", message);
        body.put("meta", meta);
        return json(body);
    }

    public static MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(JSON.toJSONString(body));
    }

    /** Form fields of an application/x-www-form-urlencoded body. */
    public static Map<String, String> form(RecordedRequest request) throws Exception {
        Map<String, String> fields = new LinkedHashMap<>();
        String body = request.getBody().clone().readUtf8();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            fields.put(key, value);
        }
        return fields;
    }

    /** A query parameter, or null. */
    public static String query(RecordedRequest request, String name) {
        HttpUrl url = request.getRequestUrl();
        return url == null ? null : url.queryParameter(name);
    }

    /** The body as text (JSON bodies). */
    public static String body(RecordedRequest request) {
        Buffer copy = request.getBody().clone();
        return copy.readUtf8();
    }
}
