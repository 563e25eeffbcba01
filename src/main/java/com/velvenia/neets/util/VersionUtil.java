/*
 * Reads the version name of the build.
 */
package com.velvenia.neets.util;

import com.velvenia.neets.BuildConfig;

public class VersionUtil {
    /** The version name without a suffix, such as "1.0.0". */
    public static String getVersionNameSimple() {
        // The name is cut at the first hyphen, underscore or space: "1.2.3-debug" gives "1.2.3".
        return BuildConfig.VERSION_NAME.split("[-_ ]")[0];
    }
}
