/*
 * Robolectric tests for the category tab of MainFrameActivity: its filter rows and search results,
 * paging, the follow button on each row, the lists pop-up, in-feed ads, and the result that the
 * detail page sends back. openTab builds the main frame and stores the tab's view and list in
 * fields that every helper reads. It must run after TestApp.server() and any login, and again
 * whenever changed server data has to be read. Titles are read from the adapter's data list rather
 * than from laid-out rows.
 */
package com.velvenia.neets.detail;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.velvenia.neets.R;
import com.velvenia.neets.TestApp;
import com.velvenia.neets.model.event.LoginSuccessEvent;
import com.velvenia.neets.module.MainFrameActivity;
import com.velvenia.neets.module.detail.*;
import com.velvenia.neets.module.detail.adapter.NewCategoryAdapter;
import com.velvenia.neets.module.inventory.CreateNewDramaActivity;
import com.velvenia.neets.module.login.ui.NewLoginActivity;
import com.velvenia.neets.standin.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static com.velvenia.neets.detail.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The category tab (NewCategoryFragment) of the main frame. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    /**
     * These fields are set by openTab and replaced on every call, so after a reopen the helpers
     * act on the new activity.
     */
    private MainFrameActivity main;
    private View tab;
    private RecyclerView list;

    private void openTab() {
        normalApp();
        main = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        click(main.findViewById(R.id.activity_main_category));
        // If more than one NewCategoryFragment is attached, the view of the last one found is
        // kept.
        for (Fragment f : fragments(main, NewCategoryFragment.class)) {
            tab = f.getView();
        }
        list = tab.findViewById(R.id.recyclerView);
    }

    private List<String> titles() {
        // Because titles come from the adapter's data, rows that are not laid out on screen are
        // counted too.
        return ((NewCategoryAdapter) list.getAdapter()).getDataList().stream().map(b -> b.getTitle()).collect(Collectors.toList());
    }

    private void pick(int filter, String text) {
        // filter is the child index of a row inside category_view (0 to 5), and withText finds the
        // option with that text inside that row; for example, pick(2, "英国") taps 英国 in the third
        // row.
        click(withText(((ViewGroup) tab.findViewById(R.id.category_view)).getChildAt(filter), text));
    }

    private View follow(int position) {
        return row(list, position).findViewById(R.id.tv_subscribe);
    }

    /** The six filter rows come from the stand-in; each pick searches again; scrolling loads the next page; no result shows the empty view. */
    @Test
    public void filtersSearchAndPaging() {
        TestApp.server();
        openTab();
        assertEquals(6, ((ViewGroup) tab.findViewById(R.id.category_view)).getChildCount());
        assertEquals(10, titles().size());
        // lay gives the list a height of 1500 so that rows exist. The large scroll then reaches
        // the end and asks for the next page, which grows the titles from 10 to 12 once the app is
        // idle.
        lay(list, 1500);
        list.scrollBy(0, 100000);
        TestApp.idle();
        assertEquals(12, titles().size());

        // Picks add up: 英国 leaves three dramas, adding 周一 leaves one, and adding 连载中 leaves none,
        // which shows the empty view.
        pick(2, "英国");
        assertEquals(Arrays.asList("黑镜", "神探夏洛克", "英国家庭烘焙大赛"), titles());
        pick(3, "周一");
        assertEquals(Arrays.asList("黑镜"), titles());
        pick(0, "连载中");
        assertEquals(View.VISIBLE, tab.findViewById(R.id.empty_layout).getVisibility());
        // Rows 0, 2 and 3 go back to 不限 before a new combination is built from rows 1, 5 and 4.
        for (int filter : new int[]{0, 2, 3}) {
            pick(filter, "不限");
        }
        pick(1, "喜剧");
        pick(5, "评分最高");
        assertEquals(Arrays.asList("老友记", "瑞克和莫蒂", "生活大爆炸"), titles());
        pick(4, "2013");
        assertEquals(Arrays.asList("瑞克和莫蒂"), titles());
        // The summary label joins the three chosen options with "·" in row order: 喜剧 (row 1), 2013
        // (row 4), 评分最高 (row 5).
        assertEquals("喜剧·2013·评分最高", text(tab, R.id.tv_category));
        // A null search result must also leave the empty view showing.
        fragments(main, NewCategoryFragment.class).get(0).returnSearchResult(null);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.empty_layout).getVisibility());
    }

    /** A row follows and unfollows (after login, which reloads the list with the user's follows). */
    @Test
    public void followAndUnfollowFromARow() throws Exception {
        StandInServer server = TestApp.server();
        openTab();
        assertEquals("追剧", text(follow(0)));
        // While logged out, a follow tap starts the login screen and follows nothing.
        tap(follow(1));
        started(main, NewLoginActivity.class);
        TestApp.login("10001");
        // Posting LoginSuccessEvent makes the tab reload with the user's follows. After idle, row
        // 0 reads 已追 because user 10001 already follows that drama.
        EventBus.getDefault().post(new LoginSuccessEvent(true));
        TestApp.idle();
        assertEquals("已追", text(follow(0)));
        tap(follow(1));
        assertEquals("追剧成功", TestApp.lastToast());
        // mine finds the logged-in user's follows row for drama 2002; it exists after following
        // and is gone after unfollowing.
        assertNotNull(mine(server, "follows", "2002"));
        assertEquals("已追", text(follow(1)));
        tap(follow(1));
        assertEquals("已取消追剧", TestApp.lastToast());
        assertNull(mine(server, "follows", "2002"));
        assertEquals("追剧", text(follow(1)));
    }

    /** A row's pop-up lists the user's lists, shows one made from it, and opens the reason screen for a list. */
    @Test
    public void aRowOpensTheListPopup() throws Exception {
        TestApp.server();
        TestApp.login("10001");
        openTab();
        // Row 2's collect icon opens a PopupWindow, which is taken as the latest pop-up the
        // application shows.
        tap(row(list, 2).findViewById(R.id.iv_collect));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView lists = popup.getContentView().findViewById(R.id.drama_list);
        assertEquals(2, lists.getAdapter().getItemCount());
        // create_list opens CreateNewDramaActivity. Saving it with a name puts the new list at the
        // top of the pop-up's list.
        click(popup.getContentView().findViewById(R.id.create_list));
        CreateNewDramaActivity create = next(main, CreateNewDramaActivity.class);
        ((EditText) create.findViewById(R.id.drama_edit_text)).setText("奇幻史诗");
        click(create.findViewById(R.id.public_header_right));
        assertEquals("奇幻史诗", text(row(lists, 0), android.R.id.text1));
        click(row(lists, 0));
        // Tapping a list opens the reason screen, carrying row 2's drama id, 2003, in the videoId
        // extra.
        assertEquals("2003", started(main, DramaShareResonActivity.class).getStringExtra("videoId"));
    }

    /** The stand-in's own feed ad sits above row 4 and opens its page; third-party ads (stand-ins: none) place nothing. */
    @Test
    public void inFeedAds() throws Exception {
        StandInServer server = TestApp.server();
        openTab();
        // waitFor keeps checking until the ad above row 4 becomes visible, instead of checking
        // only once.
        TestApp.waitFor(() -> row(list, 4).findViewById(R.id.ad_layout).getVisibility() == View.VISIBLE);
        assertEquals("新人追剧礼包", text(row(list, 4), R.id.ad_title));
        click(row(list, 4).findViewById(R.id.ad_layout));
        assertEquals("https://www.neets.example/activity/newcomer", started(main, ProblemWebviewActivity.class).getStringExtra("URL"));

        // The position-7 ad is changed in place to each third-party source. The tab is then
        // reopened, so the changed ad is read again.
        JsonObject ad = server.find("ads", "position", "7");
        for (int source : new int[]{4, 6}) {
            ad.addProperty("adSource", source);
            ad.addProperty("thirdPartyAd", "{\"appId\":\"1\",\"mediaId\":\"1\",\"slotId\":\"2\"}");
            openTab();
            // The sleep and two idles give the third-party load time to return before the test
            // checks that none of the first ten rows shows an ad.
            Thread.sleep(500);
            TestApp.idle();
            TestApp.idle();
            for (int i = 0; i < 10; i++) {
                assertEquals(View.GONE, row(list, i).findViewById(R.id.ad_layout).getVisibility());
            }
        }
    }

    /** What the detail page opened from a row changes comes back through the main frame (setResultData). */
    @Test
    public void theDetailPageUpdatesItsRow() throws Exception {
        TestApp.server();
        TestApp.login("10001");
        openTab();
        click(row(list, 1));
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        // The row opens the detail page for a result, with request code 40.
        assertEquals(40, opened.requestCode);
        NewVideoDetailActivity detail = open(opened.intent, NewVideoDetailActivity.class);
        tap(detail.findViewById(R.id.describe));
        // Handing the detail page's result code and intent back to main mimics returning from it.
        // main must pass them on to the tab so that row 1 shows the follow made by tapping
        // describe.
        shadowOf(main).receiveResult(opened.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals("已追", text(follow(1)));
    }
}
