package com.belrerex.wemeet.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Inflater;

/**
 * The app start's paths: the client settings (api host) and the analytics upload (analytics host:
 * single events as JSON, batches as a deflated file of one event per line). Uploaded events are
 * kept in state "analytics_events" as {type, batch, lines}.
 */
public final class CoreRoutes {

    public static void register(StubServer s) {
        JSONObject seed = StubServer.seed("core");
        s.state.put("client_settings", seed.getJSONObject("client_settings"));
        s.state.put("analytics_events", new JSONArray());

        s.route("GET", "/v1/client/settings", (request, path, server) ->
                StubServer.ok(server.state.get("client_settings")));

        s.route("POST", "/analytics/events/(\\w+)", (request, path, server) -> {
            JSONObject upload = new JSONObject();
            upload.put("type", path.group(1));
            upload.put("batch", false);
            JSONArray lines = new JSONArray();
            lines.add(JSON.parse(StubServer.body(request)));
            upload.put("lines", lines);
            ((JSONArray) server.state.get("analytics_events")).add(upload);
            return StubServer.ok(null);
        });

        s.route("POST", "/analytics/events/(\\w+)/batch", (request, path, server) -> {
            byte[] compressed = request.getBody().clone().readByteArray();
            Inflater inflater = new Inflater();
            inflater.setInput(compressed);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, n);
            }
            inflater.end();
            JSONObject upload = new JSONObject();
            upload.put("type", path.group(1));
            upload.put("batch", true);
            JSONArray lines = new JSONArray();
            for (String line : new String(out.toByteArray(), StandardCharsets.UTF_8).split("\n")) {
                lines.add(line);
            }
            upload.put("lines", lines);
            ((JSONArray) server.state.get("analytics_events")).add(upload);
            return StubServer.ok(null);
        });
    }
}
