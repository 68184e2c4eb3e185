/*
 * Derives a lowercase file extension from a URL by cutting off its fragment and query and taking
 * the text after the last dot of the last path segment, then looks up the MIME type through the
 * platform MimeTypeMap singleton.
 */
package com.quaralia.ejs.cache;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

/**
 * 适配 MimeTypeMap
 */

public class MimeTypeMapUtils {

    public static String getFileExtensionFromUrl(String url) {
        url = url.toLowerCase();
        if (!TextUtils.isEmpty(url)) {
            int fragment = url.lastIndexOf('#');
            // A '#' or '?' at index 0 is kept. Otherwise "dir/Pic.PNG?x=1#top" becomes
            // "dir/pic.png", the last segment is "pic.png", and the result is "png".
            if (fragment > 0) {
                url = url.substring(0, fragment);
            }

            int query = url.lastIndexOf('?');
            if (query > 0) {
                url = url.substring(0, query);
            }

            int filenamePos = url.lastIndexOf('/');
            String filename =
                    0 <= filenamePos ? url.substring(filenamePos + 1) : url;

            if (!filename.isEmpty()) {
                int dotPos = filename.lastIndexOf('.');
                if (0 <= dotPos) {
                    return filename.substring(dotPos + 1);
                }
            }
        }
        // A segment with no dot, or a URL ending in '/', gives the empty string.
        return "";
    }

    public static String getMimeTypeFromUrl(String url) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtensionFromUrl(url));
    }

    public static String getMimeTypeFromExtension(String extension){
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
