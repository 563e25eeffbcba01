/*
 * Checks the settings, privacy and contact screens against the shared StandInServer, cached user
 * and SharedPreferences values. settings() builds the settings screen and waits real time for its
 * timer-started switch listeners; toggle() flips a SwitchButton and runs the main looper past its
 * animation; setting() finds a user's notice row by message type; button() finds a dialog button
 * by its label. Server rows are written only when a notice switch changes, so a missing row is
 * itself a checked state. Login and text lookup come from MyTabTest.
 */
package com.velvenia.neets.my;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.suke.widget.SwitchButton;
import com.velvenia.neets.R;
import com.velvenia.neets.TestApp;
import com.velvenia.neets.module.MainFrameActivity;
import com.velvenia.neets.module.login.model.User;
import com.velvenia.neets.module.my.ContactDeveloperActivity;
import com.velvenia.neets.module.my.PrivacySetActivity;
import com.velvenia.neets.module.my.SettingActivity;
import com.velvenia.neets.standin.StandInServer;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.VersionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.velvenia.neets.my.MyTabTest.login;
import static com.velvenia.neets.my.MyTabTest.text;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** Opens the settings and waits until the notice switches listen (500 ms on a timer thread). */
    private static SettingActivity settings() throws InterruptedException {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        TestApp.idle();
        // Sleeping real time is needed because the timer thread is not driven by the looper; 700
        // ms leaves margin over the 500 ms delay, and the second idle runs whatever was queued on
        // the main looper meanwhile.
        Thread.sleep(700);
        TestApp.idle();
        return a;
    }

    /** Taps a switch and lets its animation end. */
    private static void toggle(Activity a, int id) {
        ((SwitchButton) a.findViewById(id)).toggle();
        // Advancing the paused main looper clock by one second lets the switch animation finish,
        // so isChecked and any listener work reflect the new state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.idle();
    }

    private static boolean checked(Activity a, int id) {
        return ((SwitchButton) a.findViewById(id)).isChecked();
    }

    private static JsonObject setting(StandInServer server, String uid, int type) {
        // Linear scan matching both userId and msgType; returns null when no row exists yet, which
        // switchesAreKept uses to show the comment row is absent until its switch changes.
        for (JsonElement e : server.table("settings")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("userId").getAsString().equals(uid) && row.get("msgType").getAsInt() == type) {
                return row;
            }
        }
        return null;
    }

    /** The dialog's button with this label. */
    private static View button(String label) {
        // Fixed path into the dialog layout: the content view's first child, then that child's
        // second child holds the buttons.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        buttons = (ViewGroup) buttons.getChildAt(1);
        // No upper bound: the loop ends only on a matching label, so it depends on the label being
        // present.
        for (int i = 0; ; i++) {
            if (label.equals(((TextView) buttons.getChildAt(i)).getText().toString())) {
                return buttons.getChildAt(i);
            }
        }
    }

    /** The mobile-network switch is kept locally; the like and comment notice switches show and change what the stand-in keeps, and a reopened screen shows them. */
    @Test
    public void switchesAreKept() throws Exception {
        StandInServer server = TestApp.server();
        login(server, "10001");
        SettingActivity a = settings();
        assertTrue(checked(a, R.id.net_work));
        assertTrue(checked(a, R.id.switch_like));
        assertTrue(checked(a, R.id.switch_comment_num));
        toggle(a, R.id.net_work);
        assertFalse((boolean) SPUtils.get(a, "isNetWork", true));
        assertTrue((boolean) SPUtils.get(a, "NetSetChanged", false));
        toggle(a, R.id.switch_like);
        assertEquals("已关闭通知", TestApp.lastToast());
        assertFalse(setting(server, "10001", 0).get("open").getAsBoolean());
        // Message type 0 is the like notice and 1 the comment notice; only the switch that changed
        // gets a row.
        assertNull(setting(server, "10001", 1));

        // A new instance rereads everything, proving values come from storage and not from the
        // previous screen's views.
        a = settings();
        assertFalse(checked(a, R.id.net_work));
        assertFalse(checked(a, R.id.switch_like));
        assertTrue(checked(a, R.id.switch_comment_num));
        toggle(a, R.id.switch_like);
        assertEquals("已开启通知", TestApp.lastToast());
        toggle(a, R.id.switch_comment_num);
        assertTrue(setting(server, "10001", 0).get("open").getAsBoolean());
        assertFalse(setting(server, "10001", 1).get("open").getAsBoolean());
    }

    /** Clearing the cache shows the new size; the privacy entry opens its screen; logging out (after a "no") clears the user, returns to the main frame and the my tab offers the login. */
    @Test
    public void clearCachePrivacyAndLogout() throws Exception {
        StandInServer server = TestApp.server();
        login(server, "10001");
        SPUtils.saveBoolean(RuntimeEnvironment.getApplication(), "AuditState", false);
        Activity main = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        main.findViewById(R.id.activity_main_my).performClick();
        TestApp.idle();
        assertEquals("追剧小王", text(main, R.id.tv_name));

        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/junk");
        junk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // 5120 bytes is 5 x 1024, which the screen is expected to show as "5.00K" before
            // clearing and "0K" after.
            out.write(new byte[5120]);
        }
        SettingActivity a = settings();
        assertEquals("5.00K", text(a, R.id.tv_cache));
        a.findViewById(R.id.clear_cache).performClick();
        // Asserted before idling, so the size update and file deletion happen synchronously inside
        // the click.
        assertEquals("0K", text(a, R.id.tv_cache));
        assertFalse(junk.exists());
        TestApp.idle();

        a.findViewById(R.id.privacy_layout).performClick();
        assertEquals(PrivacySetActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        TestApp.idle();

        a.findViewById(R.id.logoutBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing the cancel label must close the dialog and leave the user logged in; the logout
        // button is then tapped again to reopen it.
        button("手抖了").performClick();
        assertFalse(dialog.isShowing());
        assertTrue(CacheManagerUtil.getinstance().isLogin());
        TestApp.idle();
        a.findViewById(R.id.logoutBtn).performClick();
        String tracer = "TracerId" + VersionUtil.getVersionNameSimple();
        // The tracer key is seeded with "old", which does not start with "T", so the wait at the
        // end passes only after logout writes a fresh value.
        SPUtils.saveString(a, tracer, "old");
        button("伤心离开").performClick();
        TestApp.waitFor(() -> !CacheManagerUtil.getinstance().isLogin() && "登录/注册".equals(text(main, R.id.tv_name)));
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals(MainFrameActivity.class.getName(), back.getComponent().getClassName());
        // Bitwise test of CLEAR_TOP so other flags on the Intent do not affect the check.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(SPUtils.getObject(a, "user", User.class));
        TestApp.waitFor(() -> SPUtils.readString(a, tracer).startsWith("T"));
    }

    /** Each permission's row shows whether it is held; a tap opens the app's system permission page; back closes. */
    @Test
    public void privacyShowsPermissionsAndOpensSystemPage() {
        TestApp.server();
        // Only camera and storage are granted, so location and phone rows start in the "go to
        // settings" state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<PrivacySetActivity> c = Robolectric.buildActivity(PrivacySetActivity.class).setup();
        PrivacySetActivity a = c.get();
        assertEquals("已开启", text(a, R.id.tv_creama_permission));
        assertEquals("已开启", text(a, R.id.tv_file_permission));
        assertEquals("去设置", text(a, R.id.tv_location_permission));
        assertEquals("去设置", text(a, R.id.tv_phone_permission));
        for (int id : new int[]{R.id.permission_location, R.id.permission_phone, R.id.permission_file, R.id.permission_creama}) {
            a.findViewById(id).performClick();
            TestApp.idle();
            Intent page = shadowOf(a).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
            // Every row opens the same app-details settings page, identified by the "package:" URI
            // of this app.
            assertEquals("package:" + a.getPackageName(), page.getDataString());
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Pausing and resuming makes the screen check permissions again after location is granted;
        // phone stays ungranted and unchanged.
        c.pause().resume();
        assertEquals("已开启", text(a, R.id.tv_location_permission));
        assertEquals("去设置", text(a, R.id.tv_phone_permission));
        a.findViewById(R.id.back).performClick();
        TestApp.idle();
        assertTrue(a.isFinishing());
    }

    /** The contact page shows its title and the text naming the app. */
    @Test
    public void contactDeveloperNamesTheApp() {
        TestApp.server();
        ContactDeveloperActivity a = Robolectric.buildActivity(ContactDeveloperActivity.class).setup().get();
        String app = a.getString(R.string.app_name);
        assertEquals("联系开发者", text(a, R.id.title));
        assertEquals(View.GONE, a.findViewById(R.id.line).getVisibility());
        String content = text(a, R.id.content);
        // A limit of -1 keeps trailing empty pieces, so pieces minus one counts occurrences even
        // at the end: "X a X b X" splits into four pieces, giving 3.
        assertEquals(3, content.split(app, -1).length - 1);
        // No "%" left means every format placeholder in the text was filled.
        assertFalse(content.contains("%"));
        a.findViewById(R.id.img_back).performClick();
        TestApp.idle();
        assertTrue(a.isFinishing());
    }
}
