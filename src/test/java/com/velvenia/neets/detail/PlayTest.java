/*
 * Robolectric tests for VideoPlayActivity: the link it loads, changing source, holding back
 * navigation to other sites, the rating prompt and feedback that change a link's score on the
 * server, the mobile data dialog, and the player ad. The player is opened in two ways: played taps
 * a row and moves the clock past the pre-play ad, while player builds the activity from the intent
 * IntentJump started from a host. Loads are checked through the Robolectric shadow of the WebView
 * inside X5WebView.
 */
package com.velvenia.neets.detail;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.velvenia.neets.R;
import com.velvenia.neets.TestApp;
import com.velvenia.neets.model.white.ScriptBean;
import com.velvenia.neets.module.detail.*;
import com.velvenia.neets.module.detail.fragment.RecommendFragment;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.standin.StandInServer;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.widget.CustomView.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.TimerTask;

import io.realm.Realm;

import static com.velvenia.neets.detail.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** VideoPlayActivity: the episode's page and links, feedback and scores, the data warning, the ad. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /**
     * The link that is expected to load first for episode 1 of 2001; it is also the URL used when
     * the player is opened directly.
     */
    private static final String URL = "https://v.qq.example/heijing/1.html";

    /** Taps a row that plays an episode; the player opens after the pre-play ad. */
    private static VideoPlayActivity played(FragmentActivity from, RecyclerView rows, int position) {
        click(row(rows, position));
        // The clock moves 5 seconds forward before next() looks for the started player.
        later(5000);
        return next(from, VideoPlayActivity.class);
    }

    /** The player as IntentJump.goVideoPlay opens it (from feedback: fromPage 1, no episode). */
    private static ActivityController<VideoPlayActivity> player(String url) {
        Activity host = host();
        IntentJump.goVideoPlay(host, url, "2001", "1", "黑镜");
        // The activity is built from the intent that host was asked to start, then set up and run
        // until idle so that its loads finish.
        ActivityController<VideoPlayActivity> player = Robolectric.buildActivity(VideoPlayActivity.class, started(host, VideoPlayActivity.class)).setup();
        TestApp.idle();
        return player;
    }

    private static WebView web(Activity screen, int id) {
        // The WebView that the X5WebView wraps; shadowOf needs the platform view.
        return (WebView) ((X5WebView) screen.findViewById(id)).getView();
    }

    private static int shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    private static Dialog onMobileData() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Activity.CONNECTIVITY_SERVICE);
        // A connected mobile network is faked, then CONNECTIVITY_ACTION is broadcast so the player
        // reacts to it. The latest dialog is returned, which is an earlier one if no new dialog
        // was shown.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestApp.idle();
        return ShadowDialog.getLatestDialog();
    }

    /** An episode from the detail page plays its best link; change source walks the others, refresh reloads the one shown; links off the site wait. */
    @Test
    public void playsTheEpisodeAndChangesSource() throws Exception {
        StandInServer server = TestApp.server();
        TestApp.login("10001");
        normalApp();
        NewVideoDetailActivity detail = detail("2001");
        VideoPlayActivity player = played(detail, episodes(detail), 2);
        WebView web = web(player, R.id.video_webView);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertEquals("1/3", text(player, R.id.url_number));
        // Playing the episode records a footprint for 2001-1 on the server.
        assertNotNull(server.find("footprints", "seriesId", "2001-1"));
        View change = player.findViewById(R.id.button_change_url);
        // Each turn changes source, then refreshes; the counter wraps from 3/3 back to 1/3.
        for (String turn : new String[]{"https://www.iqiyi.example/heijing/1.html 2/3", "https://v.youku.example/heijing/1.html 3/3", URL + " 1/3"}) {
            tap(change);
            click(player.findViewById(R.id.button_refer));
            assertEquals(turn, shadowOf(web).getLastLoadedUrl() + " " + text(player, R.id.url_number));
        }
        assertEquals("片源太少", TestApp.lastToast());
        // A click right after the last change is refused with a toast.
        click(change);
        assertEquals("点击不能太频繁哦", TestApp.lastToast());

        // A link on the same site returns false and loads in place. A link to another host returns
        // true and shows interceptorLayout. After openLinkTextView, that host is allowed.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://v.qq.example/heijing/2.html"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://ads.example/win"));
        assertEquals(View.VISIBLE, shown(player, R.id.interceptorLayout));
        click(player.findViewById(R.id.openLinkTextView));
        assertEquals(View.GONE, shown(player, R.id.interceptorLayout));
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://ads.example/win"));
    }

    /** The rating prompt (an episode page's play) shows and hides; a rating scores the link and marks the episode; bad network lowers it. */
    @Test
    public void ratingAndFeedback() throws Exception {
        StandInServer server = TestApp.server();
        TestApp.login("10001");
        normalApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SeriesListActivity series = launch(c -> IntentJump.goSeriesListActivity(c, "2001", "2001-2", "tv"), SeriesListActivity.class);
        VideoPlayActivity player = played(series, (RecyclerView) fragments(series, RecommendFragment.class).get(0).getView(), 0);
        // scoreTask is a private TimerTask. Running it directly shows the rating prompt without
        // waiting for the timer, and 10 seconds later the prompt hides itself.
        Field field = VideoPlayActivity.class.getDeclaredField("scoreTask");
        field.setAccessible(true);
        TimerTask prompt = (TimerTask) field.get(player);
        prompt.run();
        assertEquals(View.VISIBLE, shown(player, R.id.feedbackLayout));
        later(10000);
        assertEquals(View.GONE, shown(player, R.id.feedbackLayout));

        prompt.run();
        click(player.findViewById(R.id.good_layout));
        assertEquals(View.GONE, shown(player, R.id.feedbackLayout));
        assertEquals("评价成功，已自动标为已看", TestApp.lastToast());
        // A good rating raises link l4's score to 3 and marks episode 2001-2 as watched.
        assertEquals(3, score(server, "l4"));
        assertNotNull(server.find("seriesMarks", "seriesId", "2001-2"));

        click(player.findViewById(R.id.btn_bad_net));
        assertEquals("反馈成功", TestApp.lastToast());
        JsonObject report = server.table("reports").get(0).getAsJsonObject();
        // The bad-network report is stored with reason 8 for link l4, and l4's score drops back to
        // 2.
        assertEquals("8 l4", report.get("reason").getAsString() + " " + report.get("resourceId").getAsString());
        assertEquals(2, score(server, "l4"));
    }

    /** On mobile data the player asks once per page when the isNetWork setting is on; declining closes it. */
    @Test
    public void mobileDataWarning() {
        TestApp.server();
        ActivityController<VideoPlayActivity> first = player(URL);
        // With isNetWork off, no dialog appears; the null also shows that no earlier dialog
        // exists.
        SPUtils.put(RuntimeEnvironment.getApplication(), "isNetWork", false);
        assertNull(onMobileData());
        SPUtils.put(RuntimeEnvironment.getApplication(), "isNetWork", true);
        Dialog ask = onMobileData();
        assertEquals("当前为非WIFI环境,是否使用流量观看！", text(ask.findViewById(R.id.message)));
        click(ask.findViewById(R.id.yes));
        assertFalse(ask.isShowing());
        // Accepting stores the URL in watchUrlList. A further network change shows no new dialog,
        // so the same one is returned.
        assertTrue(SPUtils.getObject(RuntimeEnvironment.getApplication(), "watchUrlList", ArrayList.class).contains(URL));
        assertEquals(ask, onMobileData());
        // The first player is destroyed. A second player for the same URL asks again, and
        // declining finishes that player.
        first.pause().stop().destroy();

        ActivityController<VideoPlayActivity> second = player(URL);
        click(onMobileData().findViewById(R.id.no));
        assertTrue(second.get().isFinishing());
    }

    /** The own ad opens its page and closes; a third-party one (stand-in: none) hides; from feedback reports send nothing; the script (as the splash keeps it) rewrites and blocks ads. */
    @Test
    public void playerAdAndFeedbackPage() {
        StandInServer server = TestApp.server();
        VideoPlayActivity player = player(URL).get();
        assertEquals(View.VISIBLE, shown(player, R.id.neetsAdLayout));
        click(player.findViewById(R.id.neetsImageView));
        // Tapping the own ad opens ProblemWebviewActivity with the ad's page, and the page's title
        // follows onReceivedTitle.
        ProblemWebviewActivity page = next(player, ProblemWebviewActivity.class);
        WebView web = web(page, R.id.web_view);
        assertEquals("https://www.neets.example/activity/player", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "边看边聊");
        assertEquals("边看边聊", text(page, R.id.tv_title));
        click(player.findViewById(R.id.closeNeetsAdLayout));
        assertEquals(View.GONE, shown(player, R.id.adLayout));

        // When opened from feedback, the change button is hidden, and 不能播放 gives a toast but
        // stores no report.
        assertEquals(View.GONE, shown(player, R.id.button_change_url));
        click(player.findViewById(R.id.btn_cant_play));
        assertEquals("反馈成功", TestApp.lastToast());
        assertEquals(0, server.table("reports").size());

        // The position-8 ad is changed to a third-party source, so a newly opened player hides
        // adLayout.
        JsonObject ad = server.find("ads", "position", "8");
        ad.addProperty("adSource", 4);
        ad.addProperty("thirdPartyAd", "{\"appId\":\"1\",\"slotId\":\"2\"}");
        assertEquals(View.GONE, shown(player(URL).get(), R.id.adLayout));

        // The ad goes back to its own source. The script row from the server is written to Realm
        // and removed in finally, so it doesn't outlast the test even when an assert fails.
        ad.addProperty("adSource", 1);
        Realm realm = Realm.getDefaultInstance();
        ScriptBean[] script = new ScriptBean[1];
        realm.executeTransaction(r -> script[0] = r.createObjectFromJson(ScriptBean.class, server.table("script").get(0).toString()));
        try {
            VideoPlayActivity rewritten = player("https://m.video.example/m/1.html").get();
            // The script rewrites the m path to a pc path before loading. A URL on the no-ads host
            // hides the ad.
            assertEquals("https://m.video.example/pc/1.html", shadowOf(web(rewritten, R.id.video_webView)).getLastLoadedUrl());
            assertEquals(View.VISIBLE, shown(rewritten, R.id.adLayout));
            assertEquals(View.GONE, shown(player("https://play.noads.example/v/1.html").get(), R.id.adLayout));
        } finally {
            realm.executeTransaction(r -> script[0].deleteFromRealm());
        }
    }
}
