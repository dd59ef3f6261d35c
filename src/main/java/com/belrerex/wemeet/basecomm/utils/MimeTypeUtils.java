/*
 * Finds a URL's MIME type from its file extension through the platform MimeTypeMap, and turns it
 * into a localised image, video or audio label.
 */
package com.belrerex.wemeet.basecomm.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.belrerex.wemeet.R;
import com.belrerex.wemeet.comm.BaseApplication;

public final class MimeTypeUtils {
    /**
     * Returns null when the URL has no extension or MimeTypeMap knows no type for it.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap typeMap = MimeTypeMap.getSingleton();
            type = typeMap.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Returns an empty string for other or unknown types; "x.jpg" gives "image/jpeg" and so
     * R.string.mime_image. The three prefixes exclude each other, so at most one label is set.
     */
    public static String getMediaTypeLabel(String inUrl) {
        String type = getMimeType(inUrl);
        String label = "";
        if (!TextUtils.isEmpty(type)) {
            if (type.startsWith("image")) {
                label = BaseApplication.getInstance().getString(R.string.mime_image);
            }
            if (type.startsWith("video")) {
                label = BaseApplication.getInstance().getString(R.string.mime_video);
            }
            if (type.startsWith("audio")) {
                label = BaseApplication.getInstance().getString(R.string.mime_audio);
            }
        }
        return label;
    }
}
