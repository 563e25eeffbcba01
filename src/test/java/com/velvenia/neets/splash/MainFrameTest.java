/*
 * Drives MainFrameActivity under Robolectric, with data served by TestApp.server(), and checks the
 * bottom tabs, the preferences read at launch, the re-tap scroll, the double back press, intent
 * routing, the badges and the update dialog. Each test writes its preferences through SPUtils
 * before it builds the activity, because the activity reads them during setup. A later write has
 * no effect until the next launch. The helpers read results from the view tree: shown() finds the
 * visible fragment in the container, badge() reads a QBadgeView count by reflection, and opens()
 * takes the next started intent off Robolectric's queue.
 */
package com.velvenia.neets.splash;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velvenia.neets.R;
import com.velvenia.neets.TestApp;
import com.velvenia.neets.model.communitybean.MsgTypeNum;
import com.velvenia.neets.model.event.BadgeEvent;
import com.velvenia.neets.module.Discovery.ui.HomePageFragment2;
import com.velvenia.neets.module.MainFrameActivity;
import com.velvenia.neets.module.community.CommunityHomeFragment;
import com.velvenia.neets.module.community.NoteActivity;
import com.velvenia.neets.module.community.ReplyNoticeActivity;
import com.velvenia.neets.module.community.TopicDetailsActivity;
import com.velvenia.neets.module.community.VideoNoteActivity;
import com.velvenia.neets.module.detail.NewCategoryFragment;
import com.velvenia.neets.module.detail.NewVideoDetailActivity;
import com.velvenia.neets.module.detail.ProblemWebviewActivity;
import com.velvenia.neets.module.inventory.InventoryFragment;
import com.velvenia.neets.module.inventory.NewDramaDetailActivity;
import com.velvenia.neets.module.my.MarketActivity;
import com.velvenia.neets.module.my.MyFragment;
import com.velvenia.neets.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import q.rorbin.badgeview.QBadgeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main frame: its tabs, the launch prefs, back-to-top, back twice, push and H5 routes, badges and the update check. */
@RunWith(RobolectricTestRunner.class)
public class MainFrameTest {
    /**
     * Index order matters: the kinds arrays in the tests line up with it, from discovery at 0 to
     * my at 4.
     */
    private static final int[] TABS = {R.id.activity_main_discovery, R.id.activity_main_category,
            R.id.activity_main_community, R.id.activity_main_inventory, R.id.activity_main_my};

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ActivityController<MainFrameActivity> launch(Intent intent) {
        // Set before setup on every launch; updateCheck is the only test that clears it, and it
        // builds the activity itself so this line does not overwrite that.
        SPUtils.ISPOPUP = true;
        ActivityController<MainFrameActivity> c = Robolectric.buildActivity(MainFrameActivity.class, intent).setup();
        // Every launch, tap and click here is followed by TestApp.idle(), so assertions only run
        // after it returns.
        TestApp.idle();
        return c;
    }

    private static MainFrameActivity main() {
        // Without this reset the activity opens in the community-only layout that
        // auditStateAndIconFlag expects; with it, all five tabs show and discovery is selected
        // first.
        SPUtils.saveBoolean(app(), "AuditState", false);
        return launch(null).get();
    }

