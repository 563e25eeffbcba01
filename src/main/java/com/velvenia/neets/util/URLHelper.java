/*
 * A shared singleton that extracts the host part of an address through android.net.Uri.
 */
package com.velvenia.neets.util;

import android.net.Uri;

/** Parts of web addresses. */
public class URLHelper {
    private static final URLHelper INSTANCE = new URLHelper();

    public static URLHelper instance() {
        return INSTANCE;
    }

    /** The host of the address, e.g. "v.qq.com"; null when it has none. */
    public String getDomainName(String url) {
        // Without a scheme, as in "v.qq.com/x", the address has no host and null comes back.
        return url == null ? null : Uri.parse(url).getHost();
    }
}
