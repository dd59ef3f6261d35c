package com.belrerex.wemeet.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The user part's paths:
 * <ul>
 * <li>POST /v1/users/wifi/login (code, ts, wifisdk): a Wi-Fi-key code signs in its account's user;
 * an unknown code makes a new, not yet completed user (step 2).</li>
 * <li>GET|PATCH /v1/users/{uid}/profile (nickname, mood, bgimg, avatar, gender).</li>
 * <li>GET /v1/users/{uid}/feeds?privacy= and /v1/users/{uid}/liked/feeds.</li>
 * <li>GET /v1/users/{uid}/followers|followings, PUT|DELETE /v1/users/self/followings/{uid},
 * POST /v1/users/self/followings (user_uid list).</li>
 * <li>GET /v1/users/search?q= and /v1/users/recommendation.</li>
 * </ul>
 * State: "users" (uid -> user), "user.tokens" (token -> uid), "user.wifi_accounts" (code -> uid),
 * "user.followings" (uid -> uids it follows), "user.feeds" (feeds with their author), "user.likes"
 * (uid -> liked feed ids). Seed: stub/user.json. The message part's users and tokens
 * ("message.users", "message.tokens", "message.followings") are read too, and the setting part's
 * "setting.blockings" gives the blocked relationship (5).
 */
public class UserRoutes {
    static final String USERS = "users";
    static final String TOKENS = "user.tokens";
    static final String WIFI = "user.wifi_accounts";
    static final String FOLLOWINGS = "user.followings";
    static final String FEEDS = "user.feeds";
    static final String LIKES = "user.likes";

