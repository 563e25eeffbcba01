/*
 * Robolectric tests for the drama page NewVideoDetailActivity and the screens it leads to: the
 * lists pop-up and reason screen, the episode list and single-episode screens, and the report
 * screen. Most tests call TestApp.server(), log in, open a drama with detail(id), act through tap
 * and click, then check the toast, the labels, the result set for the caller, and the server
 * tables. Persisted state is checked by opening another screen afresh through launch, or by
 * reading Realm directly.
 */
package com.velvenia.neets.detail;

import android.Manifest;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.TestApp;
import com.velvenia.neets.module.detail.*;
import com.velvenia.neets.module.detail.bean.ItemDataBase;
import com.velvenia.neets.module.detail.bean.ItemDramaBean;
import com.velvenia.neets.module.detail.fragment.AllFragment;
import com.velvenia.neets.module.inventory.AllWatchedActivity;
import com.velvenia.neets.module.login.ui.NewLoginActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Collections;

import io.realm.Realm;

import static com.velvenia.neets.detail.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The drama page (NewVideoDetailActivity), its lists pop-up and reason screen, the episode screens, the report. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * One toggle followed by four checks: the toast, the label text, result code 50, and the
     * opState extra. The result is checked after every single toggle, so each toggle must set it,
     * not only the last one.
     */
    private static void step(NewVideoDetailActivity detail, int id, String toast, int label, String text, String opState) throws Exception {
        tap(detail.findViewById(id));
        assertEquals(toast, TestApp.lastToast());
        assertEquals(text, text(detail, label));
        assertEquals(50, shadowOf(detail).getResultCode());
        assertEquals(opState, shadowOf(detail).getResultIntent().getStringExtra("opState"));
    }

    private static View inWatchedList(String title) {
        // launch opens the watched list afresh, so it reflects the server as it is now. lay with
        // 20000 lays out enough rows for withText to find the title anywhere; the asserts use null
        // to mean the title is absent.
        RecyclerView list = launch(c -> IntentJump.goAllWatched(c, "Watched"), AllWatchedActivity.class).findViewById(R.id.all_watched_recycler);
        lay(list, 20000);
        return withText(list, title);
    }

    /** The detail, the latest-episodes and comment tabs (a double tap reloads comments), continue watching, share. */
    @Test
    public void theDetailFillsThePage() {
        StandInServer server = TestApp.server();
        TestApp.login("10001");
        normalApp();
        NewVideoDetailActivity detail = detail("2001");
        assertEquals("黑镜", text(detail, R.id.tv_item_title));
        assertEquals("2011/电视剧/英国/科幻,惊悚", text(detail, R.id.tv_item_deacribe));
        // Three labels are joined with spaces so that they can be compared in one assert.
        assertEquals("已完结 8.9 已追", text(detail, R.id.tv_item_lable) + " " + text(detail, R.id.tv_rat) + " " + text(detail, R.id.tv_describe));
        RecyclerView episodes = episodes(detail);
        assertEquals(3, episodes.getAdapter().getItemCount());
        assertEquals("第3集 你的全部历史", text(row(episodes, 0), android.R.id.text1));
        // Row 0 is episode 3, and row 2's second line joins the source count with the watched
        // state.
        assertEquals("3个片源 · 已看", text(row(episodes, 2), android.R.id.text2));

        RecyclerView comments = (RecyclerView) fragments(detail, ItemSourceCommentFragment.class).get(0).getView();
        assertEquals("每一集都让人细思极恐", text(row(comments, 1), android.R.id.text2));
        // The path is stl_tabs, then its strip, then the second tab, then that tab's second child:
        // the comment count badge, which reads "2".
        ViewGroup commentTab = (ViewGroup) ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.stl_tabs)).getChildAt(0)).getChildAt(1);
        assertEquals("2", text(commentTab.getChildAt(1)));
        // Copying comment c1 adds a third comment on the server; the list shows it only after a
        // reload.
        server.table("comments").add(server.find("comments", "id", "c1").deepCopy());
        // Clicking the comment tab repeatedly reloads the comments, after which there are three.
        for (int i = 0; i < 3; i++) {
            click(commentTab);
        }
        assertEquals(3, comments.getAdapter().getItemCount());

        assertEquals("继续观看    第3集 你的全部历史", text(detail, R.id.recently_title));
        click(detail.findViewById(R.id.recentlyWatch));
        // Continue watching opens SeriesListActivity for the episode shown in the label.
        assertEquals("第3集 你的全部历史", text(next(detail, SeriesListActivity.class), R.id.tv_title));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(detail.findViewById(R.id.image_share));
        assertEquals("黑镜", text(next(detail, ShareVideoActivity.class), R.id.tv_title));
    }

    /** Unfollow, follow, mark watched and cancel: kept by the stand-in, told to the caller, seen in the watched list. */
    @Test
    public void followAndWatchedAreKept() throws Exception {
        StandInServer server = TestApp.server();
        TestApp.login("10001");
        normalApp();
        NewVideoDetailActivity detail = detail("2001");
        // User 10001 already follows 2001, so the first tap unfollows. The opState values are:
        // unfollow "2", follow "0", marked watched "1", and watched cancelled "2".
        step(detail, R.id.describe, "已取消追剧", R.id.tv_describe, "追剧", "2");
        assertNull(mine(server, "follows", "2001"));
        step(detail, R.id.describe, "追剧成功", R.id.tv_describe, "已追", "0");
        assertNotNull(mine(server, "follows", "2001"));
        step(detail, R.id.watch, "已标记为看完", R.id.tv_watch, "已看完", "1");
        assertNotNull(inWatchedList("黑镜"));
        step(detail, R.id.watch, "已取消看完", R.id.tv_watch, "未看完", "2");
        assertNull(inWatchedList("黑镜"));
    }

    /** The pop-up marks the lists holding the drama; the reason screen counts to 80 and adds it (stand-in, device) or shows the refusal. */
    @Test
    public void listsHoldingTheDramaAndAddingToOne() throws Exception {
        StandInServer server = TestApp.server();
        TestApp.login("10001");
        normalApp();
        NewVideoDetailActivity detail = detail("2001");
        tap(detail.findViewById(R.id.collect));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView lists = popup.getContentView().findViewById(R.id.drama_list);
        // Row 1 is a list that already holds 2001, so its label says 已添加 and tapping it only shows
        // a toast.
        assertEquals("4部剧 · 已添加", text(row(lists, 1), android.R.id.text2));
        click(row(lists, 1));
        assertEquals("已在此清单中", TestApp.lastToast());
        click(row(lists, 0));
        DramaShareResonActivity reason = next(detail, DramaShareResonActivity.class);
        EditText edit = reason.findViewById(R.id.edit_reson);
        // The text is 90 copies of 好, yet the counter reads 80/80, so no more than 80 characters
        // are counted.
        edit.setText(new String(new char[90]).replace('\0', '好'));
        assertEquals("80/80", text(reason, R.id.tv_describe));
        edit.setText("细思极恐");
        assertEquals("4/80", text(reason, R.id.tv_describe));
        click(reason.findViewById(R.id.public_header_right));
        assertEquals("添加成功", TestApp.lastToast());
        assertTrue(reason.isFinishing());
        assertFalse(popup.isShowing());
        // The reason is stored in inventory 3001's reasons object, keyed by the drama id.
        assertEquals("细思极恐", server.find("inventories", "id", "3001").getAsJsonObject("reasons").get("2001").getAsString());

        // Three adds: 2004 to 3002, 2004 to 3001, and 2001 to 3002. Only the last one's toast is
        // read, and because it is refused, that reason screen stays open.
        for (String[] add : new String[][]{{"3002", "2004"}, {"3001", "2004"}, {"3002", "2001"}}) {
            reason = launch(c -> IntentJump.goInventoryShareReson(c, add[0], add[1]), DramaShareResonActivity.class);
            click(reason.findViewById(R.id.public_header_right));
        }
        assertEquals("这部剧已在清单中", TestApp.lastToast());
        assertFalse(reason.isFinishing());
        // On the device, drama 2004's dramalist in Realm must now include list 3001.
        Realm realm = Realm.getDefaultInstance();
        assertFalse(Collections.disjoint(realm.where(ItemDramaBean.class).equalTo("id", "3001").findAll(),
                realm.where(ItemDataBase.class).equalTo("id", "2004").findFirst().getDramalist()));
    }

    /** Without login the actions ask for it; store-review mode shows the comments alone; an unknown drama is refused. */
    @Test
    public void rulesOfTheDetailPage() throws Exception {
        TestApp.server();
        // There is no login here. Continue watching is hidden and the pager has only the 评论 page.
        NewVideoDetailActivity detail = detail("2002");
        assertEquals(View.GONE, detail.findViewById(R.id.recentlyWatch).getVisibility());
        ViewPager pager = detail.findViewById(R.id.viewpager);
        assertEquals("评论", pager.getAdapter().getPageTitle(0));
        assertEquals(1, pager.getAdapter().getCount());
        for (int id : new int[]{R.id.describe, R.id.watch, R.id.collect}) {
            tap(detail.findViewById(id));
            started(detail, NewLoginActivity.class);
        }
        // An id the server doesn't know gives the 内容不存在 toast.
        detail("9999");
        assertEquals("内容不存在", TestApp.lastToast());
    }

    /** All episodes in tabs of 25, opened at the latest; an episode's two tabs and watched toggle, told back to the tabs and the detail page. */
    @Test
    public void episodesInTabsOf25AndTheWatchedToggle() throws Exception {
        StandInServer server = TestApp.server();
        normalApp();
        // Without login, the watched toggle on the episode page starts login.
        SeriesListActivity guest = launch(c -> IntentJump.goSeriesListActivity(c, "2003", "2003-8", "tv"), SeriesListActivity.class);
        click(guest.findViewById(R.id.image_state));
        started(guest, NewLoginActivity.class);

        TestApp.login("10001");
        NewVideoDetailActivity detail = detail("2003");
        click(fragments(detail, ItemWebSourceFragment.class).get(0).getView().findViewById(R.id.tv_all_series));
        IntentForResult all = shadowOf(detail).getNextStartedActivityForResult();
        MoreVideoSeriesActivity more = open(all.intent, MoreVideoSeriesActivity.class);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) more.findViewById(R.id.navigation_tab)).getChildAt(0);
        // Four tabs for this drama's episodes in groups of 25, with child 3 reading 51-73. The
        // pager opens on page 1, which holds episode 8, and new_tab is tinted.
        assertEquals(4, tabs.getChildCount());
        assertEquals("51-73", text(((ViewGroup) tabs.getChildAt(3)).getChildAt(0)));
        ViewPager pager = more.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(ContextCompat.getColor(more, R.color.new_tag_bg), ((TextView) more.findViewById(R.id.new_tab)).getCurrentTextColor());
        RecyclerView episodes = null;
        // The fragment for page 1 is picked by its "index" argument, not by the order in which
        // fragments are returned.
        for (MoreVideoSeriesFragment f : fragments(more, MoreVideoSeriesFragment.class)) {
            episodes = f.getArguments().getInt("index") == 1 ? (RecyclerView) f.getView() : episodes;
        }
        assertEquals("第8集", text(row(episodes, 0), android.R.id.text1));
        // new_tab moves the pager to page 0. The list taken from page 1 is still the one used
        // afterwards.
        click(more.findViewById(R.id.new_tab));
        assertEquals(0, pager.getCurrentItem());

        click(row(episodes, 0));
        IntentForResult opened = shadowOf(more).getNextStartedActivityForResult();
        NewVideoSeriesSubActivity episode = open(opened.intent, NewVideoSeriesSubActivity.class);
        assertEquals("第8集", text(episode, R.id.tv_title));
        click(episode.findViewById(R.id.allTextView));
        // allTextView switches the episode's pager to page 1. Every AllFragment lists 腾讯视频 as its
        // first source.
        assertEquals(1, ((ViewPager) episode.findViewById(R.id.seriesViewPager)).getCurrentItem());
        for (AllFragment f : fragments(episode, AllFragment.class)) {
            assertEquals("腾讯视频", text(row((RecyclerView) f.getView(), 0), android.R.id.text1));
        }
        // Each tap flips the watched state, and a seriesMarks row for 2003-8 exists exactly when
        // the label reads 已看.
        for (String state : new String[]{"已看", "未看", "已看"}) {
            tap(episode.findViewById(R.id.image_state));
            assertEquals(state, text(episode, R.id.tv_state));
            assertEquals(state.equals("已看"), server.find("seriesMarks", "seriesId", "2003-8") != null);
        }
        // The episode's result goes back to the all-episodes screen, which marks the row and sets
        // its own result code 2. That result is then passed on to the detail page, which updates
        // its episode row.
        shadowOf(more).receiveResult(opened.intent, shadowOf(episode).getResultCode(), shadowOf(episode).getResultIntent());
        TestApp.idle();
        assertEquals("已看", text(row(episodes, 0), android.R.id.text2));
        assertEquals(2, shadowOf(more).getResultCode());
        shadowOf(detail).receiveResult(all.intent, 2, shadowOf(more).getResultIntent());
        TestApp.idle();
        assertEquals("1个片源 · 已看", text(row(episodes(detail), 0), android.R.id.text2));
    }

    /** Each of the four reasons is sent and kept, lowering the link's score; from feedback nothing is sent; without login it asks for it. */
    @Test
    public void reportSendsEachReason() {
        StandInServer server = TestApp.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        int[] reasons = {R.id.iamge_one, R.id.iamge_two, R.id.iamge_three, R.id.iamge_four};
        // i runs from -1 to 4. At -1, while logged out, sending leads to login. From 0 to 3, i / 4
        // is 0, and reasons 0 to 3 are sent from the normal page. At 4, fromPage is 1, which is
        // feedback; reason 0 is picked, nothing is stored, and Math.min keeps the count at 4.
        // (Integer division makes -1 / 4 equal to 0.)
        for (int i = -1; i < 5; i++) {
            int fromPage = i / 4;
            ReportActivity report = launch(c -> IntentJump.goReportActivity(c, "2001", "l2", "web", "www.iqiyi.example", fromPage), ReportActivity.class);
            View send = report.findViewById(R.id.btn_report);
            // Send stays disabled until a reason is picked.
            assertFalse(send.isEnabled());
            click(report.findViewById(reasons[(i + 4) % 4]));
            click(send);
            if (i < 0) {
                started(report, NewLoginActivity.class);
                TestApp.login("10001");
                continue;
            }
            assertEquals("举报成功，我们会尽快处理", TestApp.lastToast());
            assertTrue(report.isFinishing());
            assertEquals(Math.min(i + 1, 4), server.table("reports").size());
        }
        StringBuilder kept = new StringBuilder();
        server.table("reports").forEach(r -> kept.append(r.getAsJsonObject().get("reason").getAsString()));
        // The reason codes of the four stored reports, joined in table order.
        assertEquals("1248", kept.toString());
        // Written as 1 - 4: the link's score falls by one for each of the four reports.
        assertEquals(1 - 4, score(server, "l2"));
    }
}
