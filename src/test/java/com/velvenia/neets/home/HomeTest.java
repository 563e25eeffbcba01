/*
 * Robolectric tests of the main frame's home tab and of three feed fragments swapped into it. Each
 * is filled from TestApp.server() and checked through row counts, toasts, server tables and the
 * intents that taps start. Screens go through start, which records each controller in the static
 * OPEN list that closeAll tears down after every test; ArticleTest reuses these helpers. show
 * starts the main frame once per test and swaps fragments in through BaseActivity's private
 * changeFragment. settle, row, tap and scrollToEnd move the looper and the lists so answers arrive
 * and off-screen rows bind before a test looks.
 */
package com.velvenia.neets.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.velvenia.neets.R;
import com.velvenia.neets.model.event.DeleteRecentlyVideoEvent;
import com.velvenia.neets.TestApp;
import com.velvenia.neets.module.Discovery.ArticleCategoryActivity;
import com.velvenia.neets.module.Discovery.ArticleDetailActivity;
import com.velvenia.neets.module.Discovery.DiscoveryFragment;
import com.velvenia.neets.module.Discovery.ui.HomePageFragment;
import com.velvenia.neets.module.Discovery.ui.NewDiscoveryFragment;
import com.velvenia.neets.module.MainFrameActivity;
import com.velvenia.neets.module.community.TopicDetailsActivity;
import com.velvenia.neets.module.community.VideosModule2Activity;
import com.velvenia.neets.module.community.VideosModuleActivity;
import com.velvenia.neets.module.detail.NewVideoDetailActivity;
import com.velvenia.neets.module.inventory.NewDramaDetailActivity;
import com.velvenia.neets.module.login.ui.NewLoginActivity;
import com.velvenia.neets.module.mvp.base.BaseActivity;
import com.velvenia.neets.module.my.NewFootPrintActivity;
import com.velvenia.neets.module.search.SearchVideoActivity;
import com.velvenia.neets.standin.StandInServer;
import com.velvenia.neets.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (HomePageFragment2) and HomePageFragment, NewDiscoveryFragment, DiscoveryFragment shown as tabs of the main frame. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();
    /**
     * Null until show first runs; setting it back to null makes the next home() start a fresh main
     * frame.
     */
    private MainFrameActivity main;

    static <A extends Activity> A start(Class<A> screen, Intent intent) {
        // setup() brings the screen to resumed; settle then lets its first answers arrive before
        // it is returned.
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(controller);
        settle();
        return controller.get();
    }

    @After
    public void close() {
        closeAll();
    }

    /** Destroys what the test opened, so no fragment stays on the EventBus into the next test. */
    static void closeAll() {
        // Newest first, so a screen closes before the screen that opened it; clearing keeps the
        // next test from touching destroyed controllers.
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            OPEN.get(i).pause().stop().destroy();
        }
        OPEN.clear();
    }

    /** The main frame; a fragment is shown as its tabs are (changeFragment). */
    private <F extends Fragment> F show(F fragment) throws Exception {
        if (main == null) {
            // AuditState is written before the frame starts, because the frame and its fragments
            // read it while loading.
            SPUtils.saveBoolean(RuntimeEnvironment.getApplication(), "AuditState", false);
            main = start(MainFrameActivity.class, null);
        }
        if (fragment != null) {
            // changeFragment is declared on BaseActivity, so the lookup names that class;
            // setAccessible lets a non-public method be called.
            Method change = BaseActivity.class.getDeclaredMethod("changeFragment", Fragment.class);
            change.setAccessible(true);
            change.invoke(main, fragment);
            // A null fragment only makes sure the frame is started and skips the swap.
            settle();
        }
        return fragment;
    }

    /** The home tab, as the main frame opens with it. */
    private Fragment home() throws Exception {
        show(null);
        // get(0) takes the first fragment the frame added, the home tab it opens on.
        return main.getSupportFragmentManager().getFragments().get(0);
    }

    /** Lets answers arrive and lists lay out. */
    static void settle() {
        // Three rounds: work that one round posts, such as a list laying out after an answer, runs
        // in the next.
        for (int i = 0; i < 3; i++) {
            TestApp.idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls until a row holds the text; that row. */
    static View row(RecyclerView list, String text) {
        View view = find(list, text);
        // Tries positions 0, 1, 2, ... and stops at the first scroll that brings the text on
        // screen; if none does, assertNotNull fails with the text as the message.
        for (int i = 0; view == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle();
            view = find(list, text);
        }
        assertNotNull(text, view);
        // Climbs to the list's direct child, the row itself, so callers can search that row alone.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the nearest clickable view around the text. */
    static void tap(View root, String text) {
        // For a list, the row holding the text is found first (scrolling it into view), then the
        // text inside it.
        View view = find(root instanceof RecyclerView ? row((RecyclerView) root, text) : root, text);
        // The first ancestor with a click listener takes the tap: a title inside a clickable card
        // clicks the card.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** The action of the card titled so. */
    static TextView action(View root, String card) {
        // The title's grandparent is taken as the card, and its R.id.action child is the button
        // returned.
        return ((View) find(root, card).getParent().getParent()).findViewById(R.id.action);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void scrollToEnd(RecyclerView list) {
        // 100000 px is far past the end of any list here, so the last row shows and the next page,
        // if there is one, is asked for; settle lets it arrive.
        list.scrollBy(0, 100000);
        settle();
    }

    private static void pull(Fragment fragment) throws Exception {
        // The refresh listener is read from SwipeRefreshLayout's private mListener and called
        // directly, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment.getView().findViewById(R.id.swiprefresh))).onRefresh();
        // 1300 ms of looper time lets work the refresh schedules with a delay run before the final
        // settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        settle();
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static CharSequence hint(Fragment fragment) {
        // The hint, not the text, carries the hot word; it stays null when none was asked for.
        return ((TextView) fragment.getView().findViewById(R.id.tv_hint)).getHint();
    }

    /** Adds n copies of a row, with ids table1.. and titles "name 1"... */
    private static void copies(StandInServer server, String table, int of, int n, String name) {
        // With table "homeFeed" and n = 2, copies get ids homeFeed1 and homeFeed2 and titles "name
        // 1" and "name 2"; an empty name gives " 1".
        for (int i = 1; i <= n; i++) {
            JsonObject copy = server.table(table).get(of).getAsJsonObject().deepCopy();
            copy.addProperty("id", table + i);
            copy.addProperty("title", name + " " + i);
            server.table(table).add(copy);
        }
    }

    private static boolean follows(StandInServer server, String videoId) {
        // Matches the table's serialized text, so a row only counts if userId is immediately
        // followed by videoId, as in {"userId":"10001","videoId":"2002"...
        return server.table("follows").toString().contains("{\"userId\":\"10001\",\"videoId\":\"" + videoId + "\"");
    }

    /** Home tab: fixed search hint, cards ten a page (with refresh row, header, footer), a pull, a failure toast. */
    @Test
    public void homeTabPagesAndRefreshes() throws Exception {
        StandInServer server = TestApp.server();
        Fragment home = home();
        RecyclerView list = list(home);
        // The home tab's box shows fixed text, not a hot-word hint as the other fragments do.
        assertEquals("请输入搜索内容", ((TextView) home.getView().findViewById(R.id.tv_hint)).getText().toString());
        // 13 rows are ten cards plus the refresh row, header and footer; the second page adds
        // three more, for 16, and the next scroll shows the footer's end text.
        assertEquals(13, count(list));
        assertNotNull(find(list, "文章专栏"));
        scrollToEnd(list);
        assertEquals(16, count(list));
        scrollToEnd(list);
        assertNotNull(find(list, "生活大爆炸"));
        assertNotNull(find(list, "我也是有底线的(—v—)"));

        JsonObject added = new JsonObject();
        added.addProperty("id", "f14");
        added.addProperty("target", 0);
        added.addProperty("targetId", "2001");
        // The first feed row becomes a card for video 2001; the pull reloads page one, so the
        // count is 13 again.
        server.table("homeFeed").set(0, added);
        pull(home);
        assertEquals(13, count(list));
        list.scrollToPosition(0);
        settle();
        // Child 2 is the first card, past the two rows ahead of the cards.
        assertEquals("黑镜", ((TextView) list.getChildAt(2).findViewById(R.id.title)).getText().toString());
        // An empty object as a feed row makes the next pull fail, giving a toast; the spinner must
        // stop anyway.
        server.table("homeFeed").set(1, new JsonObject());
        pull(home);
        assertNotNull(TestApp.lastToast());
        assertFalse(((SwipeRefreshLayout) home.getView().findViewById(R.id.swiprefresh)).isRefreshing());
    }

    /** Home tab: each card opens what it names; the search box opens the search. */
    @Test
    public void homeTabCardsOpenWhatTheyName() throws Exception {
        TestApp.server();
        Fragment home = home();
        // Each started call takes the next intent in order, so each assert checks the screen that
        // one tap opened.
        tap(list(home), "文章专栏");
        assertEquals(0, started(main, ArticleCategoryActivity.class).getIntExtra("position", -1));
        tap(list(home), "权力的游戏");
        assertEquals("2003", started(main, NewVideoDetailActivity.class).getStringExtra("VideoId"));
        tap(list(home), "十部值得二刷的经典美剧");
        assertEquals(2, started(main, ArticleDetailActivity.class).getIntExtra("id", 0));
        tap(list(home), "美剧入门必看");
        assertEquals("3003", started(main, NewDramaDetailActivity.class).getStringExtra("ID"));
        tap(list(home), "黑镜");
        assertEquals(1, started(main, TopicDetailsActivity.class).getIntExtra("TopicId", 0));
        tap(list(home), "本周热播");
        assertEquals("m2", started(main, VideosModuleActivity.class).getStringExtra("moduleId"));
        click(home.getView(), R.id.linear_search);
        started(main, SearchVideoActivity.class);
    }

    /** Home tab: scrolled far, the home button turns to back-to-top; a tap brings the first card back up. */
    @Test
    public void homeTabBackToTop() throws Exception {
        StandInServer server = TestApp.server();
        // Ten copies of row 1 with blank names give the feed enough cards to scroll far.
        copies(server, "homeFeed", 1, 10, "");
        Fragment home = home();
        View tab = main.findViewById(R.id.activity_main_discovery);
        scrollToEnd(list(home));
        scrollToEnd(list(home));
        // Two scrolls to the end move the list far enough that the main tab's label changes;
        // tapping the tab then restores the label.
        assertNotNull(find(tab, "回顶部"));
        click(tab, R.id.activity_main_discovery);
        assertNotNull(find(tab, "首页"));
        // The first card's container sits at top 0, so the list is back at its top.
        assertEquals(0, ((View) find(list(home), "文章专栏").getParent().getParent()).getTop());
    }

    /** Home tab: like only thanks; a report drops the row, is kept and keeps the card out of later loads. */
    @Test
    public void homeTabReportedCardLeaves() throws Exception {
        StandInServer server = TestApp.server();
        TestApp.login("10001");
        Fragment home = home();
        // This menu choice only toasts, and the card stays in the list.
        menu(home, "喜欢");
        assertEquals("谢谢 mun~~", TestApp.lastToast());
        menu(home, "举报");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A reason must be picked before submitting; tap on the submit text climbs to its
        // clickable parent.
        find(dialog, "引起不适").performClick();
        tap(dialog, "提交");
        assertEquals("谢谢反馈，neets和你一起维护健康网络环境", TestApp.lastToast());
        // One row fewer than 13, as the reported card is removed at once.
        assertEquals(12, count(list(home)));
        assertNull(find(list(home), "权力的游戏"));
        // The report is stored under user 10001 and card f2, with each reason followed by a comma.
        assertTrue(server.table("homeReports").toString().contains("\"userId\":\"10001\",\"id\":\"f2\",\"reasons\":\"引起不适,\""));

        // A new main frame loads from scratch; the count is 13 again, yet the reported card is
        // still left out.
        main = null;
        home = home();
        assertEquals(13, count(list(home)));
        assertNull(find(list(home), "权力的游戏"));
    }

    private static void menu(Fragment home, String choice) {
        // Opens the card's action pop-up, then taps the choice inside the latest pop-up window.
        action(row(list(home), "权力的游戏"), "权力的游戏").performClick();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), choice);
    }

    /** HomePageFragment: hot word, the user's modules, the feed paged and pulled, taps. */
    @Test
    public void homePageFragmentLoadsPagesAndOpens() throws Exception {
        StandInServer server = TestApp.server();
        TestApp.login("10001");
        // Six more modules give this feed a second page: 9 rows at first, 11 after scrolling.
        copies(server, "modules", 2, 6, "模块");
        HomePageFragment page = show(new HomePageFragment());
        RecyclerView list = list(page);
        assertEquals("黑镜 | 老友记 | 权力的游戏", hint(page).toString());
        assertEquals(9, count(list));
        assertNotNull(find(row(list, "最近观看"), "权力的游戏"));
        assertNotNull(find(row(list, "我的追剧"), "怪奇物语"));
        // Sleeps real time, which looper idling does not advance, before the scroll that asks for
        // the next page.
        Thread.sleep(1000);
        scrollToEnd(list);
        assertEquals(11, count(list));

        // With the module at index 3 gone, the pull reloads page one: 9 rows again, and the
        // asserted title is absent.
        server.table("modules").remove(3);
        pull(page);
        assertEquals(9, count(list));
        assertNull(find(list, "经典老剧"));
        tap(row(list, "最近观看"), "权力的游戏");
        assertEquals("2003", started(main, NewVideoDetailActivity.class).getStringExtra("VideoId"));
        tap(list, "本周热播");
        assertEquals("m2", started(main, VideosModuleActivity.class).getStringExtra("moduleId"));
    }

    /** HomePageFragment: on a pull whose feed answers first, the modules answering after it show, and once only on the next pull. */
    @Test
    public void homePageFragmentModulesAfterTheFeed() throws Exception {
        TestApp.server();
        TestApp.login("10001");
        HomePageFragment page = show(new HomePageFragment());
        RecyclerView list = list(page);
        int rows = count(list);
        List<Runnable> requests = new ArrayList<>();
        // Every IO-scheduled request is queued instead of run, so the test picks the order the
        // answers come back in.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.from(requests::add));
        pull(page);
        // The request queued last runs first, which the test takes to be the feed; the module
        // requests queued before it run after.
        requests.remove(requests.size() - 1).run();
        settle();
        requests.forEach(Runnable::run);
        settle();
        assertNotNull(find(row(list, "最近观看"), "权力的游戏"));
        assertNotNull(row(list, "我的追剧"));
        // From here on, requests run at once on the calling thread; the second pull must leave the
        // row count unchanged, with no module rows doubled.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        pull(page);
        assertEquals(rows, count(list));
    }

    /** HomePageFragment: following a guessed drama and letting it go, another batch, turning a module down. */
    @Test
    public void homePageFragmentGuessesAndFeedback() throws Exception {
        StandInServer server = TestApp.server();
        TestApp.login("10001");
        HomePageFragment page = show(new HomePageFragment());
        RecyclerView list = list(page);
        // Following a guessed drama toasts, writes a follows row, flips the button and adds the
        // drama to the user's followed row.
        action(row(list, "猜你喜欢"), "老友记").performClick();
        settle();
        assertEquals("追剧成功", TestApp.lastToast());
        assertTrue(follows(server, "2002"));
        assertEquals("已追", action(row(list, "猜你喜欢"), "老友记").getText().toString());
        assertNotNull(find(row(list, "我的追剧"), "老友记"));
        // Sleeps real time before the second tap on the same button, which undoes the follow.
        Thread.sleep(600);
        action(row(list, "猜你喜欢"), "老友记").performClick();
        settle();
        assertEquals("已取消追剧", TestApp.lastToast());
        assertFalse(follows(server, "2002"));
        assertEquals("追剧", action(row(list, "猜你喜欢"), "老友记").getText().toString());

        // Another batch replaces the guessed dramas, so the followed one leaves this row.
        tap(row(list, "猜你喜欢"), "换一批");
        assertNotNull(find(row(list, "猜你喜欢"), "绝命毒师"));
        assertNull(find(row(list, "猜你喜欢"), "老友记"));
        // Turning a module down hides it, stores its id in homeReports and keeps it out of the
        // next pull, while other modules stay.
        tap(row(list, "本周热播"), "不感兴趣");
        assertNull(find(list, "本周热播"));
        assertTrue(server.table("homeReports").toString().contains("\"id\":\"m2\""));
        pull(page);
        assertNull(find(list, "本周热播"));
        assertNotNull(row(list, "经典老剧"));
    }

    /** NewDiscoveryFragment: hot word, modules 1 to 3 before the feed, paging, taps. */
    @Test
    public void newDiscoveryFragmentLoadsPagesAndOpens() throws Exception {
        StandInServer server = TestApp.server();
        TestApp.login("10001");
        copies(server, "modules", 2, 6, "模块");
        NewDiscoveryFragment page = show(new NewDiscoveryFragment());
        RecyclerView list = list(page);
        assertEquals("黑镜 | 老友记 | 权力的游戏", hint(page).toString());
        // Same counts as HomePageFragment: 9 rows at first, 11 after the second page.
        assertEquals(9, count(list));
        assertNotNull(find(row(list, "最近观看"), "权力的游戏"));
        Thread.sleep(1000);
        scrollToEnd(list);
        assertEquals(11, count(list));
        tap(row(list, "猜你喜欢"), "黑镜");
        assertEquals("2001", started(main, NewVideoDetailActivity.class).getStringExtra("VideoId"));
        tap(list, "经典老剧");
        // Module m3 opens VideosModule2Activity here, not VideosModuleActivity.
        assertEquals("m3", started(main, VideosModule2Activity.class).getStringExtra("moduleId"));
    }

    /** No user: only the feed (HomePageFragment asks no hot word); store-review mode: no hot word. */
    @Test
    public void feedsWithoutUserOrInReview() throws Exception {
        TestApp.server();
        HomePageFragment page = show(new HomePageFragment());
        // Without a user, the hint stays null and the list holds only 2 rows.
        assertNull(hint(page));
        assertEquals(2, count(list(page)));
        // NewDiscoveryFragment asks the hot word even without a user, but shows no recently
        // watched row.
        NewDiscoveryFragment discovery = show(new NewDiscoveryFragment());
        assertEquals("黑镜 | 老友记 | 权力的游戏", hint(discovery).toString());
        assertNull(find(list(discovery), "最近观看"));

        TestApp.login("10001");
        // AuditState true, set after the frame has started, still reaches the new fragment: no
        // hint, but the user's row shows.
        SPUtils.saveBoolean(RuntimeEnvironment.getApplication(), "AuditState", true);
        NewDiscoveryFragment review = show(new NewDiscoveryFragment());
        assertNull(hint(review));
        assertNotNull(row(list(review), "最近观看"));
    }

    /** DiscoveryFragment: the user's rows, articles, drama lists paged and pulled, taps. */
    @Test
    public void discoveryFragmentLoadsPagesAndOpens() throws Exception {
        StandInServer server = TestApp.server();
        TestApp.login("10002");
        copies(server, "inventories", 1, 8, "清单");
        DiscoveryFragment page = show(new DiscoveryFragment());
        // LRecyclerView is passed to the RecyclerView helpers, and they work on it.
        LRecyclerView list = page.getView().findViewById(R.id.discovery_recycleView);
        assertNotNull(find(row(list, "最近观看"), "怪奇物语"));
        assertNotNull(row(list, "我的追剧(2)"));
        assertNotNull(find(row(list, "为你推荐"), "黑镜"));
        // Eight more drama lists make a second page: 16 rows at first, 18 after scrolling.
        assertEquals(16, count(list));
        scrollToEnd(list);
        assertEquals(18, count(list));

        JsonObject article = server.table("articles").get(0).getAsJsonObject().deepCopy();
        article.addProperty("title", "新文章");
        article.addProperty("time", 1800000000000L);
        server.table("articles").add(article);
        // refresh() reloads from page one, so the new article shows in its row and the count is
        // back to 16.
        list.refresh();
        settle();
        assertNotNull(find(row(list, "剧评文章"), "新文章"));
        assertEquals(16, count(list));

        // The module title opens the drama list; a drama inside it opens that drama.
        tap(list, "周末刷剧");
        assertEquals("3004", started(main, NewDramaDetailActivity.class).getStringExtra("ID"));
        tap(row(list, "周末刷剧"), "英国家庭烘焙大赛");
        assertEquals("2012", started(main, NewVideoDetailActivity.class).getStringExtra("VideoId"));
        tap(row(list, "美剧入门必看"), "查看全部11部");
        assertEquals("3003", started(main, NewDramaDetailActivity.class).getStringExtra("ID"));
        tap(row(list, "剧评文章"), "十部值得二刷的经典美剧");
        assertEquals(2, started(main, ArticleDetailActivity.class).getIntExtra("id", 0));
        tap(list, "剧评文章");
        started(main, ArticleCategoryActivity.class);
        click(page.getView(), R.id.edit_search);
        started(main, SearchVideoActivity.class);
        // Opening search from this fragment also stores its FromPage value in SPUtils.
        assertEquals("首页", SPUtils.readString(main, "FromPage"));
        click(page.getView(), R.id.image_foot);
        started(main, NewFootPrintActivity.class);
    }

    /** DiscoveryFragment: a page that failed is asked again; deleting the last recently watched drama empties its row. */
    @Test
    public void discoveryFragmentRetriesPageAndEmptiesRecently() throws Exception {
        StandInServer server = TestApp.server();
        TestApp.login("10002");
        copies(server, "inventories", 1, 8, "清单");
        LRecyclerView list = show(new DiscoveryFragment()).getView().findViewById(R.id.discovery_recycleView);
        // Requests to a path listed in server.down fail, so the scroll's page is lost and the
        // count stays 16.
        server.down.add("home/inventoryList");
        scrollToEnd(list);
        assertEquals(16, count(list));
        server.down.clear();
        // An idle scroll state asks for the failed page again; with the path back up it arrives,
        // giving 18.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
        assertEquals(18, count(list));

        // User 10002's only footprint is deleted on the server before the event is posted, so the
        // reload comes back empty.
        server.table("footprints").remove(server.get("footprints", "userId", "10002"));
        EventBus.getDefault().post(new DeleteRecentlyVideoEvent(1));
        settle();
        assertNull(find(row(list, "最近观看"), "怪奇物语"));
    }

    /** DiscoveryFragment: login first; collecting a drama list and letting it go; one's own list refused. */
    @Test
    public void discoveryFragmentCollectsDramaLists() throws Exception {
        StandInServer server = TestApp.server();
        DiscoveryFragment page = show(new DiscoveryFragment());
        // Without a login, both collecting and the footprint button start NewLoginActivity.
        tap(row(page.getView().findViewById(R.id.discovery_recycleView), "周末刷剧"), "收藏");
        started(main, NewLoginActivity.class);
        click(page.getView(), R.id.image_foot);
        started(main, NewLoginActivity.class);

        TestApp.login("10002");
        RecyclerView list = show(new DiscoveryFragment()).getView().findViewById(R.id.discovery_recycleView);
        // The array is read once and then checked after each tap, so the server must change this
        // same array in place.
        JsonArray collectors = server.get("inventories", "id", "3004").getAsJsonArray("collectors");
        tap(row(list, "周末刷剧"), "收藏");
        assertEquals("收藏成功", TestApp.lastToast());
        assertTrue(collectors.contains(new JsonPrimitive("10002")));
        tap(row(list, "周末刷剧"), "已收藏");
        assertEquals("已取消收藏", TestApp.lastToast());
        assertFalse(collectors.contains(new JsonPrimitive("10002")));
        assertNotNull(find(row(list, "周末刷剧"), "收藏"));
        // Collecting a list the user owns is refused with a toast, and the button text stays as it
        // was.
        tap(row(list, "美剧入门必看"), "收藏");
        assertEquals("不能收藏自己的清单", TestApp.lastToast());
        assertNotNull(find(row(list, "美剧入门必看"), "收藏"));
    }
}