    /**
     * Tabs hide fragments rather than remove them, so several fragments share the container id and
     * only the unhidden one counts; returns null when every one is hidden or none exists.
     */
    private static Fragment shown(MainFrameActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.activity_main_container && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    private static void tap(MainFrameActivity a, int tab) {
        a.findViewById(tab).performClick();
        TestApp.idle();
    }

    private static String label(MainFrameActivity a, int tab) {
        // A tab is a group with its icon at child 0 (see auditStateAndIconFlag) and its label
        // TextView at child 1.
        return ((TextView) ((ViewGroup) a.findViewById(tab)).getChildAt(1)).getText().toString();
    }

    private static int badge(MainFrameActivity a, int tab) throws Exception {
        // The badge view is appended as the last child of the tab's parent, not of the tab itself;
        // when that child is no QBadgeView the result is 0, the same as a badge showing zero.
        ViewGroup box = (ViewGroup) a.findViewById(tab).getParent();
        View last = box.getChildAt(box.getChildCount() - 1);
        if (!(last instanceof QBadgeView)) {
            return 0;
        }
        // QBadgeView keeps its count in a non-public field, read here by reflection; renaming that
        // field breaks every badge assertion.
        Field number = QBadgeView.class.getDeclaredField("number");
        number.setAccessible(true);
        return number.getInt(last);
    }

    private static boolean atTop(RecyclerView list) {
        // Needs a laid-out first child: position 0 alone is not enough, since that row may be
        // partly scrolled off, so its top must also be exactly 0.
        return list.getChildAdapterPosition(list.getChildAt(0)) == 0 && list.getChildAt(0).getTop() == 0;
    }

    /**
     * Arguments alternate key, value, and all values are strings; an odd count throws
     * ArrayIndexOutOfBoundsException. For example extras("FLG", "5", "TopicId", "2") gives two
     * string extras, and TopicDetailsActivity still receives the int 2.
     */
    private static Intent extras(String... pairs) {
        Intent i = new Intent(app(), MainFrameActivity.class);
        for (int k = 0; k < pairs.length; k += 2) {
            i.putExtra(pairs[k], pairs[k + 1]);
        }
        return i;
    }

    /** The next screen started is this one, with this extra. */
    private static void opens(MainFrameActivity a, Class<?> screen, String key, Object value) {
        // Each call consumes one intent, so a test checking several routes on one activity sees
        // them in the order they were started.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i == null ? null : i.getComponent().getClassName());
        // Compared with equals, so the extra's type matters: the Integer 2 and the String "2" are
        // different.
        assertEquals(value, i.getExtras() == null ? null : i.getExtras().get(key));
    }

    /** The five tabs switch their fragments, one tab selected at a time, and keep each fragment when shown again. */
    @Test
    public void tabsSwitchAndKeepTheirFragments() {
        TestApp.server();
        TestApp.login("10001");
        MainFrameActivity a = main();
        Class<?>[] kinds = {HomePageFragment2.class, NewCategoryFragment.class, CommunityHomeFragment.class,
                InventoryFragment.class, MyFragment.class};
        Fragment[] seen = new Fragment[5];
        assertTrue(shown(a) instanceof HomePageFragment2);
        // The first round records each tab's fragment and the second round checks that the same
        // instance comes back.
        for (int round = 0; round < 2; round++) {
            // The taps go from my down to discovery, so every tap switches away from a different
            // tab; discovery is already showing when the loop starts.
            for (int i = 4; i >= 0; i--) {
                tap(a, TABS[i]);
                Fragment f = shown(a);
                assertTrue(kinds[i].isInstance(f));
                if (round == 1) {
                    assertSame(seen[i], f);
                }
                seen[i] = f;
                for (int t = 0; t < 5; t++) {
                    assertEquals(t == i, a.findViewById(TABS[t]).isSelected());
                }
            }
        }
        // Exactly five fragments in the container after ten taps proves that no tab added a second
        // fragment.
        assertEquals(5, a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.activity_main_container).count());
    }

