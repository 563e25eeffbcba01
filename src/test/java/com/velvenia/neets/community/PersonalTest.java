/*
 * Robolectric tests that drive my own home page and another user's page through IntentJump and the
 * shared helpers from CommunityTest, then check both what the screens show and what the
 * StandInServer tables hold afterwards. Each test calls TestApp.server() first and usually
 * TestApp.login before opening any activity, so the page is created against fresh data and a known
 * user. Navigation is checked in two ways: by building the activity that a host was asked to
 * start, and by reading extras from started intents. The subscriptions test adds rows to the
 * server's follows table before the page opens, so the list has more than one page to load.
 */
package com.velvenia.neets.community;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.velvenia.neets.R;
import com.velvenia.neets.TestApp;
import com.velvenia.neets.module.community.NoteActivity;
import com.velvenia.neets.module.inventory.NewDramaDetailActivity;
import com.velvenia.neets.module.login.ui.NewLoginActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.module.personal.AllOthersSubscribeActivity;
import com.velvenia.neets.module.personal.MyFansActivity;
import com.velvenia.neets.module.personal.MyFollowActivity;
import com.velvenia.neets.module.personal.MyZanNoteActivity;
import com.velvenia.neets.module.personal.OthersHomePageActivity;
import com.velvenia.neets.module.personal.PersonalHomePageActivity;
import com.velvenia.neets.module.personal.PersonalListFragment;
import com.velvenia.neets.module.personal.PersonalNoteFragment;
import com.velvenia.neets.module.personal.Personal_AttentionTopicFragment;
import com.velvenia.neets.standin.StandInServer;
import com.velvenia.neets.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static com.velvenia.neets.TestApp.started;
import static com.velvenia.neets.community.CommunityTest.click;
import static com.velvenia.neets.community.CommunityTest.column;
import static com.velvenia.neets.community.CommunityTest.fragment;
import static com.velvenia.neets.community.CommunityTest.host;
import static com.velvenia.neets.community.CommunityTest.loadMore;
import static com.velvenia.neets.community.CommunityTest.open;
import static com.velvenia.neets.community.CommunityTest.rows;
import static com.velvenia.neets.community.CommunityTest.text;
import static com.velvenia.neets.community.CommunityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My page and another user's: header, tabs, following, follows, fans, liked notes, subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {
    /**
     * Every tab of the home page is a fragment whose root holds a RecyclerView with id
     * lrecyclerview. The tests click a tab's header before calling this for that tab, so the
     * fragment already has a view to search.
     */
    private static RecyclerView list(PersonalHomePageActivity page, Class<? extends Fragment> tab) {
        return fragment(page, tab).getView().findViewById(R.id.lrecyclerview);
    }

    /** My page shows me, my counts, and my drama lists, notes and followed topics by tab. */
    @Test
    public void myPageShowsHeaderAndItsThreeTabs() {
        // The server comes before login and before the page, because the page reads both the data
        // and the logged-in user as it is created.
        TestApp.server();
        TestApp.login("10001");
        Activity host = host();
        IntentJump.goPersonalActivity(host);
        // open builds the PersonalHomePageActivity that IntentJump asked host to start.
        PersonalHomePageActivity page = open(host, PersonalHomePageActivity.class);
        View header = page.findViewById(R.id.personal_header);
        assertEquals("追剧小王", text(header, R.id.tv_title));
        assertEquals("好剧不等人", text(header, R.id.tv_content));
        assertEquals("关注 1", text(page, R.id.tv_follow));
        assertEquals("粉丝 2", text(page, R.id.tv_fans));
        assertEquals("赞过 1", text(page, R.id.tv_zan));
        // On my own page the follow button is gone; the second test checks its text on another
        // user's page.
        assertEquals(View.GONE, page.findViewById(R.id.tv_attention).getVisibility());

        RecyclerView lists = list(page, PersonalListFragment.class);
        assertEquals(Arrays.asList("下饭喜剧", "烧脑科幻"), titles(lists));
        assertEquals("3部", text(rows(lists).get(0), R.id.tv_content));
        rows(lists).get(1).performClick();
        // Tapping the second drama list opens its detail page, with the list id 3002 in the ID
        // extra.
        assertEquals("3002", started(page, NewDramaDetailActivity.class).getStringExtra("ID"));
        // The notes tab is looked up only after its header is clicked; the topics tab is handled
        // the same way below.
        click(page, R.id.tv_tab_note);
        assertEquals(Arrays.asList("今年必追的美剧", "老友记十刷"), titles(list(page, PersonalNoteFragment.class)));
        click(page, R.id.tv_tab_topic);
        assertEquals(Arrays.asList("老友记", "美剧推荐"), titles(list(page, Personal_AttentionTopicFragment.class)));
    }

    /** Another user's page shows that user; following and unfollowing are kept and counted. */
    @Test
    public void othersPageShowsTheUserAndFollowToggles() {
        StandInServer server = TestApp.server();
        TestApp.login("10001");
        Activity host = host();
        // User 10001 opens user 10004's page, so the page shows a follow button instead of hiding
        // it.
        IntentJump.goOthersInfoActivity(host, "10004", "", "剧荒患者");
        OthersHomePageActivity page = open(host, OthersHomePageActivity.class);
        assertEquals("剧荒患者", text(page.findViewById(R.id.personal_header), R.id.tv_title));
        assertEquals("+ 关注", text(page, R.id.tv_attention));
        assertEquals("粉丝 0", text(page, R.id.tv_fans));
        // This user has no drama lists, so the list tab has zero rows, while the notes tab still
        // shows one note.
        assertEquals(0, rows(list(page, PersonalListFragment.class)).size());
        click(page, R.id.tv_tab_note);
        assertEquals(Arrays.asList("龙妈的结局"), titles(list(page, PersonalNoteFragment.class)));

        // Following shows a toast, relabels the button and raises the fans count from 0 to 1.
        // column reads followId from every userFollows row whose userId is 10001, which now gives
        // the existing 10002 plus the new 10004.
        click(page, R.id.tv_attention);
        assertEquals("关注成功", TestApp.lastToast());
        assertEquals("已关注", text(page, R.id.tv_attention));
        assertEquals("粉丝 1", text(page, R.id.tv_fans));
        assertEquals(Arrays.asList("10002", "10004"), column(server, "userFollows", "followId", "userId", "10001"));
        // A second tap unfollows and removes only the 10004 row; the 10002 follow stays.
        click(page, R.id.tv_attention);
        assertEquals("+ 关注", text(page, R.id.tv_attention));
        assertEquals(Arrays.asList("10002"), column(server, "userFollows", "followId", "userId", "10001"));

        // Removing the stored "user" entry logs out while the page stays open, so the next tap
        // must lead to the login screen instead of changing any follows.
        SPUtils.remove(RuntimeEnvironment.getApplication(), "user");
        click(page, R.id.tv_attention);
        started(page, NewLoginActivity.class);
    }

    /** From my page, whom I follow, my fans and the notes I liked, each opening what is tapped. */
    @Test
    public void followsFansAndLikedNotesOpenFromMyPage() {
        TestApp.server();
        TestApp.login("10001");
        Activity host = host();
        IntentJump.goPersonalActivity(host);
        PersonalHomePageActivity page = open(host, PersonalHomePageActivity.class);
        click(page, R.id.tv_follow);
        // The follow count opens MyFollowActivity for a result, with request code 1.
        assertEquals(1, shadowOf(page).peekNextStartedActivityForResult().requestCode);
        MyFollowActivity follows = open(page, MyFollowActivity.class);
        assertEquals("关注", text(follows, R.id.tv_title));
        List<View> rows = rows(follows.findViewById(R.id.lrecyclerview));
        assertEquals("美剧迷", text(rows.get(0), R.id.tv_title));
        rows.get(0).performClick();
        // A followed user's row opens that user's page, with the id in the updateUserId extra.
        assertEquals("10002", started(follows, OthersHomePageActivity.class).getStringExtra("updateUserId"));

        // Fans and liked notes are opened from the same home page; the follows activity opened
        // above is no longer used.
        click(page, R.id.tv_fans);
        MyFansActivity fans = open(page, MyFansActivity.class);
        assertEquals(Arrays.asList("剧荒患者", "美剧迷"), titles(fans.findViewById(R.id.lrecyclerview)));
        click(page, R.id.tv_zan);
        MyZanNoteActivity zan = open(page, MyZanNoteActivity.class);
        assertEquals(Arrays.asList("看完黑镜第一季"), titles(zan.findViewById(R.id.lrecyclerview)));
        rows(zan.findViewById(R.id.lrecyclerview)).get(0).performClick();
        // A liked note opens NoteActivity with noteId 101.
        assertEquals("101", started(zan, NoteActivity.class).getStringExtra("noteId"));
    }

    /** Another user's subscriptions, newest first, page by page until no more; a failed page is asked again. */
    @Test
    public void othersSubscriptionsArePaged() {
        StandInServer server = TestApp.server();
        // Ten follows for user 10002, each with a time one above the previous, so later entries
        // are newer. The list sorts newest first, which puts these ten ahead of the two older
        // subscriptions that appear at positions 10 and 11.
        String[] more = {"2001", "2002", "2004", "2006", "2007", "2008", "2009", "2010", "2011", "2012"};
        for (int i = 0; i < more.length; i++) {
            JsonObject f = new JsonObject();
            f.addProperty("userId", "10002");
            f.addProperty("videoId", more[i]);
            f.addProperty("time", 1765000000000L + i);
            f.addProperty("top", 0);
            server.table("follows").add(f);
        }
        Activity host = host();
        IntentJump.goOthersInfoActivity(host, "10002", "", "美剧迷");
        OthersHomePageActivity page = open(host, OthersHomePageActivity.class);
        // The subscribe entry opens the full list, which loads its first page of 10 rows at once.
        click(page, R.id.tv_subscribe);
        AllOthersSubscribeActivity subscribes = open(page, AllOthersSubscribeActivity.class);
        RecyclerView list = subscribes.findViewById(R.id.mRecyclerView);
        List<String> first = titles(list);
        assertEquals(10, first.size());
        assertEquals("英国家庭烘焙大赛", first.get(0));
        // While the endpoint is listed in server.down, loadMore gets a failure. After the list is
        // cleared, the next loadMore must ask for the same page again, and rows 10 and 11 show
        // that no item was skipped.
        server.down.add("personal/subscribes");
        loadMore(list);
        server.down.clear();
        loadMore(list);
        assertEquals(Arrays.asList("权力的游戏", "怪奇物语"), titles(list).subList(10, 12));
        // Two more loadMore calls after the last page must add nothing, so the list keeps 12 rows.
        loadMore(list);
        loadMore(list);
        assertEquals(12, rows(list).size());
    }
}
