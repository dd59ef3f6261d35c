package com.belrerex.wemeet.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The setting part's paths: the signed-in user's privacy settings, the blocked-users list (block,
 * unblock and paging), feedback and logout. State (seeded from stub/setting.json), under "setting.":
 * "settings" (JSONObject), "blockings" (list of user briefs, newest first), "feedback" (list of
 * the posted texts) and "logouts" (how many times the user logged out). Logging out also drops the
 * caller's token from the user part's "user.tokens".
 */
public final class SettingRoutes {
    private SettingRoutes() {
    }

    @SuppressWarnings("unchecked")
    public static void register(StubServer s) {
        JSONObject seed = StubServer.seed("setting");
        JSONObject settings = seed.getJSONObject("settings");
        s.state.put("setting.settings", settings != null ? settings : new JSONObject());
        List<JSONObject> blockings = new ArrayList<>();
        JSONArray seeded = seed.getJSONArray("blockings");
        if (seeded != null) {
            for (int i = 0; i < seeded.size(); i++) {
                blockings.add(seeded.getJSONObject(i));
            }
        }
        s.state.put("setting.blockings", blockings);
        s.state.put("setting.feedback", new ArrayList<JSONObject>());
        s.state.put("setting.logouts", 0);

        s.route("GET", "/v1/users/self/settings", (req, m, srv) -> StubServer.ok(srv.state.get("setting.settings")));

        s.route("PATCH", "/v1/users/self/settings", (req, m, srv) -> {
            JSONObject current = (JSONObject) srv.state.get("setting.settings");
            for (Map.Entry<String, String> field : StubServer.form(req).entrySet()) {
                current.put(field.getKey(), Integer.parseInt(field.getValue()));
            }
            return StubServer.ok(current);
        });

        // a page: offset and limit of the request; the reply's offset is where the next page starts
        s.route("GET", "/v1/users/self/blockings", (req, m, srv) -> {
            List<JSONObject> all = (List<JSONObject>) srv.state.get("setting.blockings");
            int offset = intParam(StubServer.query(req, "offset"), 0);
            int limit = intParam(StubServer.query(req, "limit"), 20);
            int from = Math.min(offset, all.size());
            int to = Math.min(from + limit, all.size());
            JSONObject page = new JSONObject();
            page.put("count", all.size());
            page.put("limit", limit);
            page.put("offset", to);
            page.put("items", new ArrayList<>(all.subList(from, to)));
            return StubServer.ok(page);
        });

        s.route("PUT", "/v1/users/self/blockings/([^/]+)", (req, m, srv) -> {
            List<JSONObject> all = (List<JSONObject>) srv.state.get("setting.blockings");
            String uid = m.group(1);
            if (indexOf(all, uid) < 0) {
                all.add(0, brief(srv, uid));
            }
            return StubServer.ok(relationship(5));
        });

        s.route("DELETE", "/v1/users/self/blockings/([^/]+)", (req, m, srv) -> {
            List<JSONObject> all = (List<JSONObject>) srv.state.get("setting.blockings");
            int at = indexOf(all, m.group(1));
            if (at < 0) {
                return StubServer.fail(404, "not blocked");
            }
            all.remove(at);
            return StubServer.ok(relationship(0));
        });

        // the reply carries no data
        s.route("POST", "/v1/feedback", (req, m, srv) -> {
            String content = StubServer.form(req).get("content");
            if (content == null || content.trim().isEmpty()) {
                return StubServer.fail(400, "empty feedback");
            }
            JSONObject entry = new JSONObject();
            entry.put("id", srv.newId());
            entry.put("content", content);
            ((List<JSONObject>) srv.state.get("setting.feedback")).add(entry);
            return StubServer.ok(null);
        });

        // the caller's token (the user part's "user.tokens") is no longer valid
        s.route("GET", "/v1/users/logout", (req, m, srv) -> {
            Object tokens = srv.state.get("user.tokens");
            if (tokens instanceof Map) {
                ((Map<?, ?>) tokens).remove(req.getHeader("Token"));
            }
            srv.state.put("setting.logouts", (Integer) srv.state.get("setting.logouts") + 1);
            return StubServer.ok(null);
        });
    }

    private static int intParam(String value, int fallback) {
        return value == null ? fallback : Integer.parseInt(value);
    }

    private static int indexOf(List<JSONObject> list, String uid) {
        for (int i = 0; i < list.size(); i++) {
            if (uid.equals(list.get(i).getString("uid"))) {
                return i;
            }
        }
        return -1;
    }

    private static JSONObject relationship(int value) {
        JSONObject rel = new JSONObject();
        rel.put("relationship", value);
        return rel;
    }

    /** The user's brief from the user part's "users" state when it holds one, else the uid alone. */
    private static JSONObject brief(StubServer s, String uid) {
        Object users = s.state.get("users");
        JSONObject user = null;
        if (users instanceof Map) {
            Object found = ((Map<?, ?>) users).get(uid);
            if (found instanceof JSONObject) {
                user = (JSONObject) found;
            }
        } else if (users instanceof List) {
            for (Object o : (List<?>) users) {
                if (o instanceof JSONObject && uid.equals(((JSONObject) o).getString("uid"))) {
                    user = (JSONObject) o;
                }
            }
        }
        JSONObject brief = new JSONObject();
        brief.put("uid", uid);
        if (user != null) {
            brief.put("nickname", user.get("nickname"));
            brief.put("avatar", user.get("avatar"));
            brief.put("gender", user.get("gender"));
        }
        return brief;
    }
}