    public static void register(StubServer s) {
        JSONObject seed = StubServer.seed("user");
        Map<String, JSONObject> users = new LinkedHashMap<>();
        JSONObject seededUsers = seed.getJSONObject("users");
        if (seededUsers != null) {
            for (String uid : seededUsers.keySet()) {
                users.put(uid, seededUsers.getJSONObject(uid));
            }
        }
        s.state.put(USERS, users);
        s.state.put(TOKENS, stringMap(seed.getJSONObject("tokens")));
        s.state.put(WIFI, stringMap(seed.getJSONObject("wifi_accounts")));
        Map<String, List<String>> followings = new LinkedHashMap<>();
        JSONObject seededFollowings = seed.getJSONObject("followings");
        if (seededFollowings != null) {
            for (String uid : seededFollowings.keySet()) {
                followings.put(uid, new ArrayList<>(seededFollowings.getJSONArray(uid).toJavaList(String.class)));
            }
        }
        s.state.put(FOLLOWINGS, followings);
        List<JSONObject> feeds = new ArrayList<>();
        JSONArray seededFeeds = seed.getJSONArray("feeds");
        if (seededFeeds != null) {
            for (int i = 0; i < seededFeeds.size(); i++) {
                feeds.add(seededFeeds.getJSONObject(i));
            }
        }
        s.state.put(FEEDS, feeds);
        Map<String, List<String>> likes = new LinkedHashMap<>();
        JSONObject seededLikes = seed.getJSONObject("likes");
        if (seededLikes != null) {
            for (String uid : seededLikes.keySet()) {
                likes.put(uid, new ArrayList<>(seededLikes.getJSONArray(uid).toJavaList(String.class)));
            }
        }
        s.state.put(LIKES, likes);

        s.route("POST", "/v1/users/wifi/login", (req, m, srv) -> {
            Map<String, String> form = StubServer.form(req);
            String code = form.get("code");
            if (code == null || code.length() <= 10) {
                return StubServer.fail(1001, "bad authorization code");
            }
            Map<String, String> accounts = map(srv, WIFI);
            String uid = accounts.get(code);
            JSONObject wifiUser = new JSONObject();
            if (uid == null) {
                uid = "u" + srv.newId();
                JSONObject user = new JSONObject();
                user.put("uid", uid);
                user.put("nickname", "");
                user.put("gender", 0);
                user.put("step", 2);
                users(srv).put(uid, user);
                accounts.put(code, uid);
                wifiUser.put("nickname", "WiFi" + uid);
            }
            String token = "tk" + srv.newId();
            map(srv, TOKENS).put(token, uid);
            JSONObject result = new JSONObject();
            result.put("token", token);
            result.put("user", profile(srv, uid, uid));
            result.put("wifi_user", wifiUser);
            return StubServer.ok(result);
        });

        s.route("GET", "/v1/users/([^/]+)/profile", (req, m, srv) -> {
            String caller = caller(srv, req);
            String uid = "self".equals(m.group(1)) ? caller : m.group(1);
            if (uid == null || user(srv, uid) == null) {
                return StubServer.fail(404, "no such user");
            }
            return StubServer.ok(profile(srv, caller, uid));
        });

        s.route("PATCH", "/v1/users/([^/]+)/profile", (req, m, srv) -> {
            String caller = caller(srv, req);
            String uid = "self".equals(m.group(1)) ? caller : m.group(1);
            if (caller == null) {
                return StubServer.fail(401, "not signed in");
            }
            if (!caller.equals(uid)) {
                return StubServer.fail(403, "not your profile");
            }
            JSONObject user = users(srv).computeIfAbsent(uid, k -> {
                JSONObject copy = new JSONObject();
                copy.put("uid", k);
                return copy;
            });
            Map<String, String> form = StubServer.form(req);
            for (String field : new String[]{"nickname", "mood", "bgimg", "avatar"}) {
                if (form.containsKey(field)) {
                    user.put(field, form.get(field));
                }
            }
            if (form.containsKey("gender")) {
                user.put("gender", Integer.parseInt(form.get("gender")));
            }
            if (user.getIntValue("step") == 2 && !isEmpty(user.getString("nickname"))
                    && (user.getIntValue("gender") == 1 || user.getIntValue("gender") == 2)) {
                user.put("step", 1);
            }
            return StubServer.ok(profile(srv, caller, uid));
        });

        s.route("GET", "/v1/users/([^/]+)/feeds", (req, m, srv) -> {
            String caller = caller(srv, req);
            String uid = "self".equals(m.group(1)) ? caller : m.group(1);
            int privacy = intQuery(req, "privacy", 1);
            List<JSONObject> items = new ArrayList<>();
            // private feeds only to their author
            if (privacy != 2 || (uid != null && uid.equals(caller))) {
                for (JSONObject feed : feeds(srv)) {
                    if (uid != null && uid.equals(authorOf(feed)) && feed.getIntValue("privacy") == privacy) {
                        items.add(feed);
                    }
                }
            }
            return StubServer.ok(page(items, req));
        });

        s.route("GET", "/v1/users/([^/]+)/liked/feeds", (req, m, srv) -> {
            String uid = "self".equals(m.group(1)) ? caller(srv, req) : m.group(1);
            List<JSONObject> items = new ArrayList<>();
            List<String> liked = lists(srv, LIKES).get(uid);
            if (liked != null) {
                for (String feedId : liked) {
                    for (JSONObject feed : feeds(srv)) {
                        if (feedId.equals(feed.getString("uid")) && feed.getIntValue("privacy") != 2) {
                            items.add(feed);
                        }
                    }
                }
            }
            return StubServer.ok(page(items, req));
        });

        s.route("GET", "/v1/users/([^/]+)/(followers|followings)", (req, m, srv) -> {
            String caller = caller(srv, req);
            String uid = "self".equals(m.group(1)) ? caller : m.group(1);
            List<JSONObject> items = new ArrayList<>();
            for (String other : "followers".equals(m.group(2)) ? followers(srv, uid) : followings(srv, uid)) {
                items.add(shipBrief(srv, caller, other));
            }
            return StubServer.ok(page(items, req));
        });

        s.route("PUT", "/v1/users/self/followings/([^/]+)", (req, m, srv) -> {
            String caller = caller(srv, req);
            if (caller == null) {
                return StubServer.fail(401, "not signed in");
            }
            String target = m.group(1);
            if (user(srv, target) == null || target.equals(caller)) {
                return StubServer.fail(404, "no such user");
            }
            List<String> mine = followings(srv, caller);
            if (!mine.contains(target)) {
                mine.add(target);
            }
            return StubServer.ok(relationship(srv, caller, target));
        });

        s.route("DELETE", "/v1/users/self/followings/([^/]+)", (req, m, srv) -> {
            String caller = caller(srv, req);
            if (caller == null) {
                return StubServer.fail(401, "not signed in");
            }
            followings(srv, caller).remove(m.group(1));
            return StubServer.ok(relationship(srv, caller, m.group(1)));
        });

        s.route("POST", "/v1/users/self/followings", (req, m, srv) -> {
            String caller = caller(srv, req);
            if (caller == null) {
                return StubServer.fail(401, "not signed in");
            }
            JSONObject result = new JSONObject();
            for (String target : repeatedField(req, "user_uid")) {
                JSONObject one;
                if (user(srv, target) == null || target.equals(caller)) {
                    one = new JSONObject();
                    one.put("error", 404);
                    one.put("message", "no such user");
                } else {
                    if (!followings(srv, caller).contains(target)) {
                        followings(srv, caller).add(target);
                    }
                    one = relationship(srv, caller, target);
                }
                result.put(target, one);
            }
            return StubServer.ok(result);
        });

        s.route("GET", "/v1/users/search", (req, m, srv) -> {
            String caller = caller(srv, req);
            String q = StubServer.query(req, "q");
            List<JSONObject> items = new ArrayList<>();
            for (String uid : allUids(srv)) {
                JSONObject user = user(srv, uid);
                String nickname = user.getString("nickname");
                if (q != null && nickname != null && nickname.toLowerCase().contains(q.toLowerCase())) {
                    items.add(shipBrief(srv, caller, uid));
                }
            }
            return StubServer.ok(page(items, req));
        });

        s.route("GET", "/v1/users/recommendation", (req, m, srv) -> {
            String caller = caller(srv, req);
            List<JSONObject> items = new ArrayList<>();
            for (String uid : users(srv).keySet()) {
                if (uid.equals(caller) || isBlocked(srv, uid) || users(srv).get(uid).getIntValue("step") == 2) {
                    continue;
                }
                if (caller == null || !followings(srv, caller).contains(uid)) {
                    items.add(shipBrief(srv, caller, uid));
                }
            }
            JSONObject recommendation = new JSONObject();
            String seedValue = StubServer.query(req, "seed");
            recommendation.put("seed", seedValue == null || seedValue.isEmpty() ? "s" + srv.newId() : seedValue);
            recommendation.put("users", page(items, req));
            return StubServer.ok(recommendation);
        });
    }

