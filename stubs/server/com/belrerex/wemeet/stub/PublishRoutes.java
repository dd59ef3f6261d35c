/*
 * Answers the publish, storage-upload and map-search paths of a mock web server from lists and
 * maps kept in the server's shared state; the upload paths accept only tokens that the
 * upload-token path has issued and recorded, the block paths hand data to each other through block
 * contexts, and a new feed goes to the front of the user part's feed list.
 */
package com.belrerex.wemeet.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The publish part's paths:
 * <ul>
 * <li>POST /v1/client/sensitive_word (content): fails with 451 when the text holds a word of the
 * seeded list.</li>
 * <li>POST /v1/files/uploadtokens (filenames...): an upload token and a key per file; the URL the
 * file will have once it is uploaded.</li>
 * <li>The storage upload host, /upload: a form upload (multipart key, token, file) or the block
 * upload (mkblk, bput, mkfile) of the storage SDK; it keeps the uploaded files by key
 * ("publish.files") and serves them at GET /upload/files/{key}. While a test has set
 * "publish.uploads_fail" to true, form uploads fail with 403.</li>
 * <li>POST /v1/poi (name, map_uid, lat, lon, address, ...): stores the place ("publish.pois") and
 * answers it with its uid.</li>
 * <li>POST /v1/feeds (content, photo..., video, poi_uid, privacy, remind..., assets): the caller's
 * new feed, first in the feed list that the user and home parts list ("user.feeds").</li>
 * <li>GET /amap/place/around (keywords, location lon,lat, radius, offset, page): the map search
 * service: the seeded and posted places near the point that match the keyword.</li>
 * </ul>
 * Seed: stub/publish.json (sensitive_words, pois).
 */
public class PublishRoutes {
    static final String FILES = "publish.files";
    static final String UPLOAD_TOKENS = "publish.upload_tokens";
    static final String BLOCKS = "publish.blocks";
    static final String POIS = "publish.pois";
    static final String UPLOADS_FAIL = "publish.uploads_fail";

