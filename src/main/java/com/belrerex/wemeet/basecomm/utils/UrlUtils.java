/*
 * Appends key=param to a URL, with "?" before the first parameter and "&" after that, so "a/b"
 * becomes "a/b?k=v". A null or empty base comes back unchanged, and a null param is written as
 * null.
 */
package com.belrerex.wemeet.basecomm.utils;

import android.text.TextUtils;

public final class UrlUtils {

    public static String appendParam(String base, String key, String param) {
        String url = base;
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!url.contains("?")) {
            url += "?";
        } else {
            url += "&";
        }
        url += (key + "=" + param);
        return url;
    }

}
