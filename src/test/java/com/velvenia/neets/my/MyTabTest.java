/*
 * Drives the app's "my" tab and its profile screens under Robolectric with native graphics, using
 * the shared StandInServer from TestApp as the data source. The static helpers build the main
 * frame with the tab selected, tap a view and return the Intent it started, shorten that Intent to
 * a screen name, and cache a server user row the way a login would. Each test's order matters: the
 * user row is changed or cached first, then screens are built, so what they read at creation
 * matches what the assertions expect. text, screen and login are package-visible and reused by
 * SettingsTest.
 */
package com.velvenia.neets.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.TestApp;
import com.velvenia.neets.model.event.LoginSuccessEvent;
import com.velvenia.neets.module.MainFrameActivity;
import com.velvenia.neets.module.login.model.User;
import com.velvenia.neets.module.login.ui.BindAccountActivity;
import com.velvenia.neets.module.my.UserInfoDetailActivity;
import com.velvenia.neets.module.my.UserInfoEditActivity;
import com.velvenia.neets.standin.StandInServer;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.util.GsonUtil;
import com.velvenia.neets.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyTabTest {
    /**
     * Casts to TextView, so the id must name a TextView or subclass such as EditText; a missing id
     * throws rather than returning empty text.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The main frame (normal mode) with its my tab shown. */
    private static Activity myTab() {
        // Audit state is forced off first so the main frame builds in normal mode, the mode the
        // tab ids below are looked up in.
        SPUtils.saveBoolean(RuntimeEnvironment.getApplication(), "AuditState", false);
        Activity main = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        main.findViewById(R.id.activity_main_my).performClick();
        TestApp.idle();
        // Drains every Intent queued while the frame started, so the next tap() returns only the
        // screen that tap opened and not one left over from setup.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return main;
    }

    /** Taps the view and answers the screen it starts. */
    private static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        TestApp.idle();
        return shadowOf(a).getNextStartedActivity();
    }

    static String screen(Intent i) {
        // The greedy pattern removes everything up to the last dot, whether the short name is
        // relative or qualified: ".module.my.SettingActivity" becomes "SettingActivity".
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** Caches the user row as the login screens do. */
    static void login(StandInServer server, String uid) {
        // The row must already exist on the server under that aliasId; its JSON is parsed into a
        // User and saved through CacheManagerUtil, so the row's state at this moment is what the
        // app sees.
        CacheManagerUtil.getinstance().saveUser(GsonUtil.getInstance().fromJson(server.find("users", "aliasId", uid), User.class));
    }

    private static <T extends Activity> T open(Class<T> type, Intent i) {
        // setup() runs the full create/start/resume sequence with the given Intent, so extras
        // carried by a tapped Intent reach the new screen unchanged.
        T a = Robolectric.buildActivity(type, i).setup().get();
        TestApp.idle();
        return a;
    }

    /** Logged out the tab offers the login and every own entry leads there; logged in it shows the stand-in's profile and counts, and each entry opens its screen. */
    @Test
    public void myTabShowsLoginThenProfileCountsAndEntries() throws Exception {
        StandInServer server = TestApp.server();
        Activity main = myTab();
        assertEquals("登录/注册", text(main, R.id.tv_name));
        assertEquals("0", text(main, R.id.tv_subscribe_num));
        for (int id : new int[]{R.id.my_header, R.id.my_subscribe, R.id.my_footprint, R.id.my_message}) {
            assertEquals("NewLoginActivity", screen(tap(main, id)));
        }
        assertEquals("SettingActivity", screen(tap(main, R.id.my_setting)));

        File avatar = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            // A real 40x40 PNG is written so the avatar path points at a decodable image; the wait
            // below only passes once a drawable other than the default resource is shown.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path is put on the server row before login copies that row into the cache; swapping
        // these two steps would cache a user without an avatar.
        server.find("users", "aliasId", "10001").addProperty("avatar", avatar.getPath());
        ImageView iv = main.findViewById(R.id.iv_avatar);
        login(server, "10001");
        // The assertions below rely on the already-open tab reacting to this post; no new activity
        // is built, so the same main instance must refresh its views.
        EventBus.getDefault().post(new LoginSuccessEvent(true));
        TestApp.idle();
        assertEquals("追剧小王", text(main, R.id.tv_name));
        assertEquals("好剧不等人", text(main, R.id.tv_sign));
        assertEquals("5", text(main, R.id.tv_subscribe_num));
        assertEquals("2", text(main, R.id.tv_watched_num));
        assertEquals("2", text(main, R.id.tv_inventory_num));
        assertEquals("4", text(main, R.id.tv_footprint_num));
        // The image loads asynchronously, so this polls instead of asserting once;
        // getCreatedFromResId tells the default avatar resource apart from the loaded file.
        TestApp.waitFor(() -> iv.getDrawable() != null && shadowOf(iv.getDrawable()).getCreatedFromResId() != R.drawable.login_avatar);

        int[] ids = {R.id.my_header, R.id.my_subscribe, R.id.my_watched, R.id.my_inventory, R.id.my_footprint, R.id.my_message,
                R.id.my_personal, R.id.my_market, R.id.my_invite, R.id.my_contact};
        String[] screens = {"UserInfoDetail", "AllSubscribe", "AllWatched:Watched", "AllInventory:Create", "NewFootPrint", "Conversation",
                "PersonalHomePage", "Market", "InviteFriend", "ContactDeveloper"};
        for (int k = 0; k < ids.length; k++) {
            Intent i = tap(main, ids[k]);
            String flg = i.getStringExtra("FLG");
            // The label is the short class name minus "Activity", plus ":" and the FLG extra when
            // present: AllWatchedActivity with FLG "Watched" gives "AllWatched:Watched", a screen
            // without FLG gives just its name.
            assertEquals(screens[k], screen(i).replace("Activity", "") + (flg == null ? "" : ":" + flg));
        }
    }

    /** From the tab's header to the profile, then the nickname and the signature edited: the stand-in keeps them, the cache, the profile and the tab show them; the account row opens the binding screen with the cached phone. */
    @Test
    public void profileEditsAreStoredAndShown() {
        StandInServer server = TestApp.server();
        login(server, "10001");
        Activity main = myTab();
        // The Intent returned by tapping the header is reused to build the detail screen, so it
        // gets exactly the extras the tab sent.
        UserInfoDetailActivity detail = open(UserInfoDetailActivity.class, tap(main, R.id.my_header));
        assertEquals("追剧小王", text(detail, R.id.tv_nickname));

        UserInfoEditActivity edit = open(UserInfoEditActivity.class, tap(detail, R.id.rl_nickname));
        assertEquals("追剧小王", text(edit, R.id.userInfoEditText));
        ((EditText) edit.findViewById(R.id.userInfoEditText)).setText("新名字");
        edit.findViewById(R.id.finishBtn).performClick();
        TestApp.idle();
        assertEquals("修改昵称成功", TestApp.lastToast());
        assertTrue(edit.isFinishing());
        // After one save the value is checked in four places in turn: the server row, the cached
        // "user" object, the open detail screen and the still-open tab.
        assertEquals("新名字", server.find("users", "aliasId", "10001").get("nickName").getAsString());
        assertEquals("新名字", SPUtils.getObject(detail, "user", User.class).getNickName());
        assertEquals("新名字", text(detail, R.id.tv_nickname));
        assertEquals("新名字", text(main, R.id.tv_name));

        edit = open(UserInfoEditActivity.class, tap(detail, R.id.rl_sign));
        ((EditText) edit.findViewById(R.id.userInfoEditText)).setText("周末补完一整季");
        edit.findViewById(R.id.finishBtn).performClick();
        TestApp.idle();
        assertEquals("修改个性签名成功", TestApp.lastToast());
        assertEquals("周末补完一整季", server.find("users", "aliasId", "10001").get("sign").getAsString());
        assertEquals("周末补完一整季", SPUtils.getObject(detail, "user", User.class).getSign());
        assertEquals("周末补完一整季", text(detail, R.id.tv_sign));
        // The cached phone reaches the binding screen through the Intent the account row starts.
        assertEquals("13800000001", text(open(BindAccountActivity.class, tap(detail, R.id.rl_bind_account)), R.id.tv_phone));
    }

    /** The edit rules: an empty nickname is refused, input stops at 12 (nickname) and 20 (signature) with the tip highlighted at the cap, an empty signature shows the placeholder only as a hint, and a refusal of the stand-in is shown and keeps the screen open. */
    @Test
    public void editRulesAndRefusals() {
        StandInServer server = TestApp.server();
        login(server, "10002");
        // The cached user is read back so the edit screen gets the same User object a real caller
        // would pass.
        User user = SPUtils.getObject(RuntimeEnvironment.getApplication(), "user", User.class);
        Intent nick = new Intent(RuntimeEnvironment.getApplication(), UserInfoEditActivity.class).putExtra("user", user).putExtra("tag", "nickname");
        UserInfoEditActivity edit = open(UserInfoEditActivity.class, nick);
        EditText field = edit.findViewById(R.id.userInfoEditText);
        edit.findViewById(R.id.clearBtn).performClick();
        TestApp.idle();
        assertEquals("", field.getText().toString());
        edit.findViewById(R.id.finishBtn).performClick();
        TestApp.idle();
        assertEquals("昵称不能为空", TestApp.lastToast());
        assertFalse(edit.isFinishing());
        // Thirteen characters are set and twelve are expected, so the field's length cap trims the
        // input instead of rejecting it.
        field.setText("一二三四五六七八九十壹贰叁");
        assertEquals(12, field.getText().length());
        TextView tip = edit.findViewById(R.id.tipTextView);
        assertEquals(edit.getResources().getColor(R.color.userinfo_edit_tip_highlight), tip.getCurrentTextColor());
        field.setText("一二");
        assertEquals(edit.getResources().getColor(R.color.userinfo_edit_tip_normal), tip.getCurrentTextColor());
        // The copy constructor keeps the "user" extra and only replaces "tag", so one base Intent
        // serves both edit modes.
        Intent sign = new Intent(nick).putExtra("tag", "sign");
        edit = open(UserInfoEditActivity.class, sign);
        field = edit.findViewById(R.id.userInfoEditText);
        assertEquals("", field.getText().toString());
        assertEquals("这个人太懒，什么也没留下~", field.getHint().toString());
        // Twenty-two characters go in and twenty remain, the signature cap.
        field.setText("一二三四五六七八九十一二三四五六七八九十多出");
        assertEquals(20, field.getText().length());

        // Removing the user's row makes the server refuse the save; the screen must report it and
        // stay open rather than finish.
        server.db.getAsJsonArray("users").remove(server.find("users", "aliasId", "10002"));
        edit.findViewById(R.id.finishBtn).performClick();
        TestApp.idle();
        assertEquals("请先登录", TestApp.lastToast());
        assertFalse(edit.isFinishing());
    }
}