    public static void register(StubServer s) {
        JSONObject seed = StubServer.seed("publish");
        List<String> words = new ArrayList<>();
        if (seed.getJSONArray("sensitive_words") != null) {
            words.addAll(seed.getJSONArray("sensitive_words").toJavaList(String.class));
        }
        s.state.put("publish.sensitive_words", words);
        List<JSONObject> pois = new ArrayList<>();
        JSONArray seededPois = seed.getJSONArray("pois");
        for (int i = 0; seededPois != null && i < seededPois.size(); i++) {
            pois.add(seededPois.getJSONObject(i));
        }
        s.state.put(POIS, pois);
        s.state.put(FILES, new LinkedHashMap<String, byte[]>());
        s.state.put(UPLOAD_TOKENS, new ArrayList<String>());
        s.state.put(BLOCKS, new LinkedHashMap<String, ByteArrayOutputStream>());
        s.state.put(UPLOADS_FAIL, false);

        s.route("POST", "/v1/client/sensitive_word", (req, m, srv) -> {
            String content = StubServer.form(req).get("content");
            for (String word : words) {
                if (content != null && content.contains(word)) {
                    return StubServer.fail(451, "sensitive word: " + word);
                }
            }
            return StubServer.ok(null);
        });

        s.route("POST", "/v1/files/uploadtokens", (req, m, srv) -> {
            List<JSONObject> mappings = new ArrayList<>();
            for (String filename : fields(req).getOrDefault("filenames", new ArrayList<>())) {
                String key = "f" + srv.newId() + extension(filename);
                String token = uploadToken(key);
                tokens(srv).add(token);
                JSONObject mapping = new JSONObject();
                mapping.put("filename", filename);
                mapping.put("key", key);
                mapping.put("token", token);
                mapping.put("url", srv.baseUrl() + "upload/files/" + key);
                mappings.add(mapping);
            }
            JSONObject data = new JSONObject();
            data.put("tokens", mappings);
            return StubServer.ok(data);
        });

        // form upload
        s.route("POST", "/upload/?", (req, m, srv) -> {
            if (Boolean.TRUE.equals(srv.state.get(UPLOADS_FAIL))) {
                return uploadError(403, "uploads fail");
            }
            Map<String, byte[]> parts = multipart(req);
            String token = text(parts.get("token"));
            if (!tokens(srv).contains(token) || parts.get("file") == null) {
                return uploadError(401, "bad token");
            }
            String key = text(parts.get("key"));
            files(srv).put(key, parts.get("file"));
            return uploaded(key, parts.get("file"));
        });

        // block upload: first chunk of a block, next chunks, then the file from its blocks
        s.route("POST", "/upload/mkblk/(\\d+)", (req, m, srv) -> {
            if (!tokens(srv).contains(upToken(req))) {
                return uploadError(401, "bad token");
            }
            String ctx = "ctx" + srv.newId();
            ByteArrayOutputStream block = new ByteArrayOutputStream();
            byte[] chunk = req.getBody().clone().readByteArray();
            block.write(chunk);
            blocks(srv).put(ctx, block);
            return chunkDone(ctx, chunk, block.size());
        });
        // Unlike the storage service, which requires the UpToken header on every chunk, this path
        // checks no token, only that the block context exists and that its current size equals the
        // offset in the path.
        s.route("POST", "/upload/bput/([^/]+)/(\\d+)", (req, m, srv) -> {
            ByteArrayOutputStream block = blocks(srv).get(m.group(1));
            if (block == null || block.size() != Integer.parseInt(m.group(2))) {
                return uploadError(400, "bad block context");
            }
            byte[] chunk = req.getBody().clone().readByteArray();
            block.write(chunk);
            return chunkDone(m.group(1), chunk, block.size());
        });
        s.route("POST", "/upload/mkfile/(\\d+)(/.*)?", (req, m, srv) -> {
            if (!tokens(srv).contains(upToken(req))) {
                return uploadError(401, "bad token");
            }
            Matcher keyPart = Pattern.compile("/key/([^/]+)").matcher(m.group(2) == null ? "" : m.group(2));
            String key = keyPart.find()
                    ? new String(Base64.getUrlDecoder().decode(keyPart.group(1)), StandardCharsets.UTF_8) : "f" + srv.newId();
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            for (String ctx : StubServer.body(req).split(",")) {
                ByteArrayOutputStream block = blocks(srv).remove(ctx.trim());
                if (block == null) {
                    return uploadError(400, "bad block context");
                }
                file.write(block.toByteArray());
            }
            if (file.size() != Long.parseLong(m.group(1))) {
                return uploadError(400, "size mismatch");
            }
            files(srv).put(key, file.toByteArray());
            return uploaded(key, file.toByteArray());
        });
        s.route("GET", "/upload/files/(.+)", (req, m, srv) -> {
            byte[] file = files(srv).get(m.group(1));
            if (file == null) {
                return new MockResponse().setResponseCode(404);
            }
            return new MockResponse().setBody(new okio.Buffer().write(file));
        });

        s.route("POST", "/v1/poi", (req, m, srv) -> {
            Map<String, String> form = StubServer.form(req);
            if (form.get("name") == null) {
                return StubServer.fail(400, "name is required");
            }
            JSONObject poi = new JSONObject(new LinkedHashMap<>());
            poi.put("uid", "p" + srv.newId());
            poi.put("name", form.get("name"));
            poi.put("map_uid", form.get("map_uid"));
            poi.put("lat", parseDouble(form.get("lat")));
            poi.put("lon", parseDouble(form.get("lon")));
            poi.put("address", form.get("address"));
            poi.put("postcode", form.get("postcode"));
            poi.put("tel", form.get("tel"));
            poi.put("type", form.get("type"));
            poi.put("city", form.get("city"));
            poi.put("province", form.get("province"));
            pois(srv).add(poi);
            return StubServer.ok(poi);
        });

        s.route("POST", "/v1/feeds", (req, m, srv) -> {
            String caller = UserRoutes.caller(srv, req);
            if (caller == null) {
                return StubServer.fail(401, "not signed in");
            }
            Map<String, List<String>> fields = fields(req);
            List<JSONObject> photos = new ArrayList<>();
            for (String photo : fields.getOrDefault("photo", new ArrayList<>())) {
                photos.add(JSON.parseObject(photo));
            }
            String video = first(fields, "video");
            if (photos.isEmpty() && video == null && first(fields, "content") == null) {
                return StubServer.fail(400, "empty feed");
            }
            JSONObject feed = new JSONObject(new LinkedHashMap<>());
            feed.put("uid", "feed" + srv.newId());
            feed.put("user", userBrief(srv, caller));
            feed.put("content", first(fields, "content"));
            feed.put("photo", photos);
            feed.put("video", video == null ? null : JSON.parseObject(video));
            feed.put("privacy", first(fields, "privacy") == null ? 1 : Integer.parseInt(first(fields, "privacy")));
            feed.put("remind", fields.getOrDefault("remind", new ArrayList<>()));
            feed.put("assets", first(fields, "assets"));
            feed.put("created_at", System.currentTimeMillis() / 1000);
            feed.put("relationship", 1);
            String poiUid = first(fields, "poi_uid");
            if (poiUid != null) {
                for (JSONObject poi : pois(srv)) {
                    if (poiUid.equals(poi.getString("uid"))) {
                        feed.put("poi", poi);
                        feed.put("address", poi.getString("name"));
                    }
                }
                if (feed.get("poi") == null) {
                    return StubServer.fail(404, "no such poi");
                }
            }
            UserRoutes.feeds(srv).add(0, feed);
            return StubServer.ok(feed);
        });

        s.route("GET", "/amap/place/around", (req, m, srv) -> {
            String keywords = StubServer.query(req, "keywords");
            String location = StubServer.query(req, "location");
            int radius = intQuery(req, "radius", 3000);
            // The map service numbers pages from 1 and defaults to page 1; here page defaults to
            // 0, so a client asking for page 1 with offset 20 gets matches 20 to 39, not the first
            // 20.
            int offset = intQuery(req, "offset", 20);
            int page = intQuery(req, "page", 0);
            double lon = 0, lat = 0;
            if (location != null && location.contains(",")) {
                lon = Double.parseDouble(location.split(",")[0]);
                lat = Double.parseDouble(location.split(",")[1]);
            }
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject poi : pois(srv)) {
                String name = poi.getString("name");
                // A plain substring test on the stored name, not the map service's own keyword
                // search, so an empty or missing keyword keeps every place.
                if (keywords != null && !keywords.isEmpty() && (name == null || !name.contains(keywords))) {
                    continue;
                }
                if (location != null && distance(lat, lon, poi.getDoubleValue("lat"), poi.getDoubleValue("lon")) > radius) {
                    continue;
                }
                JSONObject item = new JSONObject(new LinkedHashMap<>());
                item.put("id", poi.getString("map_uid") != null ? poi.getString("map_uid") : poi.getString("uid"));
                item.put("name", name);
                item.put("address", poi.getString("address"));
                item.put("location", poi.getDoubleValue("lon") + "," + poi.getDoubleValue("lat"));
                item.put("tel", poi.getString("tel"));
                item.put("typecode", poi.getString("type"));
                item.put("postcode", poi.getString("postcode"));
                item.put("cityname", poi.getString("city"));
                item.put("pname", poi.getString("province"));
                found.add(item);
            }
            List<JSONObject> items = new ArrayList<>();
            for (int i = page * offset; i < found.size() && items.size() < offset; i++) {
                items.add(found.get(i));
            }
            // Only count and pois are set; the map service's answer also carries status and info,
            // and each of its places has a distance, which these items lack.
            JSONObject body = new JSONObject();
            body.put("count", found.size());
            body.put("pois", items);
            return StubServer.json(body);
        });
    }

    // ---- helpers ----

    /** A token of the storage SDK's shape: access key, signature, policy (scope, deadline). */
    static String uploadToken(String key) {
        JSONObject policy = new JSONObject();
        policy.put("scope", "wemeet:" + key);
        policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        // The storage service's token holds an HMAC-SHA1 signature of the encoded policy made with
        // a secret key; here the access key is fixed, the middle part is only the hex of
        // String.hashCode of the policy, and no route ever reads the deadline.
        return "stub-access-key:" + Integer.toHexString(encoded.hashCode()) + ":" + encoded;
    }

    static String upToken(RecordedRequest req) {
        String auth = req.getHeader("Authorization");
        return auth == null ? null : auth.replaceFirst("^UpToken ", "");
    }

    static MockResponse uploaded(String key, byte[] file) {
        JSONObject body = new JSONObject();
        body.put("key", key);
        // The storage service answers a hash computed from the file's content by its own method;
        // here it is the hex of Arrays.hashCode, so clients must not check it against their own
        // hash.
        body.put("hash", Integer.toHexString(java.util.Arrays.hashCode(file)));
        return StubServer.json(body).setHeader("X-Reqid", "stub" + System.nanoTime());
    }

    static MockResponse chunkDone(String ctx, byte[] chunk, int offset) {
        CRC32 crc = new CRC32();
        crc.update(chunk);
        JSONObject body = new JSONObject();
        body.put("ctx", ctx);
        // The storage service returns a checksum of the chunk; this stub leaves it empty and
        // computes only crc32.
        body.put("checksum", "");
        body.put("crc32", crc.getValue());
        body.put("offset", offset);
        return StubServer.json(body).setHeader("X-Reqid", "stub" + System.nanoTime());
    }

    static MockResponse uploadError(int code, String message) {
        JSONObject body = new JSONObject();
        body.put("error", message);
        return StubServer.json(body).setResponseCode(code).setHeader("X-Reqid", "stub" + System.nanoTime());
    }

    /** Form fields with repeated names kept (photo, remind, filenames). */
    static Map<String, List<String>> fields(RecordedRequest req) throws Exception {
        Map<String, List<String>> fields = new LinkedHashMap<>();
        for (String pair : StubServer.body(req).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            fields.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return fields;
    }

    static String first(Map<String, List<String>> fields, String name) {
        List<String> values = fields.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** The parts of a multipart/form-data body by name. */
    static Map<String, byte[]> multipart(RecordedRequest req) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = req.getHeader("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        if (!b.find()) {
            return parts;
        }
        byte[] body = req.getBody().clone().readByteArray();
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            String head = new String(body, start, Math.min(next - start, 1024), StandardCharsets.ISO_8859_1);
            int headEnd = head.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (headEnd >= 0 && name.find()) {
                int dataStart = start + headEnd + 4;
                int dataEnd = next - 2; // the CRLF before the delimiter
                byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                parts.put(name.group(1), data);
            }
            pos = next;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static String text(byte[] data) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    static String extension(String filename) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        return dot < 0 || filename.indexOf('/', dot) >= 0 ? "" : filename.substring(dot);
    }

    static JSONObject userBrief(StubServer srv, String uid) {
        JSONObject user = new JSONObject(new LinkedHashMap<>());
        user.put("uid", uid);
        for (String key : new String[]{"users", "message.users"}) {
            Object users = srv.state.get(key);
            if (users instanceof Map && ((Map<?, ?>) users).get(uid) instanceof Map) {
                Map<?, ?> known = (Map<?, ?>) ((Map<?, ?>) users).get(uid);
                user.put("nickname", known.get("nickname"));
                user.put("avatar", known.get("avatar"));
                break;
            }
        }
        return user;
    }

    static double parseDouble(String value) {
        return value == null ? 0 : Double.parseDouble(value);
    }

    static int intQuery(RecordedRequest req, String name, int fallback) {
        String value = StubServer.query(req, name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> list(StubServer srv, String key) {
        return (List<JSONObject>) srv.state.computeIfAbsent(key, k -> new ArrayList<JSONObject>());
    }

    static List<JSONObject> pois(StubServer srv) {
        return list(srv, POIS);
    }

    @SuppressWarnings("unchecked")
    static List<String> tokens(StubServer srv) {
        return (List<String>) srv.state.get(UPLOAD_TOKENS);
    }

    @SuppressWarnings("unchecked")
    static Map<String, byte[]> files(StubServer srv) {
        return (Map<String, byte[]>) srv.state.get(FILES);
    }

    @SuppressWarnings("unchecked")
    static Map<String, ByteArrayOutputStream> blocks(StubServer srv) {
        return (Map<String, ByteArrayOutputStream>) srv.state.get(BLOCKS);
    }
}
