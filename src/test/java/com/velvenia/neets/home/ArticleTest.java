/*
 * Robolectric tests of the article screens, each opened from a ContactDeveloperActivity host
 * through its IntentJump launcher. The work is done by HomeTest's start, settle, find, tap, click
 * and started helpers. Screens are opened through HomeTest.start, so the @After closeAll destroys
 * them newest first and empties the shared list. Each test seeds or reads TestApp.server(), then
 * checks what the screen shows, which intent a tap starts and, where the screen returns, the
 * result it sets.
 */
package com.velvenia.neets.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;
import com.velvenia.neets.R;
import com.velvenia.neets.TestApp;
import com.velvenia.neets.module.Discovery.ArticleCategoryActivity;
import com.velvenia.neets.module.Discovery.ArticleDetailActivity;
import com.velvenia.neets.module.Discovery.ArticleFragment;
import com.velvenia.neets.module.community.TopicDetailsActivity;
import com.velvenia.neets.module.detail.NewVideoDetailActivity;
import com.velvenia.neets.module.inventory.NewDramaDetailActivity;
import com.velvenia.neets.module.my.ContactDeveloperActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import static com.velvenia.neets.home.HomeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The article categories (ArticleCategoryActivity with ArticleFragment) and an article (ArticleDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    @After
    public void close() {
        closeAll();
    }

    private static <A extends Activity> A launch(Consumer<Activity> launcher, Class<A> screen) {
        // The host goes through start too, so closeAll also tears it down.
        Activity host = start(ContactDeveloperActivity.class, null);
        launcher.accept(host);
        // started consumes the host's intent and checks its target; start builds the screen from
        // that same intent, extras included.
        return start(screen, started(host, screen));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View shown(Activity a, int id) {
        // Returns the decor view only when the view is visible, so a result can go straight to
        // click (a hidden view gives null and click fails) or be checked with assertNull.
        return a.findViewById(id).getVisibility() == View.VISIBLE ? a.getWindow().getDecorView() : null;
    }

    /** One tab per category; a tab lists its articles ten a page and opens one; the launcher's position picks the tab; back closes. */
    @Test
    public void categoriesListTheirArticles() throws Exception {
        StandInServer server = TestApp.server();
        // Eleven copies of the first article give the first tab more than one page, so scrolling
        // to the end grows its count from 12 to 15.
        for (int i = 0; i < 11; i++) {
            JsonObject copy = server.table("articles").get(0).getAsJsonObject().deepCopy();
            copy.addProperty("title", "剧评 " + i);
            server.table("articles").add(copy);
        }
        ArticleCategoryActivity a = launch(IntentJump::goArticleCategory, ArticleCategoryActivity.class);
        ViewPager pager = a.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertNotNull(find(a.findViewById(R.id.stl_tabs), "盘点"));
        assertEquals(0, pager.getCurrentItem());
        // The list is reached through the adapter's fragment for position 0, since the pager holds
        // no direct reference to it.
        RecyclerView first = ((ArticleFragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.recyclerView);
        assertEquals(12, first.getAdapter().getItemCount());
        scrollToEnd(first);
        assertEquals(15, first.getAdapter().getItemCount());
        // The third tab's list holds this article; tapping it must start ArticleDetailActivity
        // with id 3.
        tap(((ArticleFragment) pager.getAdapter().instantiateItem(pager, 2)).getView().findViewById(R.id.recyclerView), "《老友记》话题讨论区开张");
        assertEquals(3, started(a, ArticleDetailActivity.class).getIntExtra("id", 0));

        // The launcher's second argument is the tab to open on, so position 1 must be current.
        ArticleCategoryActivity second = launch(c -> IntentJump.goArticleCategory(c, 1), ArticleCategoryActivity.class);
        assertEquals(1, ((ViewPager) second.findViewById(R.id.viewpager)).getCurrentItem());
        // The back view's id is spelled as it stands in R.
        click(second.getWindow().getDecorView(), R.id.iamge_back);
        assertTrue(second.isFinishing());
    }

    /** The web view loads the article (also through the for-result launcher), title and source are filled, the drama card shows and opens, share shows the pop-up, back returns the id. */
    @Test
    public void articleShowsItsDramaAndShares() throws Exception {
        String link = TestApp.server().url() + "article/page?id=1";
        ArticleDetailActivity a = launch(c -> IntentJump.goArticleDetail(c, 1), ArticleDetailActivity.class);
        // The WebView class imported here hands back its inner view from getView(); the cast to
        // the platform WebView lets Robolectric's shadow report the last URL loaded.
        assertEquals(link, shadowOf((android.webkit.WebView) ((WebView) a.findViewById(R.id.webview)).getView()).getLastLoadedUrl());
        assertEquals("《黑镜》为什么让人细思极恐", text(a, R.id.title));
        ArticleDetailActivity forResult = launch(c -> {
            // The for-result launcher needs an attached platform Fragment; commitNow adds it at
            // once, so the fragment is attached when the call runs with request code 10.
            android.app.Fragment f = new android.app.Fragment();
            c.getFragmentManager().beginTransaction().add(f, null).commitNow();
            IntentJump.goArticleDetailForResult(f, 1L, 10);
        }, ArticleDetailActivity.class);
        assertEquals("《黑镜》为什么让人细思极恐", text(forResult, R.id.title));
        // The source field shows the same page link the web view loaded.
        assertEquals(link, text(a, R.id.srcUrl));
        // Article 1 carries a drama card, so the topic card stays hidden.
        assertNull(shown(a, R.id.topic));
        // Four fields are joined with single spaces so one assert covers title, rating, heat and
        // source.
        assertEquals("黑镜 8.9 1000 文章来源：美剧观察", text(a, R.id.item_title) + " " + text(a, R.id.tv_rat) + " "
                + text(a, R.id.tv_hot_point) + " " + text(a, R.id.src_from));
        // If the card were hidden, shown would give null and the click would fail, so this checks
        // visibility and the tap together.
        click(shown(a, R.id.item_card), R.id.item_card);
        assertEquals("2001", started(a, NewVideoDetailActivity.class).getStringExtra("VideoId"));

        click(a.getWindow().getDecorView(), R.id.share);
        // The application's shadow keeps the latest pop-up window shown, which is the share sheet
        // opened by the click above.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        click(share.getContentView(), R.id.share_cancel);
        assertFalse(share.isShowing());
        click(a.getWindow().getDecorView(), R.id.back);
        // Back sets result code 10 and the article id before finishing.
        assertEquals(10, shadowOf(a).getResultCode());
        assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("id", 0));
        assertTrue(a.isFinishing());
    }

    /** The drama list and topic cards show their figures and open; coming back from the topic reloads the article. */
    @Test
    public void articleShowsDramaListAndTopicCards() throws Exception {
        StandInServer server = TestApp.server();
        ArticleDetailActivity a = launch(c -> IntentJump.goArticleDetail(c, 2), ArticleDetailActivity.class);
        assertEquals("美剧入门必看 2人收藏", text(a, R.id.inventory_title) + " " + text(a, R.id.collect_num));
        // startsWith is used because the include list goes on past the first two dramas.
        assertTrue(text(a, R.id.include_src).startsWith("包含：权力的游戏、绝命毒师"));
        click(shown(a, R.id.item_inventory), R.id.item_inventory);
        assertEquals("3003", started(a, NewDramaDetailActivity.class).getStringExtra("ID"));

        ArticleDetailActivity topic = launch(c -> IntentJump.goArticleDetail(c, 3), ArticleDetailActivity.class);
        assertEquals("老友记 2人已参与", text(topic, R.id.topic_title) + " " + text(topic, R.id.people_number));
        // Sleeps real time, which looper idling does not advance, before the topic is tapped.
        Thread.sleep(600);
        click(shown(topic, R.id.topic), R.id.topic);
        Intent opened = started(topic, TopicDetailsActivity.class);
        assertEquals(2, opened.getIntExtra("TopicId", 0));
        // A copy of note 1 adds one participant on the server before the result comes back.
        server.table("notes").add(server.table("notes").get(1).deepCopy());
        // A RESULT_OK from the topic screen makes the article load again, so the participant count
        // goes from 2 to 3.
        shadowOf(topic).receiveResult(opened, Activity.RESULT_OK, null);
        settle();
        assertEquals("3人已参与", text(topic, R.id.people_number));
    }

    /** An article the server doesn't have shows nothing: no title, no card, and share does nothing. */
    @Test
    public void missingArticleShowsNothing() throws Exception {
        TestApp.server();
        // No article with id 99 exists on the server, so the title stays empty and the card stays
        // hidden.
        ArticleDetailActivity a = launch(c -> IntentJump.goArticleDetail(c, 99), ArticleDetailActivity.class);
        assertEquals("", text(a, R.id.title));
        assertNull(shown(a, R.id.item_card));
        click(a.getWindow().getDecorView(), R.id.share);
        // The share tap opened no pop-up at all, so the latest pop-up is still null.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
