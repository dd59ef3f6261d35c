/*
 * Turns an image address into a compact suffixed form, and turns that form back into an address
 * with imageView2 query parameters. buildImageUrl appends "!width|shape|mode|extension" using the
 * static mode that setMode sets. toOriginUrl checks the suffix with isProcessedUrl, parses it and
 * maps its letters through the scales and qualities tables.
 */
package com.belrerex.wemeet.basecomm.glide;

import com.belrerex.wemeet.comm.Logger;

public final class ImageUrls {

    private static int mode = 0;

    private static final int[] qualities = new int[]{85, 90, 100};
    private static final int[] scales = new int[]{1, 2};
    private static final String[] allowedHostPatterns = new String[]{
            "^http://[a-zA-Z0-9]{0,61}(\\.alphacdn\\.example)/.*",
            "^http://[a-zA-Z0-9]{0,61}(\\.betacdn\\.example)/.*",
            "^http://[a-zA-Z0-9]{0,61}(\\.gammacdn\\.example)/.*",
    };


    // 生成格式: 原地址!宽度|a或b|模式|扩展名
    public static String buildImageUrl(String imageUrl, int width, boolean circle) {
        Logger.error("imageUrl : " + imageUrl);
        StringBuilder sb = new StringBuilder(imageUrl);
        sb.append("!").append(width).append("|");

        sb.append(circle ? "a" : "b").append("|");

        String model;
        // Reads shared static state, so setMode affects every later call. Values other than 0 to 2
        // fall back to "a".
        switch (mode) {
            case 0:
                model = "a";
                break;
            case 1:
                model = "b";
                break;
            case 2:
                model = "c";
                break;
            default:
                model = "a";
                break;
        }

        sb.append(model).append("|");
        int index;
        // The extension comes from the text before the first "?". The index always moves one past
        // the last dot, so with no dot it becomes 0 and the whole path is appended.
        if (imageUrl.contains("?")) {
            String[] sp = imageUrl.split("\\?");
            index = sp[0].lastIndexOf(".");
            if (sp[0].length() > index) {
                index += 1;
                imageUrl = sp[0];
            }
        } else {
            index = imageUrl.lastIndexOf(".");
            if (imageUrl.length() > index) {
                index += 1;
            }
        }

        sb.append(imageUrl.substring(index));

        return sb.toString();
    }

    public static void setMode(int mode) {
        ImageUrls.mode = mode;
    }

    public static boolean isProcessedUrl(String imageUrl) {
        if (imageUrl == null) {
            return false;
        }
        // Needs a "!", a width with no leading zero, then "|a or b|a to c|" and any tail;
        // "p!0|a|a|x" fails.
        String regex = "^[\\w\\W]*![1-9][0-9]{0,}\\|[a-b]\\|[a-c]\\|[\\s\\S]*$";
        return imageUrl.matches(regex);
    }

    public static boolean isAllowedHost(String htmlUrl) {
        if (htmlUrl == null) {
            return false;
        }
        for (int i = 0; i < allowedHostPatterns.length; i++) {
            String h = allowedHostPatterns[i];
            if (htmlUrl.matches(h)) {
                return true;
            }
        }
        return false;
    }

    // 将 buildImageUrl 生成的地址还原为带 imageView2 参数的地址
    public static String toOriginUrl(String proxyUrl) {
        Logger.error("proxyUrl : " + proxyUrl);
        if (!isProcessedUrl(proxyUrl)) {
            return proxyUrl;
        }
        int length = proxyUrl.length();
        int exclamationIndex = proxyUrl.lastIndexOf("!");
        if (exclamationIndex == -1) {
            return proxyUrl;
        }
        String originUrl = proxyUrl.substring(0, exclamationIndex);
        // A tail holding another "|" passes isProcessedUrl but splits into more than four fields,
        // so the input comes back unchanged. A width too large for parseInt also returns the input
        // unchanged.
        String[] params = proxyUrl.substring(exclamationIndex + 1, length).split("\\|");
        if (params.length != 4) {
            return proxyUrl;
        }
        int maxLength;
        try {
            maxLength = Integer.parseInt(params[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return proxyUrl;
        }
        int scaleIndex = params[1].charAt(0) - 'a';
        int qualityIndex = params[2].charAt(0) - 'a';
        if (scaleIndex >= scales.length) {
            return proxyUrl;
        }
        int scale = scales[scaleIndex];
        // Shape "a" picks scale 1, with height equal to width. Shape "b" picks scale 2 and a
        // height ten times the width, so 200 gives 2000. Mode "a" picks quality 85.
        int minLength = scale == 1 ? maxLength : maxLength * 10;
        int quality = qualityIndex < qualities.length ? qualities[qualityIndex] : 0;

        String page = "";
        String[] arr = originUrl.split("\\?");
        if (arr.length == 2) {
            page = "&" + arr[1];
        }

        String imageUrl;
        if ("webp".equals(params[3])) {
            imageUrl = String.format("%s?imageView2/%d/w/%d/h/%d%s", arr[0], scale, maxLength, minLength, page);
        } else {
            imageUrl = String.format("%s?imageView2/%d/w/%d/h/%d/q/%d/format/webp%s", arr[0], scale, maxLength, minLength, quality, page);
        }

        Logger.debug("origiUrl : " + imageUrl);
        return imageUrl;
    }
}
