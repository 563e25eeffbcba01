/*
 * Gives the rest of the app the logged-in user and a few stored flags. Every getter reads the User
 * object under the "user" key through SPUtils again. saveUser and changeUserId write it back, so
 * no copy is held in memory between calls.
 */
package com.velvenia.neets.util;

import android.content.Context;

import com.velvenia.neets.BuildConfig;
import com.velvenia.neets.module.login.model.User;
import com.velvenia.neets.module.mvp.base.BaseApplication;

/**
 * The logged-in user, read from the "user" setting each time, so that it never goes stale.
 */
public class CacheManagerUtil {
    private static final CacheManagerUtil INSTANCE = new CacheManagerUtil();

    public static CacheManagerUtil getinstance() {
        return INSTANCE;
    }

    private Context ctx() {
        return BaseApplication.getInstance();
    }

    private User user() {
        User user = SPUtils.getObject(ctx(), "user", User.class);
        // With nothing stored, a fresh User stands in, so the getters never deal with a null user.
        return user == null ? new User() : user;
    }

    public void saveUser(User user) {
        // The passed user is itself marked as logged in before it is stored.
        user.setLogin(true);
        SPUtils.setObject(ctx(), "user", user);
    }

    public boolean isLogin() {
        return user().isLogin();
    }

    public String getUserId() {
        return user().getAliasId();
    }

    /** The next request acts as this user; getUserInfo then fills in the rest. */
    public void changeUserId(String userId) {
        // Reads the user, changes only the alias id and writes it back, so the other stored fields
        // stay as they were.
        User user = user();
        user.setAliasId(userId);
        SPUtils.setObject(ctx(), "user", user);
    }

    public String getUserPhone() {
        return user().getPhone();
    }

    public String getUnionid() {
        return user().getUnionid();
    }

    public boolean isUnbindWx() {
        return user().isUnbindWx();
    }

    /** Store-review mode, set at start-up from the server's reviewStatus. */
    public boolean isAudit(Context context) {
        return SPUtils.readBoolean(context, "AuditState");
    }

    /** Whether an explanation comes before the system's permission request. */
    public boolean isPermissionDialog() {
        return SPUtils.readBoolean(ctx(), "isPermissionDialog");
    }

    public boolean isShowLog() {
        // Logging follows the build type: it is on in debug builds only.
        return BuildConfig.DEBUG;
    }
}
