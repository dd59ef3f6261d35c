/*
 * Serves the music paths of a mock web server from song and channel lists copied into shared state
 * when register runs; the audio, lyrics and cover bodies are built anew on each request from the
 * song's fields, and only the audio and lyrics paths add the request path to the downloads list.
 */
package com.belrerex.wemeet.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The music part's paths: channels, a channel's songs and the search over all songs (paged by
 * offset and limit), one song, and its media: the mp3 (silent frames as long as the song), the
 * .lrc lyrics and a cover image, all made from the song's data. State (seeded from
 * stub/music.json), under "music.": "channels" and "songs" (JSONObjects; a song lists its
 * channel ids and its lyric lines as [ms, text]), "downloads" (paths of the media files served).
 */
public final class MusicRoutes {
    private MusicRoutes() {
    }

    @SuppressWarnings("unchecked")
    public static void register(StubServer s) {
        JSONObject seed = StubServer.seed("music");
        s.state.put("music.channels", list(seed.getJSONArray("channels")));
        s.state.put("music.songs", list(seed.getJSONArray("songs")));
        s.state.put("music.downloads", new ArrayList<String>());

        s.route("GET", "/v1/music/channels", (req, m, srv) -> {
            JSONObject data = new JSONObject();
            data.put("channels", srv.state.get("music.channels"));
            return StubServer.ok(data);
        });

        s.route("GET", "/v1/music/channel/([^/]+)", (req, m, srv) -> {
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject song : (List<JSONObject>) srv.state.get("music.songs")) {
                JSONArray channels = song.getJSONArray("channels");
                if (channels != null && channels.contains(m.group(1))) {
                    hits.add(brief(song));
                }
            }
            return StubServer.ok(page(hits, StubServer.query(req, "offset"), StubServer.query(req, "limit")));
        });

        s.route("GET", "/v1/music/search/all", (req, m, srv) -> {
            String q = StubServer.query(req, "q");
            String needle = q == null ? "" : q.toLowerCase(Locale.ROOT);
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject song : (List<JSONObject>) srv.state.get("music.songs")) {
                String text = (song.getString("name") + " " + song.getString("artist")).toLowerCase(Locale.ROOT);
                if (!needle.isEmpty() && text.contains(needle)) {
                    hits.add(brief(song));
                }
            }
            return StubServer.ok(page(hits, StubServer.query(req, "offset"), StubServer.query(req, "limit")));
        });

        s.route("GET", "/v1/music/([^/]+)/audio\\.mp3", (req, m, srv) -> {
            JSONObject song = find(srv, m.group(1));
            if (song == null) {
                return new MockResponse().setResponseCode(404);
            }
            ((List<String>) srv.state.get("music.downloads")).add(req.getPath());
            return new MockResponse().setHeader("Content-Type", "audio/mpeg")
                    .setBody(new Buffer().write(silentMp3(song.getIntValue("duration"))));
        });

        s.route("GET", "/v1/music/([^/]+)/lyrics\\.lrc", (req, m, srv) -> {
            JSONObject song = find(srv, m.group(1));
            if (song == null) {
                return new MockResponse().setResponseCode(404);
            }
            ((List<String>) srv.state.get("music.downloads")).add(req.getPath());
            StringBuilder lrc = new StringBuilder();
            JSONArray lines = song.getJSONArray("lyrics");
            for (int i = 0; lines != null && i < lines.size(); i++) {
                JSONArray line = lines.getJSONArray(i);
                long ms = line.getLongValue(0);
                lrc.append(String.format(Locale.ROOT, "[%02d:%02d.%02d]%s\n", ms / 60000, ms / 1000 % 60, ms % 1000 / 10,
                        line.getString(1)));
            }
            return new MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8").setBody(lrc.toString());
        });

        s.route("GET", "/v1/music/([^/]+)/cover\\.png", (req, m, srv) -> {
            JSONObject song = find(srv, m.group(1));
            if (song == null) {
                return new MockResponse().setResponseCode(404);
            }
            int rgb = song.getString("id").hashCode() & 0xFFFFFF;
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png(16, 16, rgb)));
        });

        s.route("GET", "/v1/music/([^/]+)", (req, m, srv) -> {
            JSONObject song = find(srv, m.group(1));
            if (song == null) {
                return StubServer.fail(404, "music not found");
            }
            String base = srv.baseUrl() + "v1/music/" + song.getString("id");
            JSONObject music = brief(song);
            music.put("avatar", base + "/cover.png");
            music.put("cover", base + "/cover.png");
            music.put("chorus", 0);
            music.put("url", base + "/audio.mp3");
            JSONArray lines = song.getJSONArray("lyrics");
            music.put("lrc", lines == null || lines.isEmpty() ? "" : base + "/lyrics.lrc");
            return StubServer.ok(music);
        });
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static JSONObject find(StubServer srv, String id) {
        for (JSONObject song : (List<JSONObject>) srv.state.get("music.songs")) {
            if (song.getString("id").equals(id)) {
                return song;
            }
        }
        return null;
    }

    private static JSONObject brief(JSONObject song) {
        JSONObject brief = new JSONObject();
        brief.put("id", song.getString("id"));
        brief.put("name", song.getString("name"));
        brief.put("artist", song.getString("artist"));
        brief.put("duration", song.getIntValue("duration"));
        return brief;
    }

    /** A page: the request's offset and limit; the reply's offset is where the next page starts. */
    private static JSONObject page(List<JSONObject> all, String offsetText, String limitText) {
        int offset = offsetText == null ? 0 : Integer.parseInt(offsetText);
        int limit = limitText == null ? 20 : Integer.parseInt(limitText);
        int from = Math.min(offset, all.size());
        int to = Math.min(from + limit, all.size());
        JSONObject page = new JSONObject();
        page.put("count", all.size());
        page.put("limit", limit);
        page.put("offset", to);
        page.put("items", new ArrayList<>(all.subList(from, to)));
        return page;
    }

    /** MPEG-1 layer III frames of silence (128 kbit/s, 44.1 kHz, about 26 ms each). */
    static byte[] silentMp3(int durationMs) {
        // An MPEG-1 layer III frame plays 1152 samples, about 26.12 ms at 44.1 kHz, so dividing by
        // 26 gives slightly more audio than the song's duration: 260000 ms makes 10000 frames,
        // about 261.2 s; any duration under 26 ms, including zero or a negative value, still gives
        // one frame.
        int frames = Math.max(1, durationMs / 26);
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x64;
        ByteArrayOutputStream out = new ByteArrayOutputStream(frames * frame.length);
        for (int i = 0; i < frames; i++) {
            out.write(frame, 0, frame.length);
        }
        return out.toByteArray();
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int width, int height, int rgb) {
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0; y < height; y++) {
            int row = y * (1 + width * 3);
            for (int x = 0; x < width; x++) {
                raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                raw[row + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, width);
        writeInt(ihdr, height);
        ihdr.write(8);
        ihdr.write(2);
        ihdr.write(0);
        ihdr.write(0);
        ihdr.write(0);
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        writeInt(out, data.length);
        byte[] t = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