    /** AuditState shows the community tab alone (with my); app_icon_flag 1 takes the Christmas icons and the 60dp bar. */
    @Test
    public void auditStateAndIconFlag() {
        TestApp.server();
        // AuditState is not written here, yet the community-only layout is expected; that is the
        // layout a launch gives without main()'s reset.
        SPUtils.put(app(), "app_icon_flag", 1);
        MainFrameActivity a = launch(null).get();
        assertTrue(shown(a) instanceof CommunityHomeFragment);
        assertTrue(a.findViewById(R.id.activity_main_community).isSelected());
        for (int tab : new int[]{R.id.activity_main_discovery, R.id.activity_main_category, R.id.activity_main_inventory}) {
            assertEquals(View.GONE, a.findViewById(tab).getVisibility());
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_main_my).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.view).getVisibility());
        float density = a.getResources().getDisplayMetrics().density;
        // 60dp converted to pixels and rounded to nearest: at density 1.0, (int) (60 + 0.5) = 60;
        // at density 3.0, 180.
        assertEquals((int) (60 * density + 0.5f), a.findViewById(R.id.tabLayout).getLayoutParams().height);
        ImageView icon = (ImageView) ((ViewGroup) a.findViewById(R.id.activity_main_my)).getChildAt(0);
        // getCreatedFromResId tells which drawable resource the icon was built from, so the flag's
        // icon set is checked and not only its size.
        assertEquals(R.drawable.main_tab_my_christmas, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** Past a scroll of 1000 the home tab turns into back-to-top, and re-tapping it scrolls the list to the top. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void homeRetapGoesBackToTop() {
        TestApp.server();
        MainFrameActivity a = main();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        // 600 px stays under the switch point, so the re-tap that follows only selects the tab and
        // does not scroll, as the assertFalse shows.
        list.scrollBy(0, 600);
        tap(a, R.id.activity_main_discovery);
        assertEquals("首页", label(a, R.id.activity_main_discovery));
        assertFalse(atTop(list));
        // Scrolls in 300 px steps, at most 20 of them, and stops as soon as the label changes; the
        // test only needs the switch to happen somewhere in that range.
        for (int k = 0; k < 20 && label(a, R.id.activity_main_discovery).equals("首页"); k++) {
            list.scrollBy(0, 300);
            TestApp.idle();
        }
        assertEquals("回顶部", label(a, R.id.activity_main_discovery));
        tap(a, R.id.activity_main_discovery);
        // Advances the main looper clock 100 ms so the scroll started by the tap has finished
        // before atTop reads the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(atTop(list));
        assertEquals("首页", label(a, R.id.activity_main_discovery));
        assertTrue(a.findViewById(R.id.activity_main_discovery).isSelected());
    }

    /** The first back press only warns; a second one within 2 s exits. */
    @Test
    public void backTwiceExits() {
        TestApp.server();
        MainFrameActivity a = main();
        a.onBackPressed();
        assertEquals("再按一次退出程序", TestApp.lastToast());
        assertFalse(a.isFinishing());
        // The clock is not advanced between the two presses, so the second one always falls inside
        // the window.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** FLG and isH5 extras at launch open the named screens with the extras those screens read. */
    @Test
    public void launchRoutes() {
        TestApp.server();
        SPUtils.saveBoolean(app(), "AuditState", false);
        // Incoming and outgoing keys differ per route: NoteID and VideoNoteID become noteId,
        // DramaID becomes ID, and the goods id becomes goodsId.
        opens(launch(extras("FLG", "1", "VideoId", "2001", "VideoName", "黑镜")).get(), NewVideoDetailActivity.class, "VideoId", "2001");
        opens(launch(extras("FLG", "3", "URL", "u")).get(), ProblemWebviewActivity.class, "URL", "u");
        opens(launch(extras("FLG", "5", "TopicId", "2")).get(), TopicDetailsActivity.class, "TopicId", 2);
        opens(launch(extras("FLG", "6", "NoteID", "101")).get(), NoteActivity.class, "noteId", "101");
        opens(launch(extras("FLG", "7", "VideoNoteID", "105")).get(), VideoNoteActivity.class, "noteId", "105");
        opens(launch(extras("FLG", "8", "DramaID", "3001")).get(), NewDramaDetailActivity.class, "ID", "3001");
        opens(launch(extras("isH5", "1", "page", "goods", "id", "77")).get(), MarketActivity.class, "goodsId", "77");
        opens(launch(extras("isH5", "1", "page", "videodetail", "id", "2001")).get(), NewVideoDetailActivity.class, "VideoId", "2001");
        // At launch FLG 4 starts nothing, while the same extra in a later intent opens
        // ReplyNoticeActivity (see newIntentRoutes).
        assertNull(shadowOf(launch(extras("FLG", "4")).get()).getNextStartedActivity());
        // A TopicId that does not parse as a number starts nothing, and the launch still
        // completes.
        assertNull(shadowOf(launch(extras("FLG", "5", "TopicId", "x")).get()).getNextStartedActivity());
    }

    /** FLG, Type and isH5 extras of a later intent open their screens or switch tabs. */
    @Test
    public void newIntentRoutes() {
        TestApp.server();
        SPUtils.saveBoolean(app(), "AuditState", false);
        ActivityController<MainFrameActivity> c = launch(null);
        MainFrameActivity a = c.get();
        c.newIntent(extras("FLG", "4"));
        // A null expected value checks that ReplyNoticeActivity receives no FLG extra.
        opens(a, ReplyNoticeActivity.class, "FLG", null);
        // These FLG values switch tabs instead of starting a screen; collect_video_list lands on
        // the discovery fragment.
        String[] tabs = {"add_video", "topic", "collect_video_list"};
        Class<?>[] kinds = {NewCategoryFragment.class, CommunityHomeFragment.class, HomePageFragment2.class};
        for (int i = 0; i < 3; i++) {
            c.newIntent(extras("FLG", tabs[i]));
            TestApp.idle();
            assertTrue(kinds[i].isInstance(shown(a)));
        }
        c.newIntent(extras("FLG", "5", "TopicId", "x"));
        assertNull(shadowOf(a).getNextStartedActivity());
        c.newIntent(extras("Type", "ITEM_DETAIL", "VideoId", "2002"));
        opens(a, NewVideoDetailActivity.class, "VideoId", "2002");
        c.newIntent(extras("Type", "COL_ITEM_DETAIL", "DramaID", "3002"));
        opens(a, NewDramaDetailActivity.class, "ID", "3002");
        c.newIntent(extras("Type", "TOPIC_DETAIL", "TopicId", "3"));
        opens(a, TopicDetailsActivity.class, "TopicId", 3);
        c.newIntent(extras("Type", "TOPIC_DETAIL", "TopicId", "x"));
        assertNull(shadowOf(a).getNextStartedActivity());
        c.newIntent(extras("Type", "TEXT_NOTE_DETAIL", "NoteID", "102"));
        opens(a, NoteActivity.class, "noteId", "102");
        c.newIntent(extras("Type", "VIDEO_NOTE_DETAIL", "VideoNoteID", "105"));
        opens(a, VideoNoteActivity.class, "noteId", "105");
        // Here the incoming key is Url, and ProblemWebviewActivity receives it as URL.
        c.newIntent(extras("Type", "EXTERNAL_URL", "Url", "u"));
        opens(a, ProblemWebviewActivity.class, "URL", "u");
        c.newIntent(extras("isH5", "1", "page", "note", "id", "103"));
        opens(a, NoteActivity.class, "noteId", "103");
    }

    /** isHasNewMsg and MsgTypeNum show the community badge and BadgeEvent(false) hides it; StoreState 1 or 3 shows the market badge until isNewMarket is false. */
    @Test
    public void badges() throws Exception {
        TestApp.server();
        // Written before main(), because the badges are read at launch; StoreState "1" badges the
        // my tab.
        SPUtils.put(app(), "isHasNewMsg", true);
        SPUtils.saveString(app(), "StoreState", "1");
        MainFrameActivity a = main();
        assertEquals(1, badge(a, R.id.activity_main_community));
        assertEquals(1, badge(a, R.id.activity_main_my));
        // Each post is checked with no idle in between.
        EventBus.getDefault().post(new BadgeEvent(false));
        assertEquals(0, badge(a, R.id.activity_main_community));
        EventBus.getDefault().post(new MsgTypeNum());
        assertEquals(1, badge(a, R.id.activity_main_community));

        SPUtils.put(app(), "isHasNewMsg", false);
        SPUtils.saveString(app(), "StoreState", "0");
        // A fresh activity is needed to see the new preferences, which is also why main() is
        // called again after every change below.
        a = main();
        assertEquals(0, badge(a, R.id.activity_main_community) + badge(a, R.id.activity_main_my));
        SPUtils.saveString(app(), "StoreState", "3");
        assertEquals(1, badge(main(), R.id.activity_main_my));
        // isNewMarket false hides the market badge even though StoreState is still 3.
        SPUtils.put(app(), "isNewMarket", false);
        assertEquals(0, badge(main(), R.id.activity_main_my));
    }

    /** The update check asks the stand-in and offers a newer version, whose button opens the download; nothing shows when the app is current. */
    @Test
    public void updateCheck() {
        // The first row of appVersion is the version the update check compares with; changing its
        // versionName switches between current and newer.
        JsonObject latest = TestApp.server().table("appVersion").get(0).getAsJsonObject();
        latest.addProperty("versionName", "1.0.0");
        SPUtils.ISPOPUP = false;
        // Built without launch(), which would set ISPOPUP to true and so undo the clear on the
        // line above.
        Robolectric.buildActivity(MainFrameActivity.class).setup();
        TestApp.idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The check sets ISPOPUP to true even when it offers no update.
        assertTrue(SPUtils.ISPOPUP);

        latest.addProperty("versionName", "1.1.0");
        SPUtils.ISPOPUP = false;
        MainFrameActivity a = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        TestApp.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("新增首页文章专栏，修复已知问题。", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button starts an ACTION_VIEW intent whose link carries the offered version
        // name.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://download.neets.example/neets-1.1.0.apk", download.getDataString());
    }
}
