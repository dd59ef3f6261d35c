package com.belrerex.wemeet.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The home part's paths (home/repository/FeedApi):
 * <ul>
 * <li>GET /v1/feeds (seed, offset, limit): discovery, every public feed, newest first, with a seed.</li>
 * <li>GET /v1/feeds/followings and /v1/feeds/samecity (tab, offset, limit).</li>
 * <li>GET /v1/feeds/{uid}/next, /followings/next, /favorites/next, /users/next (privacy): the
 * feeds after {uid} in that list (limit).</li>
 * <li>GET|PATCH(privacy)|DELETE /v1/feeds/{id}; POST /v1/feeds/{id}/votes (toggles the caller's
 * like); GET|POST(content, at_uid) /v1/feeds/{id}/comments; DELETE /v1/comments/{id};
 * POST /v1/feeds/{id}/report.</li>
 * </ul>
 * Feeds and likes are the user part's ("user.feeds", "user.likes"), so both parts show one world;
 * stub/home.json adds feeds to them (once, on first use) and seeds "home.comments". The caller is
 * the user of the request's Token header (UserRoutes.caller).
 */
public class HomeRoutes {
    static final String COMMENTS = "home.comments";
    static final String REPORTS = "home.reports";

    public static void register(StubServer s) {
        s.route("GET", "/v1/feeds", (req, m, srv) -> {
            String caller = UserRoutes.caller(srv, req);
            List<JSONObject> items = publicFeeds(srv, null);
            JSONObject result = new JSONObject();
            result.put("seed", "seed-" + items.size());
            result.put("feeds", page(srv, caller, items, req));
            return StubServer.ok(result);
        });
        s.route("GET", "/v1/feeds/followings", (req, m, srv) -> {
            String caller = UserRoutes.caller(srv, req);
            return StubServer.ok(page(srv, caller, followingFeeds(srv, caller), req));
        });
        s.route("GET", "/v1/feeds/samecity", (req, m, srv) -> {
            String caller = UserRoutes.caller(srv, req);
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject feed : publicFeeds(srv, null)) {
                if (feed.getString("locate") != null) {
                    items.add(feed);
                }
            }
            return StubServer.ok(page(srv, caller, items, req));
        });
        s.route("GET", "/v1/feeds/([^/]+)/next", (req, m, srv) -> {
            String caller = UserRoutes.caller(srv, req);
            return StubServer.ok(next(srv, caller, publicFeeds(srv, null), m.group(1), req));
        });
        s.route("GET", "/v1/feeds/([^/]+)/followings/next", (req, m, srv) -> {
            String caller = UserRoutes.caller(srv, req);
            return StubServer.ok(next(srv, caller, followingFeeds(srv, caller), m.group(1), req));
        });
        s.route("GET", "/v1/feeds/([^/]+)/favorites/next", (req, m, srv) -> {
            String caller = UserRoutes.caller(srv, req);
            List<JSONObject> items = new ArrayList<>();
            List<String> liked = UserRoutes.lists(srv, UserRoutes.LIKES).get(caller);
            if (liked != null) {
                for (String id : liked) {
                    JSONObject feed = find(srv, id);
                    if (feed != null && feed.getIntValue("privacy") == 1) {
                        items.add(feed);
                    }
                }
            }
            return StubServer.ok(next(srv, caller, items, m.group(1), req));
        });
        s.route("GET", "/v1/feeds/([^/]+)/users/next", (req, m, srv) -> {
            String caller = UserRoutes.caller(srv, req);
            JSONObject from = find(srv, m.group(1));
            int privacy = UserRoutes.intQuery(req, "privacy", 1);
            List<JSONObject> items = new ArrayList<>();
            if (from != null && (privacy != 2 || UserRoutes.authorOf(from).equals(caller))) {
                for (JSONObject feed : allFeeds(srv)) {
                    if (UserRoutes.authorOf(from).equals(UserRoutes.authorOf(feed))
                            && feed.getIntValue("privacy") == privacy) {
                        items.add(feed);
                    }
                }
            }
            return StubServer.ok(next(srv, caller, items, m.group(1), req));
        });
        s.route("GET", "/v1/feeds/([^/]+)", (req, m, srv) -> {
            String caller = UserRoutes.caller(srv, req);
            JSONObject feed = find(srv, m.group(1));
            if (feed == null || (feed.getIntValue("privacy") == 2 && !UserRoutes.authorOf(feed).equals(caller))) {
                return StubServer.fail(404, "feed not found");
            }
            feed.put("view_c", feed.getIntValue("view_c") + 1);
            return StubServer.ok(view(srv, caller, feed));
        });
        s.route("PATCH", "/v1/feeds/([^/]+)", (req, m, srv) -> {
            String caller = UserRoutes.caller(srv, req);
            JSONObject feed = find(srv, m.group(1));
            MockResponse denied = ownerOnly(feed, caller);
            if (denied != null) {
                return denied;
            }
            String privacy = StubServer.form(req).get("privacy");
            if (privacy != null) {
                feed.put("privacy", Integer.parseInt(privacy));
            }
            return StubServer.ok(view(srv, caller, feed));
        });
        s.route("DELETE", "/v1/feeds/([^/]+)", (req, m, srv) -> {
            String caller = UserRoutes.caller(srv, req);
            JSONObject feed = find(srv, m.group(1));
            MockResponse denied = ownerOnly(feed, caller);
            if (denied != null) {
                return denied;
            }
            allFeeds(srv).remove(feed);
            comments(srv).removeIf(c -> feed.getString("uid").equals(c.getString("feed")));
            return StubServer.ok(null);
        });
        s.route("POST", "/v1/feeds/([^/]+)/votes", (req, m, srv) -> {
            String caller = UserRoutes.caller(srv, req);
            if (caller == null) {
                return StubServer.fail(401, "not signed in");
            }
            JSONObject feed = find(srv, m.group(1));
            if (feed == null) {
                return StubServer.fail(404, "feed not found");
            }
            List<String> liked = UserRoutes.lists(srv, UserRoutes.LIKES).computeIfAbsent(caller, k -> new ArrayList<>());
            String id = feed.getString("uid");
            boolean like = !liked.contains(id);
            if (like) {
                liked.add(id);
            } else {
                liked.remove(id);
            }
            JSONObject vote = new JSONObject();
            vote.put("vote", like ? 1 : 0);
            vote.put("vote_c", voteCount(srv, id));
            return StubServer.ok(vote);
        });
        s.route("GET", "/v1/feeds/([^/]+)/comments", (req, m, srv) -> {
            String caller = UserRoutes.caller(srv, req);
            List<JSONObject> items = new ArrayList<>();
            List<JSONObject> all = comments(srv);
            for (int i = all.size() - 1; i >= 0; i--) {
                if (m.group(1).equals(all.get(i).getString("feed"))) {
                    items.add(commentView(srv, caller, all.get(i)));
                }
            }
            return StubServer.ok(UserRoutes.page(items, req));
        });
        s.route("POST", "/v1/feeds/([^/]+)/comments", (req, m, srv) -> {
            String caller = UserRoutes.caller(srv, req);
            if (caller == null) {
                return StubServer.fail(401, "not signed in");
            }
            JSONObject feed = find(srv, m.group(1));
            if (feed == null) {
                return StubServer.fail(404, "feed not found");
            }
            if (feed.getIntValue("privacy") != 1 || commentAllowed(feed) == 0) {
                return StubServer.fail(403, "comments are closed");
            }
            Map<String, String> form = StubServer.form(req);
            String content = form.get("content");
            if (content == null || content.trim().isEmpty()) {
                return StubServer.fail(400, "empty comment");
            }
            JSONObject comment = new JSONObject();
            comment.put("uid", "c" + srv.newId());
            comment.put("feed", feed.getString("uid"));
            comment.put("user", caller);
            comment.put("content", content);
            comment.put("created_at", System.currentTimeMillis() / 1000);
            String at = form.get("at_uid");
            if (at != null && !at.isEmpty()) {
                JSONObject replied = findComment(srv, at);
                comment.put("at", replied != null ? replied.getString("user") : at);
            }
            comments(srv).add(comment);
            return StubServer.ok(commentView(srv, caller, comment));
        });
        s.route("DELETE", "/v1/comments/([^/]+)", (req, m, srv) -> {
            String caller = UserRoutes.caller(srv, req);
            JSONObject comment = findComment(srv, m.group(1));
            if (comment == null) {
                return StubServer.fail(404, "comment not found");
            }
            JSONObject feed = find(srv, comment.getString("feed"));
            boolean mayDelete = caller != null && (caller.equals(comment.getString("user"))
                    || (feed != null && caller.equals(UserRoutes.authorOf(feed))));
            if (!mayDelete) {
                return StubServer.fail(403, "not your comment");
            }
            comments(srv).remove(comment);
            return StubServer.ok(null);
        });
        s.route("POST", "/v1/feeds/([^/]+)/report", (req, m, srv) -> {
            JSONObject report = new JSONObject();
            report.put("feed", m.group(1));
            report.put("by", UserRoutes.caller(srv, req));
            report.putAll(StubServer.form(req));
            reports(srv).add(report);
            return StubServer.ok(null);
        });
    }

    /** Every feed: the user part's list, with this part's seed feeds added on first use. */
    static List<JSONObject> allFeeds(StubServer srv) {
        List<JSONObject> feeds = UserRoutes.feeds(srv);
        if (!srv.state.containsKey(COMMENTS)) {
            JSONObject seed = StubServer.seed("home");
            JSONArray seededFeeds = seed.getJSONArray("feeds");
            if (seededFeeds != null) {
                for (int i = 0; i < seededFeeds.size(); i++) {
                    feeds.add(seededFeeds.getJSONObject(i));
                }
            }
            List<JSONObject> comments = new ArrayList<>();
            JSONArray seededComments = seed.getJSONArray("comments");
            if (seededComments != null) {
                for (int i = 0; i < seededComments.size(); i++) {
                    comments.add(seededComments.getJSONObject(i));
                }
            }
            srv.state.put(COMMENTS, comments);
        }
        return feeds;
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> comments(StubServer srv) {
        allFeeds(srv);
        return (List<JSONObject>) srv.state.get(COMMENTS);
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> reports(StubServer srv) {
        return (List<JSONObject>) srv.state.computeIfAbsent(REPORTS, k -> new ArrayList<JSONObject>());
    }

    /** Public feeds (of one author when given), newest first. */
    static List<JSONObject> publicFeeds(StubServer srv, String author) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject feed : allFeeds(srv)) {
            if (feed.getIntValue("privacy") == 1 && (author == null || author.equals(UserRoutes.authorOf(feed)))) {
                items.add(feed);
            }
        }
        items.sort((a, b) -> Long.compare(b.getLongValue("created_at"), a.getLongValue("created_at")));
        return items;
    }

    static List<JSONObject> followingFeeds(StubServer srv, String caller) {
        List<JSONObject> items = new ArrayList<>();
        if (caller == null) {
            return items;
        }
        List<String> followings = UserRoutes.followings(srv, caller);
        for (JSONObject feed : publicFeeds(srv, null)) {
            if (followings.contains(UserRoutes.authorOf(feed))) {
                items.add(feed);
            }
        }
        return items;
    }

    static JSONObject find(StubServer srv, String id) {
        for (JSONObject feed : allFeeds(srv)) {
            if (id.equals(feed.getString("uid"))) {
                return feed;
            }
        }
        return null;
    }

    static JSONObject findComment(StubServer srv, String id) {
        for (JSONObject comment : comments(srv)) {
            if (id.equals(comment.getString("uid"))) {
                return comment;
            }
        }
        return null;
    }

    static MockResponse ownerOnly(JSONObject feed, String caller) {
        if (feed == null) {
            return StubServer.fail(404, "feed not found");
        }
        if (caller == null || !caller.equals(UserRoutes.authorOf(feed))) {
            return StubServer.fail(403, "not your feed");
        }
        return null;
    }

    static int commentAllowed(JSONObject feed) {
        return feed.containsKey("comment_allowed") ? feed.getIntValue("comment_allowed") : 1;
    }

    static int voteCount(StubServer srv, String feedId) {
        int count = 0;
        for (List<String> liked : UserRoutes.lists(srv, UserRoutes.LIKES).values()) {
            if (liked.contains(feedId)) {
                count++;
            }
        }
        return count;
    }

    static int commentCount(StubServer srv, String feedId) {
        int count = 0;
        for (JSONObject comment : comments(srv)) {
            if (feedId.equals(comment.getString("feed"))) {
                count++;
            }
        }
        return count;
    }

    /** The feed as the caller sees it: author brief, relationship, own vote and the counts. */
    static JSONObject view(StubServer srv, String caller, JSONObject feed) {
        JSONObject view = new JSONObject(new java.util.LinkedHashMap<>(feed));
        String author = UserRoutes.authorOf(feed);
        view.put("user", UserRoutes.shipBrief(srv, caller, author));
        view.put("relationship", UserRoutes.relationshipCode(srv, caller, author));
        List<String> liked = caller == null ? null : UserRoutes.lists(srv, UserRoutes.LIKES).get(caller);
        view.put("vote", liked != null && liked.contains(feed.getString("uid")) ? 1 : 0);
        view.put("vote_c", voteCount(srv, feed.getString("uid")));
        view.put("comment_c", commentCount(srv, feed.getString("uid")));
        view.put("comment_allowed", commentAllowed(feed));
        return view;
    }

    static JSONObject commentView(StubServer srv, String caller, JSONObject comment) {
        JSONObject view = new JSONObject();
        view.put("uid", comment.getString("uid"));
        view.put("content", comment.getString("content"));
        view.put("created_at", comment.getLongValue("created_at"));
        view.put("user", UserRoutes.shipBrief(srv, caller, comment.getString("user")));
        if (comment.getString("at") != null) {
            view.put("at", UserRoutes.shipBrief(srv, caller, comment.getString("at")));
        }
        return view;
    }

    static JSONObject page(StubServer srv, String caller, List<JSONObject> feeds, RecordedRequest req) {
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject feed : feeds) {
            JSONObject view = view(srv, caller, feed);
            // style 1: a signed-in viewer who does not follow the author is offered the follow
            int relationship = view.getIntValue("relationship");
            view.put("style", caller != null && (relationship == 0 || relationship == 3) ? 1 : 0);
            views.add(view);
        }
        return UserRoutes.page(views, req);
    }

    /** The feeds after the one with uid fromId (all of them when it is not in the list). */
    static JSONObject next(StubServer srv, String caller, List<JSONObject> feeds, String fromId, RecordedRequest req) {
        int limit = UserRoutes.intQuery(req, "limit", 3);
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < feeds.size(); i++) {
            if (fromId.equals(feeds.get(i).getString("uid"))) {
                items.clear();
                continue;
            }
            items.add(feeds.get(i));
        }
        List<JSONObject> views = new ArrayList<>();
        for (Iterator<JSONObject> it = items.iterator(); it.hasNext() && views.size() < limit; ) {
            views.add(view(srv, caller, it.next()));
        }
        JSONObject page = new JSONObject();
        page.put("count", views.size());
        page.put("limit", limit);
        page.put("offset", views.size());
        page.put("items", views);
        return page;
    }
}