    /** The signed-in uid of the request's Token header (this part's or the message part's tokens). */
    public static String caller(StubServer srv, RecordedRequest req) {
        String token = req.getHeader("Token");
        if (token == null || token.isEmpty()) {
            return null;
        }
        String uid = UserRoutes.<String>map(srv, TOKENS).get(token);
        if (uid == null) {
            uid = UserRoutes.<String>map(srv, "message.tokens").get(token);
        }
        return uid;
    }

    /** Signs a token in as uid, as a login does. */
    public static void signIn(StubServer srv, String token, String uid) {
        synchronized (srv) {
            map(srv, TOKENS).put(token, uid);
        }
    }

    /** The stored user record of uid, or null. */
    public static JSONObject user(StubServer srv, String uid) {
        if (uid == null) {
            return null;
        }
        JSONObject user = users(srv).get(uid);
        if (user == null) {
            Object other = map(srv, "message.users").get(uid);
            if (other instanceof JSONObject) {
                user = (JSONObject) other;
            }
        }
        return user;
    }

    /** The uids uid follows (a live list). */
    public static List<String> followings(StubServer srv, String uid) {
        if (uid == null) {
            return new ArrayList<>();
        }
        return lists(srv, FOLLOWINGS).computeIfAbsent(uid, k -> {
            List<String> list = new ArrayList<>();
            Object others = srv.state.get("message.followings");
            if (others instanceof JSONObject && ((JSONObject) others).getJSONArray(k) != null) {
                list.addAll(((JSONObject) others).getJSONArray(k).toJavaList(String.class));
            }
            return list;
        });
    }

    static List<String> followers(StubServer srv, String uid) {
        List<String> result = new ArrayList<>();
        for (String other : allUids(srv)) {
            if (followings(srv, other).contains(uid)) {
                result.add(other);
            }
        }
        return result;
    }

    static List<String> allUids(StubServer srv) {
        List<String> uids = new ArrayList<>(users(srv).keySet());
        for (String uid : map(srv, "message.users").keySet()) {
            if (!uids.contains(uid)) {
                uids.add(uid);
            }
        }
        return uids;
    }

