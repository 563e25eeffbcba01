/*
 * Sends the app's short version name to the endpoint at url through the app-wide RetrofitHelper.
 * When the reply's update flag is set, it shows a dialog with the new version name and
 * description. 立即更新 opens the reply's url with ACTION_VIEW; 以后再说 just closes, and request errors
 * are only logged.
 */
package com.velvenia.neets.widget.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.velvenia.neets.module.mvp.base.BaseApplication;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;
import com.velvenia.neets.util.Logger;
import com.velvenia.neets.util.VersionUtil;

/** Asks the back end whether a newer version exists and offers it in a dialog. */
public class VersionCheckUtil {
    private final Context context;

    public VersionCheckUtil(Context context) {
        this.context = context;
    }

    public void checkVersion(String url) {
        RetrofitHelper helper = BaseApplication.getInstance().getAppComponent().getRetrofitHelper();
        // AlertDialog.Builder needs an activity context with an AppCompat theme, so the context
        // passed in should be such an activity.
        helper.data(helper.api.checkVersion(url, VersionUtil.getVersionNameSimple())).subscribe(version -> {
            if (version.update) {
                new AlertDialog.Builder(context).setTitle("发现新版本 " + version.versionName).setMessage(version.desc)
                        .setPositiveButton("立即更新", (dialog, which) ->
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.url))))
                        .setNegativeButton("以后再说", null).show();
            }
        }, e -> Logger.e("VersionCheckUtil", e.getMessage()));
    }

    /** update is true when versionName is newer than the version asked about. */
    public static class Version {
        boolean update;
        /**
         * url is what the positive button opens.
         */
        String versionName, desc, url;
    }
}
