/*
 * Robolectric tests that drive the app's login and account screens end to end against a
 * StandInServer from TestApp.server(), asserting toasts, cached user data, server rows and which
 * screens finish. Each test starts a plain host activity, opens a flow through IntentJump, then
 * walks screen to screen with next(), which builds whichever activity the previous one started.
 * The helpers type(), tap() and next() call TestApp.idle() after acting, so the toast, cache and
 * server checks that follow see what the action caused. The test instance subscribes to the
 * default EventBus for each test, so the events list records login broadcasts.
 */
package com.velvenia.neets.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velvenia.neets.R;
import com.velvenia.neets.TestApp;
import com.velvenia.neets.model.event.LoginSuccessEvent;
import com.velvenia.neets.model.event.ReferDrama;
import com.velvenia.neets.module.login.model.LoginFlow;
import com.velvenia.neets.module.login.model.User;
import com.velvenia.neets.module.login.ui.BindAccountActivity;
import com.velvenia.neets.module.login.ui.BindPhoneActivity;
import com.velvenia.neets.module.login.ui.ConfirmPhoneActivity;
import com.velvenia.neets.module.login.ui.InputPasswordActivity;
import com.velvenia.neets.module.login.ui.InputPhoneActivity;
import com.velvenia.neets.module.login.ui.InputSmsCodeActivity;
import com.velvenia.neets.module.login.ui.MergeAccountActivity;
import com.velvenia.neets.module.login.ui.NewLoginActivity;
import com.velvenia.neets.module.login.ui.PwdLoginActivity;
import com.velvenia.neets.module.login.ui.UnitePhoneActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.module.my.ContactDeveloperActivity;
import com.velvenia.neets.standin.StandInServer;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.util.DeviceUtils;
import com.velvenia.neets.util.GsonUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * JUnit makes a new instance for every test, so this list starts empty in each one. Tests
     * expect two entries after a successful login, one per subscribed event type.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Collects login success events; the tests check only how many arrived, not their contents.
     */
    @Subscribe
    public void on(LoginSuccessEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(ReferDrama e) {
        events.add(e);
    }

    /**
     * Registering before each test and unregistering after keeps earlier test instances from
     * receiving later tests' events.
     */
    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gives each flow a launching activity whose shadow records the intents it starts, so
     * next(host) can open the first screen of the flow.
     */
    private static Activity host() {
        return Robolectric.buildActivity(ContactDeveloperActivity.class).setup().get();
    }

    /**
     * Takes and consumes the last intent started from the given activity, then builds and sets up
     * that activity. T is inferred from the assignment, so a different activity class fails with a
     * ClassCastException there. Because the intent is consumed, a later getNextStartedActivity()
     * returning null means nothing new was started.
     */
    private static <T extends Activity> T next(Activity from) {
        T a = TestApp.<T>build(shadowOf(from).getNextStartedActivity()).setup().get();
        TestApp.idle();
        return a;
    }

    /**
     * Uses setText so the field's text watchers run as if the user typed. The live checks depend
     * on this: the registered-phone toasts and the 3-4-4 phone formatting, for example
     * "13800000001" shown as "138 0000 0001".
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        TestApp.idle();
    }

    /**
     * Clicks the view and then idles, so work started by the click is done before the caller
     * asserts.
     */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        TestApp.idle();
    }

    /**
     * Reads a TextView's current text as a String for equality and regex checks.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The last code the stand-in sent to this phone. */
    private static String code(StandInServer s, String phone) {
        // Scans every row of the smsCodes table and keeps overwriting, so the result is the last
        // matching row in table order, such as the resent code in register(). It returns null when
        // no code went to that phone.
        String code = null;
        for (JsonElement e : s.table("smsCodes")) {
            if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                code = e.getAsJsonObject().get("code").getAsString();
            }
        }
        return code;
    }

    /**
     * Changes only the sixth character to the next digit, wrapping 9 to 0, and drops anything
     * after it. For example "123456" becomes "123457" and "123459" becomes "123450". The code must
     * have at least six characters with a digit at index 5.
     */
    private static String wrong(String code) {
        return code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
    }

    /**
     * Returns the first row in the users table whose field equals the value. The tests treat a
     * null result as "no such account".
     */
    private static JsonObject user(StandInServer s, String field, String value) {
        return s.find("users", field, value);
    }

    /**
     * Logs an account in without any UI. It reads the user row by aliasId, converts it to a User
     * with Gson and saves it through CacheManagerUtil, which the account screens then read.
     */
    private static void cache(StandInServer s, String uid) {
        CacheManagerUtil.getinstance().saveUser(GsonUtil.getInstance().fromJson(user(s, "aliasId", uid), User.class));
    }

    /**
     * Reads the User stored under the "user" key. Tests remove that same key to log out between
     * flows.
     */
    private static User cached() {
        return SPUtils.getObject(RuntimeEnvironment.getApplication(), "user", User.class);
    }

    /**
     * Registers a package under WeChat's package name in Robolectric's shadow package manager.
     * After this the WeChat buttons stop showing the not-installed toast and start the
     * authorization instead.
     */
    private static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** WeChat answers the authorization with this code. */
    private static void weChatAnswers(String code, int errCode) {
        // Delivers the SDK response the way WeChat would, by calling onResp on a freshly built
        // WXEntryActivity. The tests then check how the screen waiting for authorization reacts to
        // that code and error code.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = errCode;
        entry.onResp(resp);
        TestApp.idle();
    }

    private static String hint(Activity a) {
        // String.valueOf turns a null hint into "null", so a missing hint fails the equality
        // checks instead of throwing.
        return String.valueOf(((TextInputLayout) a.findViewById(R.id.phone_layout)).getHint());
    }

    /** Password login checks the account while typing, sends the MD5, caches the user, posts the events and closes the flow. */
    @Test
    public void passwordLogin() {
        // The server is never used directly here, but the call still needs to happen before any
        // screen opens.
        TestApp.server();
        Activity host = host();
        IntentJump.goLoginActivity(host);
        NewLoginActivity entry = next(host);
        tap(entry, R.id.login);
        PwdLoginActivity pwd = next(entry);
        type(pwd, R.id.phone_et, "13800000001");
        // The typed 11 digits come back grouped as 3-4-4, which shows the text watcher reformatted
        // them.
        assertEquals("138 0000 0001", text(pwd, R.id.phone_et));
        assertEquals("该手机号已注册", TestApp.lastToast());
        type(pwd, R.id.pwd_et, "123456");
        // A six-character password together with a valid phone enables login; fieldChecksAndClose
        // shows that five characters disable it.
        assertTrue(pwd.findViewById(R.id.login).isEnabled());
        tap(pwd, R.id.login);
        assertEquals("登录成功", TestApp.lastToast());
        assertEquals("追剧小王", cached().getNickName());
        assertEquals("13800000001", CacheManagerUtil.getinstance().getUserPhone());
        // Exactly two events are expected, one for each subscribed event type.
        assertEquals(2, events.size());
        // Both the password screen and the entry screen are finishing, so success closes every
        // screen of the login flow.
        assertTrue(pwd.isFinishing() && entry.isFinishing());
    }

    /** Refusals: a wrong password and an unknown phone log nobody in, with the reason shown; register refuses a phone that has an account. */
    @Test
    public void refusals() {
        StandInServer server = TestApp.server();
        Activity host = host();
        IntentJump.goPwdLoginActivity(host, LoginFlow.Pwd_Login);
        PwdLoginActivity pwd = next(host);
        type(pwd, R.id.phone_et, "13800000001");
        type(pwd, R.id.pwd_et, "654321");
        tap(pwd, R.id.login);
        assertEquals("密码错误", TestApp.lastToast());
        // Retyping the phone on the same screen re-runs the account check, now for a number with
        // no account.
        type(pwd, R.id.phone_et, "13900000000");
        assertEquals("该手机号未注册", TestApp.lastToast());
        type(pwd, R.id.pwd_et, "123456");
        tap(pwd, R.id.login);
        // No user id is cached, no event was posted and the screen stays open, so neither refusal
        // counts as a login.
        assertNull(CacheManagerUtil.getinstance().getUserId());
        assertFalse(pwd.isFinishing());
        assertTrue(events.isEmpty());

        // The same activity class opened with LoginFlow.Register switches to the registration
        // checks.
        IntentJump.goPwdLoginActivity(host, LoginFlow.Register);
        PwdLoginActivity reg = next(host);
        type(reg, R.id.phone_et, "13800000001");
        assertEquals("该手机号已注册，请直接登录", TestApp.lastToast());
        type(reg, R.id.pwd_et, "abc123");
        tap(reg, R.id.login);
        // The registration step for an existing phone starts nothing and creates no smsCodes row,
        // so no code is sent.
        assertNull(shadowOf(reg).getNextStartedActivity());
        assertEquals(0, server.table("smsCodes").size());
    }

    /** Register sends a code (timeLeft in ms), the code screen counts down, resends, refuses a wrong code and creates the account. */
    @Test
    public void register() {
        StandInServer server = TestApp.server();
        Activity host = host();
        IntentJump.goLoginActivity(host);
        NewLoginActivity entry = next(host);
        tap(entry, R.id.register);
        PwdLoginActivity reg = next(entry);
        assertEquals("注册", text(reg, R.id.title));
        assertEquals("下一步", text(reg, R.id.login));
        assertEquals(View.GONE, reg.findViewById(R.id.smsLogin).getVisibility());
        type(reg, R.id.phone_et, "13900000009");
        assertEquals("该手机号可以注册", TestApp.lastToast());
        type(reg, R.id.pwd_et, "abc123");
        tap(reg, R.id.login);
        // peekNextStartedActivity leaves the intent in place, so next(reg) can still open the code
        // screen. The 60000 ms countdown travels in the intent.
        assertEquals(60000, shadowOf(reg).peekNextStartedActivity().getLongExtra("timeLeft", 0));
        InputSmsCodeActivity sms = next(reg);
        assertEquals("注册", text(sms, R.id.title));
        // The countdown text may already have ticked once when read, so both 60 and 59 are
        // accepted.
        assertTrue(text(sms, R.id.reload_time).matches("(59|60)秒后重新获取"));
        // Tapping during the countdown sends nothing: the single code in the table is the one the
        // registration step sent.
        tap(sms, R.id.reload_time);
        assertEquals(1, server.table("smsCodes").size());
        // Advancing the main looper clock by 61 s runs past the 60 s countdown, so the label
        // changes back to the resend text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", text(sms, R.id.reload_time));
        tap(sms, R.id.reload_time);
        assertEquals(2, server.table("smsCodes").size());
        assertTrue(text(sms, R.id.reload_time).matches("(59|60)秒后重新获取"));
        // code() returns the latest row, which is the resent code; the code typed next must match
        // this one.
        String code = code(server, "13900000009");
        type(sms, R.id.edit_security_code, wrong(code));
        // The wrong code is rejected on typing alone, with no tap, and creates no user row.
        assertEquals("验证码错误", TestApp.lastToast());
        assertNull(user(server, "phone", "13900000009"));
        type(sms, R.id.edit_security_code, code);
        assertEquals("注册成功", TestApp.lastToast());
        JsonObject created = user(server, "phone", "13900000009");
        // The server stores the MD5 of the typed password, not the password itself.
        assertEquals(DeviceUtils.MD5("abc123"), created.get("password").getAsString());
        assertEquals(created.get("aliasId").getAsString(), CacheManagerUtil.getinstance().getUserId());
        assertTrue(CacheManagerUtil.getinstance().isLogin());
        assertEquals(2, events.size());
        // All three registration screens finish together once the account exists.
        assertTrue(sms.isFinishing() && reg.isFinishing() && entry.isFinishing());
    }

    /** SMS login of a phone without an account, then setting its password. */
    @Test
    public void smsLoginThenSetPassword() {
        StandInServer server = TestApp.server();
        Activity host = host();
        IntentJump.goPwdLoginActivity(host, LoginFlow.Pwd_Login);
        PwdLoginActivity pwd = next(host);
        tap(pwd, R.id.smsLogin);
        InputPhoneActivity phone = next(pwd);
        assertEquals("验证码登录", text(phone, R.id.title));
        type(phone, R.id.phone_et, "13700000007");
        assertEquals("该手机号未注册", TestApp.lastToast());
        tap(phone, R.id.next);
        InputSmsCodeActivity sms = next(phone);
        assertEquals("验证码登录", text(sms, R.id.title));
        // The code is submitted on typing, which both creates the account and logs it in.
        type(sms, R.id.edit_security_code, code(server, "13700000007"));
        JsonObject created = user(server, "phone", "13700000007");
        // A new account made by SMS login has no password and security level 0; setting a password
        // raises the cached level to 1.
        assertEquals(0, created.get("securityLevel").getAsInt());
        assertEquals(created.get("aliasId").getAsString(), CacheManagerUtil.getinstance().getUserId());
        assertEquals(2, events.size());
        // After logging in, the code screen opens the set-password screen and stays open until the
        // password is set.
        InputPasswordActivity set = next(sms);
        assertFalse(sms.isFinishing());
        assertFalse(set.findViewById(R.id.login).isEnabled());
        type(set, R.id.pwd_et, "pass1234");
        assertTrue(set.findViewById(R.id.login).isEnabled());
        tap(set, R.id.login);
        assertEquals("密码设置成功", TestApp.lastToast());
        // created was fetched before the password was set, so this check relies on find returning
        // the same row object the server updates.
        assertEquals(DeviceUtils.MD5("pass1234"), created.get("password").getAsString());
        assertEquals(1, cached().getSecurityLevel());
        assertTrue(set.isFinishing() && sms.isFinishing() && phone.isFinishing() && pwd.isFinishing());
    }

    /** Forgot password sets a new password through a code; the new password logs in, the old one no more. */
    @Test
    public void forgotPassword() {
        StandInServer server = TestApp.server();
        Activity host = host();
        IntentJump.goPwdLoginActivity(host, LoginFlow.Pwd_Login);
        PwdLoginActivity pwd = next(host);
        type(pwd, R.id.phone_et, "13800000001");
        // The phone typed on the login screen carries over into the forgot-password screen, which
        // shows it already formatted.
        tap(pwd, R.id.forgetPwd);
        PwdLoginActivity forget = next(pwd);
        assertEquals("设置登录密码", text(forget, R.id.title));
        assertEquals("138 0000 0001", text(forget, R.id.phone_et));
        assertEquals("该手机号已注册", TestApp.lastToast());
        type(forget, R.id.pwd_et, "newpass1");
        tap(forget, R.id.login);
        InputSmsCodeActivity sms = next(forget);
        assertEquals("忘记密码", text(sms, R.id.title));
        type(sms, R.id.edit_security_code, code(server, "13800000001"));
        // Entering the code both resets the password and logs the user in as account 10001.
        assertEquals("登录成功", TestApp.lastToast());
        assertEquals("10001", CacheManagerUtil.getinstance().getUserId());
        assertTrue(sms.isFinishing() && forget.isFinishing() && pwd.isFinishing());
        assertEquals(DeviceUtils.MD5("newpass1"), user(server, "aliasId", "10001").get("password").getAsString());

        // Removing the cached user logs out, so the next attempt must pass the password check
        // again.
        SPUtils.remove(RuntimeEnvironment.getApplication(), "user");
        IntentJump.goPwdLoginActivity(host, LoginFlow.Pwd_Login);
        PwdLoginActivity again = next(host);
        type(again, R.id.phone_et, "13800000001");
        type(again, R.id.pwd_et, "123456");
        // The old password no longer logs in; only the new one does.
        tap(again, R.id.login);
        assertFalse(CacheManagerUtil.getinstance().isLogin());
        type(again, R.id.pwd_et, "newpass1");
        tap(again, R.id.login);
        assertTrue(CacheManagerUtil.getinstance().isLogin());
        assertTrue(again.isFinishing());
    }

    /** An account without a phone binds one from account management. */
    @Test
    public void bindPhone() {
        StandInServer server = TestApp.server();
        // Account 10003 has an empty phone, so account management offers to bind a phone instead
        // of changing one.
        cache(server, "10003");
        Activity host = host();
        IntentJump.goUnitePhoneActivity(host);
        UnitePhoneActivity manage = next(host);
        assertEquals("账号管理", text(manage, R.id.title));
        assertEquals("绑定手机号", text(manage, R.id.reset_phone));
        // The merge button stays disabled for this account.
        assertFalse(manage.findViewById(R.id.unite_phone).isEnabled());
        tap(manage, R.id.reset_phone);
        InputPhoneActivity phone = next(manage);
        assertEquals("绑定手机号", text(phone, R.id.title));
        // In the binding flow the switch to password login is hidden.
        assertEquals(View.GONE, phone.findViewById(R.id.pwdLogin).getVisibility());
        type(phone, R.id.phone_et, "13600000006");
        tap(phone, R.id.next);
        InputSmsCodeActivity sms = next(phone);
        assertEquals("手机号验证", text(sms, R.id.title));
        type(sms, R.id.edit_security_code, wrong(code(server, "13600000006")));
        // A wrong code leaves the stored phone empty.
        assertEquals("", user(server, "aliasId", "10003").get("phone").getAsString());
        type(sms, R.id.edit_security_code, code(server, "13600000006"));
        assertEquals("手机号绑定成功", TestApp.lastToast());
        assertEquals("13600000006", user(server, "aliasId", "10003").get("phone").getAsString());
        assertEquals("13600000006", CacheManagerUtil.getinstance().getUserPhone());
        // After binding, the cache reports that WeChat may now be unbound, since the account has a
        // phone.
        assertTrue(CacheManagerUtil.getinstance().isUnbindWx());
        assertTrue(sms.isFinishing() && phone.isFinishing());
    }

    /** The phone changes in three steps (old number checked, new number, code); a wrong old number stops it. */
    @Test
    public void changePhone() {
        StandInServer server = TestApp.server();
        // Account 10001 has phone 13800000001, which the first step must match.
        cache(server, "10001");
        Activity host = host();
        IntentJump.goUnitePhoneActivity(host);
        UnitePhoneActivity manage = next(host);
        assertEquals("13800000001", text(manage, R.id.tv_phone_number));
        assertFalse(manage.findViewById(R.id.unite_phone).isEnabled());
        tap(manage, R.id.reset_phone);
        InputPhoneActivity old = next(manage);
        assertEquals("请输入原来的手机号", hint(old));
        type(old, R.id.phone_et, "13800000002");
        tap(old, R.id.next);
        // A number that does not match the account's current phone starts no next step.
        assertNull(shadowOf(old).getNextStartedActivity());
        type(old, R.id.phone_et, "13800000001");
        tap(old, R.id.next);
        InputPhoneActivity fresh = next(old);
        assertEquals("请输入新的手机号", hint(fresh));
        type(fresh, R.id.phone_et, "13800000002");
        tap(fresh, R.id.next);
        // 13800000002 is refused as the new number too, so no code screen opens.
        assertNull(shadowOf(fresh).getNextStartedActivity());
        type(fresh, R.id.phone_et, "13500000005");
        tap(fresh, R.id.next);
        InputSmsCodeActivity sms = next(fresh);
        assertEquals("手机号验证", text(sms, R.id.title));
        type(sms, R.id.edit_security_code, code(server, "13500000005"));
        assertEquals("手机号修改成功", TestApp.lastToast());
        assertEquals("13500000005", user(server, "aliasId", "10001").get("phone").getAsString());
        assertEquals("13500000005", CacheManagerUtil.getinstance().getUserPhone());
        // All three change screens finish once the code is accepted.
        assertTrue(sms.isFinishing() && fresh.isFinishing() && old.isFinishing());
    }

    /** Two accounts sharing a phone are compared and merged into the chosen one; a failed merge shows why and lets the user choose again. */
    @Test
    public void mergeAccounts() {
        StandInServer server = TestApp.server();
        // Account 10005 shares phone 13800000004 with account 10004, which enables the merge
        // button.
        cache(server, "10005");
        Activity host = host();
        IntentJump.goUnitePhoneActivity(host);
        UnitePhoneActivity manage = next(host);
        assertTrue(manage.findViewById(R.id.unite_phone).isEnabled());
        tap(manage, R.id.unite_phone);
        ConfirmPhoneActivity confirm = next(manage);
        assertEquals("13800000004", text(confirm, R.id.tv_phone));
        tap(confirm, R.id.next);
        MergeAccountActivity merge = next(confirm);
        assertEquals("微信剧友", text(merge, R.id.tv_phone));
        assertEquals("剧荒患者", text(merge, R.id.tv_phone2));
        assertEquals("0个", text(merge, R.id.tv_note_content));
        assertEquals("1个", text(merge, R.id.tv_note_content2));
        assertEquals("30天", text(merge, R.id.tv_times_content2));
        // Tapping the second account's card shows its select button.
        tap(merge, R.id.iamge_anim2);
        assertEquals(View.VISIBLE, merge.findViewById(R.id.tv_select2).getVisibility());
        // Any path listed in server.down fails; here only the merge request fails, which the
        // screen reports with the "network down" toast.
        server.down.add("user/mergeResult");
        tap(merge, R.id.tv_select2);
        assertEquals("network down", TestApp.lastToast());
        // After the failure the card is shown again, so the user has to choose the account once
        // more before retrying.
        assertEquals(View.VISIBLE, merge.findViewById(R.id.iamge_anim2).getVisibility());
        server.down.clear();
        tap(merge, R.id.iamge_anim2);
        tap(merge, R.id.tv_select2);
        assertEquals("注销中", text(merge, R.id.alert));
        assertEquals("处理中", text(merge, R.id.alert2));
        assertEquals("账号合并成功", TestApp.lastToast());
        // The unchosen account 10005 is removed. The kept account 10004 takes over its WeChat
        // unionid and ends with a point balance of 160.
        assertNull(user(server, "aliasId", "10005"));
        JsonObject kept = user(server, "aliasId", "10004");
        assertEquals("wx-union-10005", kept.get("unionid").getAsString());
        assertEquals(160, kept.get("pointBalance").getAsInt());
        assertEquals("10004", CacheManagerUtil.getinstance().getUserId());
        assertEquals("wx-union-10005", CacheManagerUtil.getinstance().getUnionid());
        // A merge is broadcast as a login of the kept account.
        assertEquals(2, events.size());
        assertTrue(merge.isFinishing() && confirm.isFinishing());
    }

    /** WeChat login: refused without WeChat; with it the code logs in and an account without a phone is asked to bind one. */
    @Test
    public void weChatLogin() {
        StandInServer server = TestApp.server();
        Activity host = host();
        IntentJump.goLoginActivity(host);
        NewLoginActivity entry = next(host);
        // Without the WeChat package installed, the button only shows the not-installed toast.
        tap(entry, R.id.wechatBtn);
        assertEquals("您尚未安装微信", TestApp.lastToast());
        installWeChat();
        tap(entry, R.id.wechatBtn);
        // A cancelled authorization does not log anyone in.
        weChatAnswers("10003", BaseResp.ErrCode.ERR_USER_CANCEL);
        assertFalse(CacheManagerUtil.getinstance().isLogin());
        weChatAnswers("10003", BaseResp.ErrCode.ERR_OK);
        assertEquals("10003", CacheManagerUtil.getinstance().getUserId());
        assertTrue(CacheManagerUtil.getinstance().isLogin());
        assertEquals(2, events.size());
        // Account 10003 has no phone, so a successful WeChat login opens the bind-phone screen
        // while the entry screen stays open.
        BindPhoneActivity bind = next(entry);
        assertFalse(entry.isFinishing());
        // Skipping the bind finishes the login and closes both screens.
        tap(bind, R.id.skip);
        assertEquals("登录成功", TestApp.lastToast());
        assertTrue(entry.isFinishing() && bind.isFinishing());

        SPUtils.remove(RuntimeEnvironment.getApplication(), "user");
        IntentJump.goLoginActivity(host);
        NewLoginActivity second = next(host);
        // An unknown code creates a new user whose unionid is "wx-union-" plus the code. That
        // login opens no further screen and closes the entry screen directly.
        weChatAnswers("newcode", BaseResp.ErrCode.ERR_OK);
        assertEquals("wx-union-newcode", CacheManagerUtil.getinstance().getUnionid());
        assertNotNull(user(server, "unionid", "wx-union-newcode"));
        assertNull(shadowOf(second).getNextStartedActivity());
        assertTrue(second.isFinishing());
        assertEquals("登录成功", TestApp.lastToast());
    }

    /** Binding WeChat to an account, then un-binding it after the dialog; an account that may not unbind is told so. */
    @Test
    public void weChatBindAndUnbind() {
        StandInServer server = TestApp.server();
        cache(server, "10001");
        Activity host = host();
        // Opened with a plain intent; the screen shows the phone of the account already cached for
        // 10001.
        host.startActivity(new Intent(host, BindAccountActivity.class));
        BindAccountActivity bind = next(host);
        assertEquals("13800000001", text(bind, R.id.tv_phone));
        tap(bind, R.id.btn_wechat_bind);
        assertEquals("您尚未安装微信", TestApp.lastToast());
        installWeChat();
        tap(bind, R.id.btn_wechat_bind);
        weChatAnswers("abc", BaseResp.ErrCode.ERR_OK);
        assertEquals("微信绑定成功", TestApp.lastToast());
        assertEquals("已绑定", text(bind, R.id.btn_wechat_bind));
        assertEquals("wx-union-abc", user(server, "aliasId", "10001").get("unionid").getAsString());
        assertEquals("wx-union-abc", CacheManagerUtil.getinstance().getUnionid());
        // Tapping while bound opens a confirmation dialog; clicking its positive button starts the
        // unbinding.
        tap(bind, R.id.btn_wechat_bind);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        // Unbinding needs a new authorization from WeChat. A code that maps to a different unionid
        // leaves the binding in place, and the original code "abc" removes it.
        weChatAnswers("other", BaseResp.ErrCode.ERR_OK);
        assertEquals("wx-union-abc", user(server, "aliasId", "10001").get("unionid").getAsString());
        weChatAnswers("abc", BaseResp.ErrCode.ERR_OK);
        assertEquals("微信解绑成功", TestApp.lastToast());
        assertEquals("绑定", text(bind, R.id.btn_wechat_bind));
        assertEquals("", user(server, "aliasId", "10001").get("unionid").getAsString());
        assertEquals("", CacheManagerUtil.getinstance().getUnionid());
        tap(bind, R.id.relative_phone);
        // The phone row opens account management.
        assertEquals(UnitePhoneActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());

        cache(server, "10003");
        // Built directly rather than through next(), so it reads account 10003, which was cached
        // just before. That account is bound to WeChat only and is refused when it tries to
        // unbind.
        BindAccountActivity wxOnly = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
        assertEquals("已绑定", text(wxOnly, R.id.btn_wechat_bind));
        tap(wxOnly, R.id.btn_wechat_bind);
        assertEquals("该账户不允许解绑", TestApp.lastToast());
    }

    /** The phone format toasts, the button enabling and the close buttons. */
    @Test
    public void fieldChecksAndClose() {
        TestApp.server();
        Activity host = host();
        IntentJump.goPwdLoginActivity(host, LoginFlow.Pwd_Login);
        PwdLoginActivity pwd = next(host);
        TextView phoneEt = pwd.findViewById(R.id.phone_et);
        type(pwd, R.id.phone_et, "1380000");
        type(pwd, R.id.pwd_et, "123456");
        // A 7-digit phone keeps login disabled even with a valid password.
        assertFalse(pwd.findViewById(R.id.login).isEnabled());
        phoneEt.requestFocus();
        // The phone format toast appears when focus leaves the phone field, not on typing.
        pwd.findViewById(R.id.pwd_et).requestFocus();
        assertEquals("手机格式错误", TestApp.lastToast());
        type(pwd, R.id.phone_et, "13800000001");
        assertTrue(pwd.findViewById(R.id.login).isEnabled());
        // Five characters disable login again, so six is the shortest password accepted.
        type(pwd, R.id.pwd_et, "12345");
        assertFalse(pwd.findViewById(R.id.login).isEnabled());
        tap(pwd, R.id.back);
        assertTrue(pwd.isFinishing());

        IntentJump.goInputPhoneActivity(host, LoginFlow.Sms_Login);
        InputPhoneActivity phone = next(host);
        // Ten digits is still incomplete: the button stays disabled and no format toast is shown.
        type(phone, R.id.phone_et, "1380000000");
        assertFalse(phone.findViewById(R.id.next).isEnabled());
        assertNotEquals("手机号格式不对", TestApp.lastToast());
        type(phone, R.id.phone_et, "12800000001");
        // Eleven digits that don't start with 13 trigger the format toast, and the button stays
        // disabled.
        assertEquals("手机号格式不对", TestApp.lastToast());
        assertFalse(phone.findViewById(R.id.next).isEnabled());
        type(phone, R.id.phone_et, "13800000001");
        assertTrue(phone.findViewById(R.id.next).isEnabled());
        // Switching to password login closes the phone screen.
        tap(phone, R.id.pwdLogin);
        assertTrue(phone.isFinishing());

        IntentJump.goLoginActivity(host);
        NewLoginActivity entry = next(host);
        // The entry screen hides its back button and closes through right_btn instead.
        assertEquals(View.GONE, entry.findViewById(R.id.back).getVisibility());
        tap(entry, R.id.right_btn);
        assertTrue(entry.isFinishing());

        // Opens the code screen directly with a 60000 ms countdown and the extra string "k", just
        // to check that back closes it.
        IntentJump.goInputSmsCodeActivity(host, LoginFlow.Sms_Login, "13800000001", 60000, "k");
        InputSmsCodeActivity sms = next(host);
        tap(sms, R.id.back);
        assertTrue(sms.isFinishing());

        // The merge screen opened with the two account ids; copying shows the copy toast and back
        // closes it.
        IntentJump.goMergeAccountActivity(host, new ArrayList<>(Arrays.asList("10004", "10005")));
        MergeAccountActivity merge = next(host);
        tap(merge, R.id.tv_copy);
        assertEquals("QQ群号复制成功", TestApp.lastToast());
        tap(merge, R.id.back);
        assertTrue(merge.isFinishing());
    }
}