    static boolean isBlocked(StubServer srv, String uid) {
        Object blockings = srv.state.get("setting.blockings");
        if (blockings instanceof List) {
            for (Object o : (List<?>) blockings) {
                if (o instanceof JSONObject && uid.equals(((JSONObject) o).getString("uid"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 1 self, 5 blocked, 4 each other, 2 the viewer follows, 3 follows the viewer, 0 none. */
    static int relationshipCode(StubServer srv, String viewer, String uid) {
        if (viewer == null) {
            return 0;
        }
        if (viewer.equals(uid)) {
            return 1;
        }
        if (isBlocked(srv, uid)) {
            return 5;
        }
        boolean following = followings(srv, viewer).contains(uid);
        boolean followed = followings(srv, uid).contains(viewer);
        return following && followed ? 4 : following ? 2 : followed ? 3 : 0;
    }

    static JSONObject relationship(StubServer srv, String viewer, String uid) {
        JSONObject relationship = new JSONObject();
        relationship.put("relationship", relationshipCode(srv, viewer, uid));
        return relationship;
    }

    static JSONObject shipBrief(StubServer srv, String viewer, String uid) {
        JSONObject user = user(srv, uid);
        JSONObject brief = new JSONObject();
        brief.put("uid", uid);
        brief.put("nickname", user == null ? uid : user.getString("nickname"));
        brief.put("avatar", user == null ? null : user.getString("avatar"));
        brief.put("gender", user == null ? 0 : user.getIntValue("gender"));
        brief.put("mood", user == null ? null : user.getString("mood"));
        brief.put("relationship", relationshipCode(srv, viewer, uid));
        return brief;
    }

    static JSONObject profile(StubServer srv, String viewer, String uid) {
        JSONObject profile = shipBrief(srv, viewer, uid);
        JSONObject user = user(srv, uid);
        profile.put("step", user == null ? 0 : user.getIntValue("step"));
        profile.put("bgimg", user == null ? null : user.getString("bgimg"));
        profile.put("city", user == null ? null : user.getString("city"));
        profile.put("follower_c", followers(srv, uid).size());
        profile.put("following_c", followings(srv, uid).size());
        int feedCount = 0;
        int privateCount = 0;
        for (JSONObject feed : feeds(srv)) {
            if (uid.equals(authorOf(feed))) {
                if (feed.getIntValue("privacy") == 2) {
                    privateCount++;
                } else {
                    feedCount++;
                }
            }
        }
        profile.put("feed_c", feedCount);
        profile.put("private_feeds_c", privateCount);
        List<String> liked = lists(srv, LIKES).get(uid);
        profile.put("liked_feed_c", liked == null ? 0 : liked.size());
        return profile;
    }

    static String authorOf(JSONObject feed) {
        JSONObject user = feed.getJSONObject("user");
        return user == null ? null : user.getString("uid");
    }

    /** A page of items from the request's offset and limit: offset in the answer is the next one. */
    static JSONObject page(List<JSONObject> all, RecordedRequest req) {
        int offset = intQuery(req, "offset", 0);
        int limit = intQuery(req, "limit", 20);
        List<JSONObject> items = new ArrayList<>();
        for (int i = offset; i < all.size() && items.size() < limit; i++) {
            items.add(all.get(i));
        }
        JSONObject page = new JSONObject();
        page.put("count", all.size());
        page.put("limit", limit);
        page.put("offset", offset + items.size());
        page.put("items", items);
        return page;
    }

    static int intQuery(RecordedRequest req, String name, int fallback) {
        String value = StubServer.query(req, name);
        try {
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static List<String> repeatedField(RecordedRequest req, String name) throws Exception {
        List<String> values = new ArrayList<>();
        for (String pair : StubServer.body(req).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && name.equals(URLDecoder.decode(pair.substring(0, eq), "UTF-8"))) {
                values.add(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    @SuppressWarnings("unchecked")
    public static Map<String, JSONObject> users(StubServer srv) {
        return (Map<String, JSONObject>) srv.state.computeIfAbsent(USERS, k -> new LinkedHashMap<String, JSONObject>());
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> feeds(StubServer srv) {
        return (List<JSONObject>) srv.state.computeIfAbsent(FEEDS, k -> new ArrayList<JSONObject>());
    }

    @SuppressWarnings("unchecked")
    static Map<String, List<String>> lists(StubServer srv, String key) {
        return (Map<String, List<String>>) srv.state.computeIfAbsent(key, k -> new LinkedHashMap<String, List<String>>());
    }

    @SuppressWarnings("unchecked")
    public static <V> Map<String, V> map(StubServer srv, String key) {
        Object value = srv.state.get(key);
        return value instanceof Map ? (Map<String, V>) value : new LinkedHashMap<>();
    }

    static Map<String, String> stringMap(JSONObject object) {
        Map<String, String> map = new LinkedHashMap<>();
        if (object != null) {
            for (String key : object.keySet()) {
                map.put(key, object.getString(key));
            }
        }
        return map;
    }
}
