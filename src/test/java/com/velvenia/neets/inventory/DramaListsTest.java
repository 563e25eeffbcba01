/*
 * Drives the drama-list screens end to end under Robolectric: the lists tab in MainFrameActivity,
 * AllInventoryActivity for own and collected lists, followed and watched dramas, list detail with
 * edit, undo and collect, footprints, and refused actions. Screens start the way the app starts
 * them: an IntentJump call from host records an intent, and start reads that intent off the shadow
 * and builds the activity from it, so targets and extras are checked as well. Each action is
 * followed by settle, so that queued main-looper work and server replies land before the
 * assertions. Assertions read both the views and the StandInServer tables that the actions change.
 */
package com.velvenia.neets.inventory;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.velvenia.neets.R;
import com.velvenia.neets.TestApp;
import com.velvenia.neets.module.MainFrameActivity;
import com.velvenia.neets.module.inventory.AllInventoryActivity;
import com.velvenia.neets.module.inventory.AllSubscribeActivity;
import com.velvenia.neets.module.inventory.AllWatchedActivity;
import com.velvenia.neets.module.inventory.CreateNewDramaActivity;
import com.velvenia.neets.module.inventory.EditDramaSheetActivity;
import com.velvenia.neets.module.inventory.InventoryFragment;
import com.velvenia.neets.module.inventory.MyInventoryFragment;
import com.velvenia.neets.module.inventory.NewDramaDetailActivity;
import com.velvenia.neets.module.inventory.RecommendInventoryFragment;
import com.velvenia.neets.module.login.ui.NewLoginActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;
import com.velvenia.neets.module.my.ContactDeveloperActivity;
import com.velvenia.neets.module.my.NewFootPrintActivity;
import com.velvenia.neets.standin.StandInServer;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.Request;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The drama lists, followed and watched dramas and the watch history, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class DramaListsTest {
    /**
     * Only a launching context for IntentJump calls. JUnit makes a new test instance per test, so
     * each test gets its own host, set up before the test body starts the server.
     */
    private final Activity host = Robolectric.buildActivity(ContactDeveloperActivity.class).setup().get();

    /**
     * Takes the next intent started from `from`, checks its target class, builds and sets up the
     * activity with it, then settles so the first load completes. getNextStartedActivity consumes
     * the intent, so a second start without a new launch gets null and fails.
     */
    private static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, i).setup().get();
        settle();
        return a;
    }

    /**
     * Advances the main looper by 50 ms of looper time, running posted tasks and short delays.
     * Longer delays, such as the 5 s undo, need an explicit idleFor.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Disables the item animator so removed rows leave at once. It then lays the list out at 1080
     * by 20000 px so loaded items are bound as children. Only children with a non-negative view
     * type and a tv_title count as rows. Because this re-lays the list out, callers also call it
     * just to refresh the layout.
     */
    private static List<View> rows(View list) {
        RecyclerView rv = (RecyclerView) list;
        rv.setItemAnimator(null);
        size(rv, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (rv.getChildViewHolder(child).getItemViewType() >= 0 && child.findViewById(R.id.tv_title) != null) {
                rows.add(child);
            }
        }
        return rows;
    }

    /**
     * Measures with EXACTLY specs and lays out at 1080 px wide and the given height.
     * listPageShowsHeaderPagesAndFollows shrinks a list to 600 px so that scrollBy can reach its
     * end.
     */
    private static void size(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
    }

    private static List<String> titles(View list) {
        return rows(list).stream().map(v -> text(v, R.id.tv_title)).collect(Collectors.toList());
    }

    /**
     * Fails with NoSuchElementException when no row has the title, which acts as an assertion that
     * the row exists.
     */
    private static View row(View list, String title) {
        return rows(list).stream().filter(v -> text(v, R.id.tv_title).equals(title)).findFirst().get();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Throws if id is missing under v or is not a TextView.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, without key events, so any input filters that act on typing are not
     * exercised.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(View v) {
        v.performClick();
        settle();
    }

    /**
     * Opens the row's iv_menu popup and clicks item in it.
     */
    private static void menu(View list, String title, int item) {
        click(row(list, title).findViewById(R.id.iv_menu));
        pop(item);
    }

    /**
     * Uses the application's latest PopupWindow, so it must follow the click that showed that
     * popup.
     */
    private static void pop(int item) {
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
    }

    /**
     * The latest dialog must be a support AlertDialog; its positive button is clicked and the
     * result settled.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Waits 600 ms of real time, which looper idling does not advance, before clicking. It is used
     * between the collect taps.
     */
    private static void tap(View v) throws InterruptedException {
        Thread.sleep(600);
        click(v);
    }

    /**
     * videoId of every row in table whose userId is uid, in table order, duplicates kept.
     */
    private static List<String> kept(StandInServer server, String table, String uid) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : server.table(table)) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(uid)) {
                ids.add(e.getAsJsonObject().get("videoId").getAsString());
            }
        }
        return ids;
    }

    /**
     * The inventories row with that id, or null once it is deleted.
     */
    private static JsonObject list(StandInServer server, String id) {
        return server.find("inventories", "id", id);
    }

    /**
     * Own lists open with flag "0" and other users' lists with "1", as in the calls in this file.
     */
    private static void assertDetail(Intent i, String id, String flag) {
        assertEquals(NewDramaDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(id, i.getStringExtra("ID"));
        assertEquals(flag, i.getStringExtra("FLG"));
    }

    /**
     * The first fragment of the type; throws if the manager holds none.
     */
    private static Fragment fragment(FragmentManager fm, Class<?> type) {
        return fm.getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    /**
     * Goes from MainFrameActivity to InventoryFragment, then through its child manager to
     * MyInventoryFragment's view.
     */
    private static View myLists(MainFrameActivity main) {
        FragmentManager pages = fragment(main.getSupportFragmentManager(), InventoryFragment.class).getChildFragmentManager();
        return fragment(pages, MyInventoryFragment.class).getView();
    }

    /**
     * AuditState is saved as false before setup so the activity reads it when it starts. Clicking
     * the inventory tab then creates the fragments that fragment() looks up.
     */
    private static ActivityController<MainFrameActivity> mainFrame() {
        SPUtils.saveBoolean(RuntimeEnvironment.getApplication(), "AuditState", false);
        ActivityController<MainFrameActivity> main = Robolectric.buildActivity(MainFrameActivity.class).setup();
        click(main.get().findViewById(R.id.activity_main_inventory));
        return main;
    }

    /**
     * Opens list id with flag from host and returns the started detail screen.
     */
    private NewDramaDetailActivity detail(String id, String flag) {
        IntentJump.goInventoryDetail(host, id, flag);
        return start(host, NewDramaDetailActivity.class);
    }

    /** Lists tab: my lists and the recommended ones from the stand-in; a row opens its list. */
    @Test
    public void listsTabShowsMyAndRecommendedLists() {
        TestApp.server();
        TestApp.login("10001");
        MainFrameActivity main = mainFrame().get();
        FragmentManager pages = fragment(main.getSupportFragmentManager(), InventoryFragment.class).getChildFragmentManager();
        View mine = fragment(pages, MyInventoryFragment.class).getView().findViewById(R.id.recyclerView);
        View others = fragment(pages, RecommendInventoryFragment.class).getView();
        // 10001's own lists beside the recommended lists of other users.
        assertEquals(Arrays.asList("下饭喜剧", "烧脑科幻"), titles(mine));
        assertEquals(Arrays.asList("美剧入门必看", "周末刷剧"), titles(others));
        click(row(mine, "烧脑科幻"));
        assertDetail(shadowOf(main).getNextStartedActivity(), "3002", "0");
        click(row(others, "周末刷剧"));
        assertDetail(shadowOf(main).getNextStartedActivity(), "3004", "1");
        click(main.findViewById(R.id.tv_collect));
        // tv_collect asks for the collected lists with FLG "Collect", the same flag that
        // myAndCollectedListsPageCreateOpenAndDelete passes to goAllInventory.
        assertEquals("Collect", shadowOf(main).getNextStartedActivity().getStringExtra("FLG"));
    }

    /** My lists: paged by 10, created, opened and deleted; collected lists opened and let go. */
    @Test
    public void myAndCollectedListsPageCreateOpenAndDelete() {
        StandInServer server = TestApp.server();
        TestApp.login("10001");
        // With the ten added lists the user has 12.
        addLists(server);
        IntentJump.goAllInventory(host, "Create");
        AllInventoryActivity all = start(host, AllInventoryActivity.class);
        RecyclerView rv = (RecyclerView) all.findViewById(R.id.list_drama_sheet_view);
        assertEquals("12个清单", text(all, R.id.item_total));
        assertEquals(10, rows(rv).size());
        // Calling onScrollStateChanged(IDLE) directly stands for the end of a scroll and asks for
        // the next page: 10 rows become 12. 清单9 is last because addLists gives it the oldest time
        // of the ten.
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
        assertEquals("清单9", titles(rv).get(11));

        click(all.findViewById(R.id.tv_create_sheet));
        // Separately built activities do not pass results to each other, so the create screen's
        // result code is handed back with receiveResult; the list then adds the new list at the
        // top.
        IntentForResult create = shadowOf(all).getNextStartedActivityForResult();
        CreateNewDramaActivity c = Robolectric.buildActivity(CreateNewDramaActivity.class, create.intent).setup().get();
        type(c, R.id.drama_edit_text, "周末补番");
        click(c.findViewById(R.id.public_header_right));
        shadowOf(all).receiveResult(create.intent, shadowOf(c).getResultCode(), null);
        settle();
        assertEquals("13个清单", text(all, R.id.item_total));
        assertEquals("周末补番", titles(rv).get(0));

        click(row(rv, "下饭喜剧"));
        IntentForResult open = shadowOf(all).getNextStartedActivityForResult();
        assertDetail(open.intent, "3001", "0");
        // Lists are opened for result with request code 1.
        assertEquals(1, open.requestCode);
        // After the confirmed delete, item_total follows the server count. rows(rv).size() counts
        // only loaded rows, which is why it differs from the total.
        click(row(rv, "下饭喜剧").findViewById(R.id.tv_delete));
        confirm();
        assertEquals("删除成功", TestApp.lastToast());
        assertNull(list(server, "3001"));
        assertEquals("12个清单", text(all, R.id.item_total));
        assertEquals(9, rows(rv).size());

        IntentJump.goAllInventory(host, "Collect");
        AllInventoryActivity collected = start(host, AllInventoryActivity.class);
        rv = (RecyclerView) collected.findViewById(R.id.list_drama_sheet_view);
        assertEquals(Arrays.asList("美剧入门必看", "周末刷剧"), titles(rv));
        click(row(rv, "周末刷剧"));
        assertDetail(shadowOf(collected).getNextStartedActivity(), "3004", "1");
        click(row(rv, "周末刷剧").findViewById(R.id.tv_delete));
        confirm();
        assertEquals("已取消收藏", TestApp.lastToast());
        // Letting go of a collected list removes the user from its collectors array.
        assertEquals(0, list(server, "3004").getAsJsonArray("collectors").size());
        assertEquals(Arrays.asList("美剧入门必看"), titles(rv));
        assertEquals("1个清单", text(collected, R.id.item_total));
    }

    /** Followed dramas: the recently watched header and the list; each menu action is kept; 全部 opens the watched list. */
    @Test
    public void followedDramasKeepTheirMenuActions() {
        StandInServer server = TestApp.server();
        TestApp.login("10001");
        IntentJump.goAllSubscribeActivity(host);
        AllSubscribeActivity a = start(host, AllSubscribeActivity.class);
        View rv = a.findViewById(R.id.all_subscribe_recycler);
        assertEquals(Arrays.asList("黑镜", "权力的游戏", "绝命毒师", "怪奇物语", "神探夏洛克"), titles(rv));
        // The count in total matches the two recently watched dramas shown in the header list.
        assertEquals("全部(2)", text(a, R.id.total));
        assertEquals(Arrays.asList("权力的游戏", "黑镜"), titles(a.findViewById(R.id.recyclerView)));

        // Marking as watched stores 2003 in watched and removes it from both the followed list and
        // the header count.
        menu(rv, "权力的游戏", R.id.tv_watched);
        assertEquals("已标记为看完", TestApp.lastToast());
        assertTrue(kept(server, "watched", "10001").contains("2003"));
        assertEquals(Arrays.asList("黑镜", "绝命毒师", "怪奇物语", "神探夏洛克"), titles(rv));
        assertEquals("全部(1)", text(a, R.id.total));

        // Top toggles: 绝命毒师 is pinned first; 黑镜, already first, gets "已取消置顶", giving the order
        // asserted below.
        menu(rv, "绝命毒师", R.id.tv_top);
        assertEquals("已置顶", TestApp.lastToast());
        menu(rv, "黑镜", R.id.tv_top);
        assertEquals("已取消置顶", TestApp.lastToast());
        assertEquals(Arrays.asList("绝命毒师", "黑镜", "怪奇物语", "神探夏洛克"), titles(rv));

        // Unfollowing removes 2005 from the follows table and from the list.
        menu(rv, "怪奇物语", R.id.tv_cancel_subscribe);
        assertEquals("已取消追剧", TestApp.lastToast());
        assertFalse(kept(server, "follows", "10001").contains("2005"));
        assertEquals(Arrays.asList("绝命毒师", "黑镜", "神探夏洛克"), titles(rv));

        click(a.findViewById(R.id.total));
        IntentForResult all = shadowOf(a).getNextStartedActivityForResult();
        // Class, flag and request code are joined into one string, so a mismatch shows all three
        // at once.
        assertEquals(AllWatchedActivity.class.getName() + " Subscribe 40", all.intent.getComponent().getClassName() + " " + all.intent.getStringExtra("FLG") + " " + all.requestCode);
    }

    /** Recently watched and watched lists: paged by 10, refreshed from the stand-in, with the row menu. */
    @Test
    public void watchedListsPageRefreshAndUseTheMenu() {
        StandInServer server = TestApp.server();
        TestApp.login("10001");
        IntentJump.goAllWatched(host, "Subscribe");
        AllWatchedActivity recent = start(host, AllWatchedActivity.class);
        View rv = recent.findViewById(R.id.all_watched_recycler);
        assertEquals(Arrays.asList("权力的游戏", "黑镜"), titles(rv));
        menu(rv, "权力的游戏", R.id.tv_watched);
        assertEquals(Arrays.asList("黑镜"), titles(rv));
        assertTrue(kept(server, "watched", "10001").contains("2003"));

        // Eight more watched rows, which with the existing ones make 11 and so a second page.
        for (String id : new String[]{"2001", "2002", "2004", "2005", "2006", "2009", "2010", "2011"}) {
            server.table("watched").add(StandInServer.GSON.fromJson("{userId:'10001',videoId:'" + id + "',time:1764900000000}", JsonObject.class));
        }
        IntentJump.goAllWatched(host, "Watched");
        AllWatchedActivity watched = start(host, AllWatchedActivity.class);
        rv = watched.findViewById(R.id.all_watched_recycler);
        assertEquals(10, rows(rv).size());
        assertEquals("黑镜", titles(rv).get(0));
        ((RecyclerView) rv).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
        assertEquals(11, rows(rv).size());

        // After 2007 is removed on the server, refresh() reloads the first page; 10 rows again,
        // starting with the three asserted.
        server.table("watched").remove(server.find("watched", "videoId", "2007"));
        ((com.github.jdsjlzx.recyclerview.LRecyclerView) rv).refresh();
        settle();
        assertEquals(Arrays.asList("黑镜", "权力的游戏", "生活大爆炸"), titles(rv).subList(0, 3));
        assertEquals(10, rows(rv).size());

        // On the watched list, unfollowing removes the drama's watched row, 2001.
        menu(rv, "黑镜", R.id.tv_cancel_subscribe);
        assertEquals("已取消追剧", TestApp.lastToast());
        assertFalse(kept(server, "watched", "10001").contains("2001"));
        assertEquals("权力的游戏", titles(rv).get(0));
        // 老友记 is watched but not followed, so top is refused, and marking it as watched again is
        // refused as already done.
        menu(rv, "老友记", R.id.tv_top);
        assertEquals("还没有追这部剧", TestApp.lastToast());
        menu(rv, "老友记", R.id.tv_watched);
        assertEquals("已经标记过看完了", TestApp.lastToast());
        // Pinning moves the drama to the top of the watched list.
        menu(rv, "绝命毒师", R.id.tv_top);
        assertEquals("已置顶", TestApp.lastToast());
        assertEquals("绝命毒师", titles(rv).get(0));
    }

    /**
     * Adds a row per id for user 10001 with top 0 and a shared time, used for both watched and
     * follows.
     */
    private static void add(StandInServer server, String table, String... ids) {
        for (String id : ids) {
            server.table(table).add(StandInServer.GSON.fromJson("{userId:'10001',videoId:'" + id + "',time:1764900000000,top:0}", JsonObject.class));
        }
    }

    /** Ten more lists of user 10001, 清单0 the newest. */
    private static void addLists(StandInServer server) {
        // Ids run 390 to 399, with empty items and collectors.
        for (int i = 0; i < 10; i++) {
            server.table("inventories").add(StandInServer.GSON.fromJson("{id:'39" + i + "',userId:'10001',title:'清单" + i
                    + "',desc:'',cover:'',items:[],collectors:[],time:" + (1764900000000L - i) + "}", JsonObject.class));
        }
    }

    /**
     * Expects a first page of 10, then marks path as down so the next load-more fails. Once path
     * is restored, rows re-lays the list out and a second load-more is fired. Callers compare the
     * count returned with the full total, so a page skipped after the failure shows up as a
     * shorter list: 12 own lists give 12 only if page two is asked for again.
     */
    private static int pagedAfterAFailure(StandInServer server, String path, View list) {
        assertEquals(10, rows(list).size());
        server.down.add(path);
        ((RecyclerView) list).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
        server.down.remove(path);
        rows(list);
        ((RecyclerView) list).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
        return rows(list).size();
    }

    /** A page that failed to come (network down) is asked again by the next load-more, in each paged list. */
    @Test
    public void failedPagesAreAskedAgain() {
        StandInServer server = TestApp.server();
        TestApp.login("10001");
        addLists(server);
        IntentJump.goAllInventory(host, "Create");
        AllInventoryActivity all = start(host, AllInventoryActivity.class);
        assertEquals(12, pagedAfterAFailure(server, "inventory/createList", all.findViewById(R.id.list_drama_sheet_view)));

        // Nine watched rows are added for 10001; with the existing ones the watched list holds 11.
        add(server, "watched", "2001", "2002", "2003", "2004", "2005", "2006", "2009", "2010", "2011");
        IntentJump.goAllWatched(host, "Watched");
        AllWatchedActivity watched = start(host, AllWatchedActivity.class);
        assertEquals(11, pagedAfterAFailure(server, "inventory/watchedList", watched.findViewById(R.id.all_watched_recycler)));

        // No drama watched lately: the header is empty and the followed list still pages.
        server.db.add("watched", new JsonArray());
        server.db.add("footprints", new JsonArray());
        // Seven follows are added, which with the existing ones make 12, and so a second page.
        add(server, "follows", "2002", "2007", "2008", "2009", "2010", "2011", "2012");
        IntentJump.goAllSubscribeActivity(host);
        AllSubscribeActivity followed = start(host, AllSubscribeActivity.class);
        assertEquals("全部(0)", text(followed, R.id.total));
        assertEquals(12, pagedAfterAFailure(server, "inventory/byTime", followed.findViewById(R.id.all_subscribe_recycler)));
    }

    /** Creating a list from the lists tab: an empty name is refused; a named one is kept and shows in my lists. */
    @Test
    public void createdListShowsInMyLists() {
        StandInServer server = TestApp.server();
        TestApp.login("10001");
        ActivityController<MainFrameActivity> main = mainFrame();
        click(main.get().findViewById(R.id.tv_create));
        CreateNewDramaActivity c = start(main.get(), CreateNewDramaActivity.class);
        // An empty name and a blank one are both refused; the table keeps its 4 lists.
        click(c.findViewById(R.id.public_header_right));
        assertEquals("清单名称不能为空", TestApp.lastToast());
        type(c, R.id.drama_edit_text, "  ");
        click(c.findViewById(R.id.public_header_right));
        assertEquals("清单名称不能为空", TestApp.lastToast());
        assertEquals(4, server.table("inventories").size());
        type(c, R.id.drama_edit_text, "周末补番");
        click(c.findViewById(R.id.public_header_right));
        assertTrue(c.isFinishing());
        assertEquals("10001", server.find("inventories", "title", "周末补番").get("userId").getAsString());
        // A pause and resume makes my lists reload, putting the new list first.
        main.pause().resume();
        settle();
        assertEquals(Arrays.asList("周末补番", "下饭喜剧", "烧脑科幻"), titles(myLists(main.get()).findViewById(R.id.recyclerView)));
    }

    /** Editing my list from its page: a cancelled shot crops nothing; title, description and a cover picked, cropped and uploaded to the stand-in. */
    @Test
    public void editedListKeepsItsTitleDescriptionAndUploadedCover() throws Exception {
        StandInServer server = TestApp.server();
        TestApp.login("10001");
        // Granting storage and camera permissions keeps the photo and gallery paths from stopping
        // at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        NewDramaDetailActivity d = detail("3001", "0");
        click(d.findViewById(R.id.image_setting));
        pop(R.id.tv_edit);
        IntentForResult edit = shadowOf(d).getNextStartedActivityForResult();
        EditDramaSheetActivity e = Robolectric.buildActivity(EditDramaSheetActivity.class, edit.intent).setup().get();
        assertEquals("下饭喜剧", text(e, R.id.editText_drama_name));
        type(e, R.id.editText_drama_name, "下饭神剧");
        type(e, R.id.editText_describe, "边吃边看");

        click(e.findViewById(R.id.drama_sheet_image));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_getphoto));
        // The camera intent carries a content URI as EXTRA_OUTPUT. After a cancelled result no
        // crop starts, which is why started activities are cleared first.
        IntentForResult shot = shadowOf(e).getNextStartedActivityForResult();
        assertEquals("content", ((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        shadowOf(e).clearNextStartedActivities();
        shadowOf(e).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(e).getNextStartedActivity());
        click(e.findViewById(R.id.drama_sheet_image));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_from_sd));
        IntentForResult pick = shadowOf(e).getNextStartedActivityForResult();
        // The gallery result is a file URI to a 30 by 30 JPEG written here.
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(e).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult crop = shadowOf(e).getNextStartedActivityForResult();
        // The picked file is copied to the crop intent's EXTRA_OUTPUT path as if cropped, and an
        // OK result is then returned.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(picked.toPath(), cropped.toPath());
        shadowOf(e).receiveResult(crop.intent, Activity.RESULT_OK, null);
        settle();
        click(e.findViewById(R.id.public_header_right));

        JsonObject kept = list(server, "3001");
        assertEquals("下饭神剧", kept.get("title").getAsString());
        assertEquals("边吃边看", kept.get("desc").getAsString());
        // The cover URL stored on the list is fetched through RetrofitHelper.CLIENT; its bytes
        // must equal the cropped file.
        byte[] cover = RetrofitHelper.CLIENT.newCall(new Request.Builder().url(kept.get("cover").getAsString()).build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), cover);
        // The edit result goes back to the detail screen, which shows the new title and sets its
        // own result 100 with the name extra.
        shadowOf(d).receiveResult(edit.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        assertEquals("下饭神剧", text(d, R.id.tv_title));
        assertEquals(100, shadowOf(d).getResultCode());
        assertEquals("下饭神剧", shadowOf(d).getResultIntent().getStringExtra("name"));
        // After a second of looper time the header shows the watched and total counts for the
        // three dramas.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("已看完1部/共3部剧", text(d, R.id.tv_describe));
    }

    /** Another user's list: the header, its dramas paged by 10, a drama followed and unfollowed from its row. */
    @Test
    public void listPageShowsHeaderPagesAndFollows() {
        StandInServer server = TestApp.server();
        TestApp.login("10001");
        NewDramaDetailActivity d = detail("3003", "1");
        assertEquals("美剧入门必看", text(d, R.id.tv_title));
        assertEquals("已看完2部/共11部剧", text(d, R.id.tv_describe));
        assertEquals("2人已收藏此清单", text(d, R.id.collect_num));
        assertEquals("美剧迷", text(d, R.id.user_add_name));
        assertEquals("已收藏", text(d, R.id.btn_collect));
        // btn_add is hidden on another user's list.
        assertEquals(View.GONE, d.findViewById(R.id.btn_add).getVisibility());
        RecyclerView rv = (RecyclerView) d.findViewById(R.id.recyclerView);
        assertEquals(10, rows(rv).size());
        // At 600 px high, a large scrollBy reaches the end of the list and loads the 11th drama.
        size(rv, 600);
        rv.scrollBy(0, 100000);
        settle();
        assertEquals(11, rows(rv).size());
        assertEquals("瑞克和莫蒂", titles(rv).get(10));

        assertEquals("+ 追剧", text(row(rv, "西部世界"), R.id.tv_follow));
        click(row(rv, "西部世界").findViewById(R.id.tv_follow));
        assertEquals("追剧成功", TestApp.lastToast());
        // Following stores 2007 in follows only, not in watched.
        assertTrue(kept(server, "follows", "10001").contains("2007"));
        assertFalse(kept(server, "watched", "10001").contains("2007"));
        assertEquals("已追剧", text(row(rv, "西部世界"), R.id.tv_follow));
        assertEquals("已看完1部/共11部剧", text(d, R.id.tv_describe));
        assertEquals(2, ((ViewGroup) d.findViewById(R.id.image_list)).getChildCount());
        click(row(rv, "西部世界").findViewById(R.id.tv_follow));
        assertEquals("已取消追剧", TestApp.lastToast());
        assertFalse(kept(server, "follows", "10001").contains("2007"));
        assertEquals("+ 追剧", text(row(rv, "西部世界"), R.id.tv_follow));
    }

    /** My list: a removed drama comes back on undo, goes after 5 s or on back, and the count follows. */
    @Test
    public void removedDramaCanBeUndoneFor5Seconds() {
        StandInServer server = TestApp.server();
        TestApp.login("10001");
        NewDramaDetailActivity d = detail("3002", "0");
        RecyclerView rv = (RecyclerView) d.findViewById(R.id.recyclerView);
        assertEquals("已看完1部/共4部剧", text(d, R.id.tv_describe));
        // Removing a drama hides it at once and shows the hint; clicking hint_view puts 黑镜 back
        // first.
        click(row(rv, "黑镜").findViewById(R.id.tv_delete));
        assertEquals(Arrays.asList("西部世界", "盗梦空间", "怪奇物语"), titles(rv));
        assertEquals("您从此清单移除了 [黑镜]", text(d, R.id.tv_hint));
        click(d.findViewById(R.id.hint_view));
        assertEquals("黑镜", titles(rv).get(0));
        // After 6 s the server still holds 4 items, so the undo cancelled the pending removal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(4, list(server, "3002").getAsJsonArray("items").size());

        // Without undo, the removal is sent after 5 s; the items keep their order, the count drops
        // to 3 and the hint hides.
        click(row(rv, "黑镜").findViewById(R.id.tv_delete));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle();
        assertEquals("[\"2007\",\"2009\",\"2005\"]", list(server, "3002").getAsJsonArray("items").toString());
        assertEquals("已看完1部/共3部剧", text(d, R.id.tv_describe));
        assertEquals(View.GONE, d.findViewById(R.id.hint_view).getVisibility());

        // Going back with a removal pending sends it at once, then finishes.
        click(row(rv, "盗梦空间").findViewById(R.id.tv_delete));
        click(d.findViewById(R.id.image_back));
        assertEquals("[\"2007\",\"2005\"]", list(server, "3002").getAsJsonArray("items").toString());
        assertTrue(d.isFinishing());
    }

    /** Another user's list collected, its header counting the collector on reload, and let go; shared to WeChat and QQ. */
    @Test
    public void otherListIsCollectedUncollectedAndShared() throws Exception {
        StandInServer server = TestApp.server();
        // Logged in as 10002, so 3002 belongs to another user.
        TestApp.login("10002");
        NewDramaDetailActivity d = detail("3002", "1");
        TextView collect = (TextView) d.findViewById(R.id.btn_collect);
        // collect_num is hidden while the list has no collectors.
        assertEquals(View.GONE, d.findViewById(R.id.collect_num).getVisibility());
        tap(collect);
        assertEquals("收藏成功", TestApp.lastToast());
        assertEquals("[\"10002\"]", list(server, "3002").getAsJsonArray("collectors").toString());
        assertEquals("已收藏", collect.getText().toString());
        // Collecting sets result 101; letting go below sets 300.
        assertEquals(101, shadowOf(d).getResultCode());
        // A drama is opened for result with request 10. Its cancelled result makes the header
        // reload, now counting 1 collector.
        click(row(d.findViewById(R.id.recyclerView), "黑镜"));
        IntentForResult drama = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(10, drama.requestCode);
        shadowOf(d).receiveResult(drama.intent, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(View.VISIBLE, d.findViewById(R.id.collect_num).getVisibility());
        assertEquals("1人已收藏此清单", text(d, R.id.collect_num));
        tap(collect);
        assertEquals("已取消收藏", TestApp.lastToast());
        assertEquals(0, list(server, "3002").getAsJsonArray("collectors").size());
        assertEquals("收藏", collect.getText().toString());
        assertEquals(300, shadowOf(d).getResultCode());

        // Without WeChat installed the share toasts. Calling WXEntryActivity.onResp directly with
        // errCode 0 then toasts success; the QQ share toasts failure.
        click(d.findViewById(R.id.image_share));
        pop(R.id.share_wechat);
        assertEquals("您尚未安装微信", TestApp.lastToast());
        SendMessageToWX.Resp answer = new SendMessageToWX.Resp();
        answer.errCode = 0;
        new WXEntryActivity().onResp(answer);
        assertEquals("分享成功", TestApp.lastToast());
        click(d.findViewById(R.id.image_share));
        pop(R.id.share_qq);
        assertEquals("分享失败", TestApp.lastToast());
    }

    /** My list deleted after confirming; add videos opens the category tab, shown only when that tab is. */
    @Test
    public void myListIsDeletedAndTakesVideosFromTheCategoryTab() {
        StandInServer server = TestApp.server();
        TestApp.login("10001");
        // The main frame is built first so that the add intent can be delivered to it with
        // newIntent.
        ActivityController<MainFrameActivity> main = mainFrame();
        NewDramaDetailActivity d = detail("3002", "0");
        // btn_add starts MainFrameActivity; once the intent is delivered, the category tab is
        // selected instead of the inventory tab.
        click(d.findViewById(R.id.btn_add));
        Intent add = shadowOf(d).getNextStartedActivity();
        assertEquals(MainFrameActivity.class.getName(), add.getComponent().getClassName());
        main.newIntent(add);
        settle();
        assertTrue(main.get().findViewById(R.id.activity_main_category).isSelected());
        assertFalse(main.get().findViewById(R.id.activity_main_inventory).isSelected());

        click(d.findViewById(R.id.image_setting));
        pop(R.id.tv_delete);
        confirm();
        assertEquals("删除成功", TestApp.lastToast());
        assertNull(list(server, "3002"));
        assertTrue(d.isFinishing());

        // With isCategoryTabShow false, a newly opened own list hides btn_add.
        SPUtils.saveBoolean(RuntimeEnvironment.getApplication(), "isCategoryTabShow", false);
        assertEquals(View.GONE, detail("3001", "0").findViewById(R.id.btn_add).getVisibility());
    }

    /** Footprints: the watch history, a row a drama with its last episode; entries deleted after confirming. */
    @Test
    public void footprintsShowTheHistoryAndDeleteEntries() {
        StandInServer server = TestApp.server();
        TestApp.login("10001");
        IntentJump.goFootPrint(host);
        NewFootPrintActivity f = start(host, NewFootPrintActivity.class);
        View rv = f.findViewById(R.id.footprint_recycler);
        assertEquals(Arrays.asList("权力的游戏", "黑镜", "西部世界"), titles(rv));
        // Only the episode prefix of tv_info is checked.
        assertTrue(text(row(rv, "黑镜"), R.id.tv_info).startsWith("看到第3集 · "));
        // Each delete is confirmed with the dialog's 删除 button, found by its text.
        for (String title : new String[]{"黑镜", "权力的游戏", "西部世界"}) {
            click(row(rv, title).findViewById(R.id.tv_delete));
            click(find(ShadowDialog.getLatestDialog(), "删除"));
        }
        assertEquals("已删除", TestApp.lastToast());
        assertTrue(kept(server, "footprints", "10001").isEmpty());
        // Only 10001's footprints go; 10002's 2005 remains.
        assertTrue(kept(server, "footprints", "10002").contains("2005"));
        assertEquals(View.VISIBLE, f.findViewById(R.id.tv_empty).getVisibility());
    }

    private static View find(Dialog dialog, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains label, ignoring case, so the
        // filter keeps exact matches only. Throws if there are none.
        dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.stream().filter(v -> ((TextView) v).getText().toString().equals(label)).findFirst().get();
    }

    /** Refusals: logged out, my lists ask for login and the history shows the stand-in's message; a gone list says so; no edit before the list's detail. */
    @Test
    public void refusalsShowWhy() {
        StandInServer server = TestApp.server();
        MainFrameActivity main = mainFrame().get();
        // Logged out, my lists show a login hint, and tv_all opens the login screen.
        assertEquals("登录后查看你的清单", text(myLists(main), R.id.tv_hint));
        click(main.findViewById(R.id.tv_all));
        assertEquals(NewLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        IntentJump.goFootPrint(host);
        // The footprint screen still opens and toasts the server's refusal.
        start(host, NewFootPrintActivity.class);
        assertEquals("请先登录", TestApp.lastToast());
        NewDramaDetailActivity d = detail("3004", "1");
        // Collecting while logged out opens the login screen instead.
        click(d.findViewById(R.id.btn_collect));
        assertEquals(NewLoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        TestApp.login("10001");
        // Unknown list 3999 toasts that the content is missing.
        detail("3999", "1");
        assertEquals("内容不存在", TestApp.lastToast());
        NewDramaDetailActivity own = detail("3001", "0");
        click(own.findViewById(R.id.image_setting));
        pop(R.id.tv_edit);
        EditDramaSheetActivity e = Robolectric.buildActivity(EditDramaSheetActivity.class, shadowOf(own).getNextStartedActivity()).setup().get();
        // An empty title is refused and the stored title is unchanged.
        type(e, R.id.editText_drama_name, "");
        click(e.findViewById(R.id.public_header_right));
        assertEquals("标题不能为空", TestApp.lastToast());
        assertEquals("下饭喜剧", list(server, "3001").get("title").getAsString());

        // With inventory/detail down for the rest of the test, the detail never loads, and the
        // edit menu item starts nothing.
        server.down.add("inventory/detail");
        NewDramaDetailActivity early = detail("3001", "0");
        click(early.findViewById(R.id.image_setting));
        pop(R.id.tv_edit);
        assertNull(shadowOf(early).getNextStartedActivity());
    }
}
