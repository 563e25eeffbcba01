/*
 * Robolectric tests for the two web pages reached from the my tab, the invite page and the store,
 * driving each through the script bridge the page registers under "neetsAndroid". open builds the
 * activity and keeps the page, its WebView and that bridge in fields that js, text and pushed then
 * read, so open must run first and a second open replaces all three. bridgeJobs holds the checks
 * both pages share and comes last in each test, because it ends by finishing the page.
 */
package com.velvenia.neets.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velvenia.neets.R;
import com.velvenia.neets.TestApp;
import com.velvenia.neets.model.event.LoginSuccessEvent;
import com.velvenia.neets.module.login.model.User;
import com.velvenia.neets.module.my.InviteFriendActivity;
import com.velvenia.neets.module.my.MarketActivity;
import com.velvenia.neets.util.GsonUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.VersionUtil;
import com.velvenia.neets.widget.PopWindow.SharePopWindow;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.velvenia.neets.my.MyTabTest.screen;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * Set by open; every helper reads these, so they always describe the page opened most
     * recently.
     */
    private Activity page;
    private WebView web;
    private Object bridge;

    /** Opens the page as the my tab does, with page-load callbacks on, and finds its bridge. */
    private void open(Class<? extends Activity> type, Intent extra) {
        Context app = RuntimeEnvironment.getApplication();
        // Stored before launch; the start urls both tests assert end with state=0, which is where
        // this stored value shows up.
        SPUtils.saveString(app, "StoreState", "0");
        // putExtras copies the given intent's extras, so a goodsId put on it reaches the page's
        // own intent; setup runs create, start and resume.
        page = Robolectric.buildActivity(type, new Intent(app, type).putExtras(extra)).setup().get();
        web = page.findViewById(R.id.web_view);
        // Fires the client's page-load callbacks as a finished load would, so the page's on-load
        // work has run before the bridge is used.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        // Null if the page registered nothing under this name; every bridge call below reflects on
        // this object.
        bridge = shadowOf(web).getJavascriptInterface("neetsAndroid");
    }

    /** The page at url (null: the current one) calls the bridge method as its script does. */
    private String js(String url, String method, String arg) throws Exception {
        // Loading first makes url the page's current address, which decides what the
        // origin-checked bridge methods answer; with null the current page stays.
        if (url != null) {
            web.loadUrl(url);
            TestApp.idle();
        }
        Method m = bridge.getClass().getMethod(method, String.class);
        // Only methods carrying @JavascriptInterface can be called from page script, so a method
        // reachable here but hidden from the page fails the test.
        assertTrue(m.isAnnotationPresent(JavascriptInterface.class));
        Object answer = m.invoke(bridge, arg);
        // Idle after the call so UI changes the bridge posts to the main looper are visible to the
        // asserts.
        TestApp.idle();
        return (String) answer;
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private Intent pushed(String pageName) throws Exception {
        // The page name is spliced into the JSON without escaping, so it must not contain quotes.
        js(null, "push", "{\"pageName\":\"" + pageName + "\"}");
        // Pops the next started activity, or null when the push started none, as with an unknown
        // page name.
        return shadowOf(page).getNextStartedActivity();
    }

    /** What both pages share: getData and setHeaderBar for its own origin only, the header bar with its right button, a failed image leaving the page shown, the share pop-up, losing the network and reload, and back through the history. */
    private void bridgeJobs(String home, String sameOrigin, String otherOrigin) throws Exception {
        TestApp.login("10001");
        // The trace id is stored under a key built from the simplified version name;
        // getData("log") reads it from there.
        SPUtils.saveString(page, "TracerId" + VersionUtil.getVersionNameSimple(), "tr-1");
        assertEquals("{\"id\":\"10001\"}", js(home, "getData", "user"));
        // log answers a JSON object carrying the stored trace id and a device id.
        JsonObject log = GsonUtil.getInstance().fromJson(js(sameOrigin, "getData", "log"), JsonObject.class);
        assertEquals("tr-1", log.get("tracerId").getAsString());
        assertTrue(log.has("deviceId"));
        // A key other than user or log answers an empty string, as does a page on another scheme
        // (http instead of https) or another host.
        assertEquals("", js(null, "getData", "other"));
        assertEquals("", js(otherOrigin, "getData", "user"));
        assertEquals("", js("https://evil.example/store", "getData", "log"));

        // right is itself a JSON string nested in the outer object, hence the doubled escaping;
        // type 0 makes the right button load its url.
        js(home, "setHeaderBar", "{\"title\":\"积分商城\",\"isShow\":true,\"backgroundColor\":\"#FF3366\",\"backgroundImage\":\"\","
                + "\"right\":\"{\\\"text\\\":\\\"记录\\\",\\\"type\\\":0,\\\"url\\\":\\\"" + sameOrigin + "\\\"}\"}");
        assertEquals("积分商城", text(R.id.title));
        assertEquals("记录", text(R.id.tv_record));
        View bg = page.findViewById(R.id.image_bg);
        assertEquals(View.VISIBLE, bg.getVisibility());
        // #FF3366 parses to the opaque ARGB value 0xFFFF3366, set on the background view as a
        // plain ColorDrawable.
        assertEquals(0xFFFF3366, ((ColorDrawable) bg.getBackground()).getColor());
        page.findViewById(R.id.tv_record).performClick();
        assertEquals(sameOrigin, shadowOf(web).getLastLoadedUrl());
        // Type 1 names a script callback instead of a url; isShow false hides the background image
        // view.
        js(null, "setHeaderBar", "{\"title\":\"规则\",\"isShow\":false,\"backgroundColor\":\"\",\"backgroundImage\":\"\","
                + "\"right\":\"{\\\"text\\\":\\\"说明\\\",\\\"type\\\":1,\\\"callback\\\":\\\"showRules\\\"}\"}");
        assertEquals(View.GONE, bg.getVisibility());
        page.findViewById(R.id.tv_record).performClick();
        // The callback name is wrapped as javascript:showRules() and loaded into the WebView.
        assertEquals("javascript:showRules()", shadowOf(web).getLastLoadedUrl());
        // A header lacking backgroundColor, backgroundImage and right is dropped whole, so the
        // title from the call before stays.
        js(null, "setHeaderBar", "{\"title\":\"缺少按钮\",\"isShow\":true}");
        assertEquals("规则", text(R.id.title));
        // From another origin the whole header call is dropped, and the right button still runs
        // the previous callback.
        js(otherOrigin, "setHeaderBar", "{\"title\":\"外站\",\"isShow\":true,\"backgroundColor\":\"\",\"backgroundImage\":\"\","
                + "\"right\":\"{\\\"text\\\":\\\"去\\\",\\\"type\\\":0,\\\"url\\\":\\\"" + otherOrigin + "\\\"}\"}");
        assertEquals("规则", text(R.id.title));
        page.findViewById(R.id.tv_record).performClick();
        assertEquals("javascript:showRules()", shadowOf(web).getLastLoadedUrl());

        js(null, "share", "{\"Url\":\"" + home + "\",\"Title\":\"来追剧\",\"Content\":\"一起看\",\"Imageurl\":\"\"}");
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share instanceof SharePopWindow && share.isShowing());
        share.dismiss();

        // The proxy answers false to every call, so the failed request reads as not for the main
        // frame and the page stays visible.
        shadowOf(web).getWebViewClient().onReceivedError(web, (WebResourceRequest) Proxy.newProxyInstance(
                WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> false), null);
        assertEquals(View.VISIBLE, web.getVisibility());
        // A null active network plus the connectivity broadcast stands for losing the network; the
        // page swaps the WebView for its error view.
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestApp.idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.net_error).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // The override records sameOrigin; loading about:blank then moves the WebView's last load
        // elsewhere, so the check after reload shows the page reloads the recorded url.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, sameOrigin);
        web.loadUrl("about:blank");
        page.findViewById(R.id.btn_reload).performClick();
        TestApp.idle();
        assertEquals(View.GONE, page.findViewById(R.id.net_error).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(sameOrigin, shadowOf(web).getLastLoadedUrl());

        // With history, both the back button and the back key go back (two calls) and keep the
        // page; without history back finishes it.
        shadowOf(web).setCanGoBack(true);
        page.findViewById(R.id.back).performClick();
        page.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(2, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web).setCanGoBack(false);
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }

    /** The invite page: opened with the store state, push opening each native screen, the bridge jobs (the origin includes the port). */
    @Test
    public void invitePageBridge() throws Exception {
        TestApp.server();
        open(InviteFriendActivity.class, new Intent());
        String home = "https://store.example/invite-friends?state=0";
        assertEquals(home, shadowOf(web).getLastLoadedUrl());
        TestApp.login("10001");
        assertEquals("", js(null, "getData", "user"));
        // Port 8443 differs from the default https port and this page counts the port in its
        // origin, so getData answers empty.
        assertEquals("", js("https://store.example:8443/invite-friends", "getData", "user"));

        // Several routes share one screen and differ only by the FLG extra they pass.
        assertEquals("MainFrameActivity", screen(pushed("home")));
        assertEquals("NewLoginActivity", screen(pushed("login")));
        assertEquals("add_video", pushed("category").getStringExtra("FLG"));
        assertEquals("collect_video_list", pushed("recomendList").getStringExtra("FLG"));
        assertEquals("topic", pushed("topic").getStringExtra("FLG"));
        Intent lists = pushed("myList");
        assertEquals("AllInventoryActivity", screen(lists));
        assertEquals("Create", lists.getStringExtra("FLG"));
        assertEquals("AddTopicActivity", screen(pushed("createCard")));
        assertEquals("CreateNewDramaActivity", screen(pushed("createList")));
        Intent profile = pushed("editUserInfo");
        assertEquals("UserInfoDetailActivity", screen(profile));
        // The profile route passes the logged-in user, whose alias id is the login id.
        assertEquals("10001", ((User) profile.getSerializableExtra("user")).getAliasId());
        assertNull(pushed("nowhere"));

        // The other origin differs only in scheme, http against https.
        bridgeJobs(home, "https://store.example/invite-friends/rules", "http://store.example/invite-friends");
    }

    /** The store: a goods link opens its page, plain routes start for a result from the store, a login reloads the page, the bridge jobs (the origin ignores the port). */
    @Test
    public void marketPageBridge() throws Exception {
        TestApp.server();
        open(MarketActivity.class, new Intent().putExtra("goodsId", "7"));
        // A goodsId extra replaces the home url with that goods page; back there finishes at once,
        // as the WebView reports no history.
        assertEquals("https://store.shop.example/goods-detail-share/7", shadowOf(web).getLastLoadedUrl());
        page.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());

        // Opens a fresh store page; the fields now point at it, not at the finished one.
        open(MarketActivity.class, new Intent());
        String home = "https://store.shop.example?state=0";
        assertEquals(home, shadowOf(web).getLastLoadedUrl());
        TestApp.login("10002");
        // Here the port is ignored, so a page on port 8443 still gets the user.
        assertEquals("{\"id\":\"10002\"}", js("https://store.shop.example:8443/goods", "getData", "user"));
        js(null, "push", "{\"pageName\":\"createCard\"}");
        // On the store, createCard starts for a result with request code 100 and names the store
        // in fromActivity.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("AddTopicActivity", screen(started.intent));
        assertEquals(100, started.requestCode);
        assertEquals("MarketActivity", started.intent.getStringExtra("fromActivity"));
        assertEquals("add_video", pushed("category").getStringExtra("FLG"));
        // A login success event makes the store reload its page, once.
        EventBus.getDefault().post(new LoginSuccessEvent(true));
        TestApp.idle();
        assertEquals(1, shadowOf(web).getReloadInvocations());

        bridgeJobs(home, "https://store.shop.example/goods/3", "http://store.shop.example/goods/3");
    }
}
