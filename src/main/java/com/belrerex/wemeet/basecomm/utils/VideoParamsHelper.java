/*
 * Keeps one process-wide set of video parameters in a static VideoParams instance. Setters fill it
 * as a video is made and edited, and getters read it back. toJson hands the whole set to
 * JsonUtils, which uses the field names given by the JSONField annotations. getOverlayText joins
 * the cover text and the per-frame text into one string. reset restores every default except the
 * session id, which only generateSessionId replaces.
 */
package com.belrerex.wemeet.basecomm.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.belrerex.wemeet.comm.json.JSONFormatException;
import com.belrerex.wemeet.comm.json.JsonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 视频参数
 */

public final class VideoParamsHelper {
    private static final VideoParams params = new VideoParams();

    public static String toJson() {
        try {
            return JsonUtils.toJson(params);
        } catch (JSONFormatException e) {
            e.printStackTrace();
        }
        // Returns null when serialization fails, after printing the stack trace.
        return null;
    }

    public static void setVideoFrom(int moduleID) {
        params.videoFrom = moduleID;
    }

    /**
     * Texts for the same frameTime are joined with a space. For example, adding "hi" and then
     * "there" at 1200 stores "hi there" under the key "1200". Empty or null text is ignored.
     */
    public static void addFrameText(int frameTime, @Nullable String text) {
        if (!TextUtils.isEmpty(text)) {
            String t = params.frameTextMap.get(String.valueOf(frameTime));
            params.frameTextMap.put(String.valueOf(frameTime), !TextUtils.isEmpty(t) ? t + " " + text : text);
        }
    }

    public static void setCoverText(@Nullable String text) {
        if (TextUtils.isEmpty(text)) {
            // Null is stored as an empty string, so this setter never leaves coverText null.
            params.coverText = "";
        } else {
            params.coverText = text;
        }
    }

    public static void setOriginalOpen(boolean originalOpen) {
        params.originalOpen = originalOpen ? 1 : 0;
    }

    /**
     * sessionId is left unchanged, so a reset keeps the current session until generateSessionId is
     * called.
     */
    public static void reset() {
        params.musicOpen = 0;
        params.videoFrom = -1;
        params.openBeauty = 0;
        params.videoEdit = 0;
        params.coverText = "";
        params.frameTextMap.clear();
        params.originalOpen = 1;
        params.musicId = "";
    }

    /**
     * Unlike setCoverText, this setter stores a null musicId as null.
     */
    public static void setMusicId(String musicId) {
        params.musicId = musicId;
    }

    public static void setMusicOpen(boolean musicOpen) {
        params.musicOpen = musicOpen ? 1 : 0;
    }

    public static void setOpenBeauty(boolean openBeauty) {
        params.openBeauty = openBeauty ? 1 : 0;
    }

    public static boolean isOriginalOpen() {
        return params.originalOpen == 1;
    }

    public static boolean isMusicOpen() {
        return params.musicOpen == 1;
    }

    public static boolean isOpenBeauty() {
        return params.openBeauty == 1;
    }

    public static int getVideoFrom() {
        return params.videoFrom;
    }

    public static void markVideoEdit() {
        params.videoEdit = 1;
    }

    public static boolean isVideoEdit() {
        return params.videoEdit == 1;
    }

    /**
     * Starts with coverText, then appends each non-empty frame text after a space. The frames come
     * in HashMap iteration order, not in frame-time order. With no cover text, the result starts
     * with a space, for example " B C".
     */
    public static String getOverlayText() {
        String result = "";
        if (!TextUtils.isEmpty(params.coverText)) {
            result += params.coverText;
        }
        for (String s : params.frameTextMap.values()) {
            if (!TextUtils.isEmpty(s))
                result += " " + s;
        }
        return result;
    }

    public static String generateSessionId() {
        params.sessionId = UUID.randomUUID().toString();
        return params.sessionId;
    }

    public static String getSessionId() {
        return params.sessionId;
    }

    /**
     * Flags are stored as 0/1 ints, and the is... getters treat only 1 as true.
     */
    static class VideoParams implements Serializable {
        @JSONField(name = "original_open")
        public int originalOpen = 1;
        @JSONField(name = "music_open")
        public int musicOpen = 0;
        @JSONField(name = "video_from")
        public int videoFrom = -1;
        @JSONField(name = "open_beauty")
        public int openBeauty = 0;
        @JSONField(name = "video_edit")
        public int videoEdit = 0;
        @JSONField(name = "cover_text")
        public String coverText = "";
        @JSONField(name = "frame_text_map")
        public Map<String, String> frameTextMap = new HashMap<>();
        @JSONField(name = "sid")
        public String sessionId = "";
        @JSONField(name = "music_id")
        public String musicId = "";
    }

}
