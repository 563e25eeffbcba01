/*
 * Drives the community screens against the shared StandInServer. Each test resets it, may cache a
 * login, and starts a screen through IntentJump from a plain host activity; it then pops the
 * started intent and sets that screen up. Lists are read by laying them out tall enough that every
 * row binds and collecting the rows that carry a tv_title. Each click is followed by a looper idle
 * so answers arrive. Results are checked both on screen and in the server's tables, which the
 * tests also seed or change directly to set up paging and failure.
 */
package com.velvenia.neets.community;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velvenia.neets.R;
import com.velvenia.neets.TestApp;
import com.velvenia.neets.module.MainFrameActivity;
import com.velvenia.neets.module.community.AddTopicActivity;
import com.velvenia.neets.module.community.CommunityHomeFragment;
import com.velvenia.neets.module.community.LikedUsersActivity;
import com.velvenia.neets.module.community.LookMoreTopicActivity;
import com.velvenia.neets.module.community.MoreTopicActivity;
import com.velvenia.neets.module.community.NoteActivity;
import com.velvenia.neets.module.community.TopicDetailsActivity;
import com.velvenia.neets.module.community.VideoNoteActivity;
import com.velvenia.neets.module.community.VideosModule2Activity;
import com.velvenia.neets.module.community.VideosModuleActivity;
import com.velvenia.neets.module.login.ui.NewLoginActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.module.my.ContactDeveloperActivity;
import com.velvenia.neets.module.personal.OthersHomePageActivity;
import com.velvenia.neets.standin.StandInServer;
import com.velvenia.neets.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.velvenia.neets.TestApp.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community tab, topics, notes, modules and adding a topic, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * Serves only as the activity that IntentJump starts from, so what it shows does not matter.
     */
    static Activity host() {
        return Robolectric.buildActivity(ContactDeveloperActivity.class).setup().get();
    }

    /** Opens the screen the activity started last, checking its class, and lets its answers arrive. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        // Fails if the class is not type; the screen is built with that intent, so its extras
        // reach onCreate.
        Intent intent = started(from, type);
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        TestApp.idle();
        return screen;
    }

    /** The rows (search_item) a list shows, laid out whole. */
    static List<View> rows(ViewGroup list) {
        // A RecyclerView binds only the rows that fit, so the list gets 40000 px of height to bind
        // every row its adapter holds.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 40000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // findViewById also matches the child itself, so the rows are the children that are or
            // contain a tv_title; any other child is skipped.
            if (list.getChildAt(i).findViewById(R.id.tv_title) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    static List<String> titles(ViewGroup list) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(list)) {
            titles.add(text(row, R.id.tv_title));
        }
        return titles;
    }

    static String text(View parent, int id) {
        // The id must name a TextView under parent, or this call throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static void click(Activity screen, int id) {
        click(screen.getWindow().getDecorView(), id);
    }

    static void click(View parent, int id) {
        // Idles so that work the click posts, and answers to the requests it sends, run before the
        // test checks anything.
        parent.findViewById(id).performClick();
        TestApp.idle();
    }

    /** Scrolls a list to its end, which asks the next page. */
    static void loadMore(RecyclerView list) {
        // Laid out first so the last row is attached; then the list's own onScrollStateChanged is
        // called with IDLE, as if a scroll had just stopped at the end.
        rows(list);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        TestApp.idle();
    }

    static <F extends Fragment> F fragment(FragmentActivity a, Class<F> type) {
        // Returns the first fragment of that class in the manager's list; if there is none, the
        // test fails with the class name.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    static List<String> column(StandInServer server, String table, String field, String where, String is) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : server.table(table)) {
            JsonObject row = e.getAsJsonObject();
            // Compared as strings, so a number stored as 102 matches "102"; for example, likes
            // with noteId 102 give their userIds in table order.
            if (row.get(where).getAsString().equals(is)) {
                out.add(row.get(field).getAsString());
            }
        }
        return out;
    }

    /** Topics open once per 500 ms (DoubleClickUtil, real clock). */
    static void sleepPastDoubleTap() throws InterruptedException {
        // 550 ms clears the 500 ms window with a 50 ms margin.
        Thread.sleep(550);
    }

    /** The community tab lists recommended notes and the topic home, and opens what is tapped. */
    @Test
    public void communityTabLoadsNotesAndTopicsAndOpensThem() throws Exception {
        TestApp.server();
        // Stored before MainFrameActivity is built, so the frame starts with the value already
        // set.
        SPUtils.saveBoolean(RuntimeEnvironment.getApplication(), "AuditState", false);
        MainFrameActivity main = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        click(main, R.id.activity_main_community);
        View home = fragment(main, CommunityHomeFragment.class).getView();
        RecyclerView notes = home.findViewById(R.id.lrecyclerview);
        assertEquals(Arrays.asList("老友记十刷", "看完黑镜第一季", "龙妈的结局", "今年必追的美剧", "Joey 名场面"), titles(notes));
        rows(notes).get(0).performClick();
        assertEquals("102", started(main, NoteActivity.class).getStringExtra("noteId"));
        // The fifth row is a video note, so VideoNoteActivity opens instead, carrying the video's
        // width.
        rows(notes).get(4).performClick();
        Intent video = started(main, VideoNoteActivity.class);
        assertEquals("103", video.getStringExtra("noteId"));
        assertEquals(640, video.getIntExtra("width", 0));

        // click idles, so the topic home's list is filled before it is read.
        click(home, R.id.tv_topic);
        ViewGroup topics = home.findViewById(R.id.ll_content);
        assertEquals(Arrays.asList("黑镜专题", "老友记十刷", "老友记", "热门话题", "老友记", "黑镜", "权力的游戏",
                "本周热播", "黑镜", "权力的游戏", "怪奇物语", "经典老剧", "老友记", "绝命毒师", "神探夏洛克"), titles(topics));
        // The topic opens below are throttled on the real clock.
        sleepPastDoubleTap();
        // getChildAt counts every child of ll_content, so these indices match positions in titles
        // only while every child has a tv_title.
        topics.getChildAt(5).performClick();
        assertEquals(1, started(main, TopicDetailsActivity.class).getIntExtra("TopicId", 0));
        // Rows 3 and 7 are module headings: m1 opens LookMoreTopicActivity and m2 opens
        // VideosModuleActivity.
        topics.getChildAt(3).performClick();
        assertEquals("m1", started(main, LookMoreTopicActivity.class).getStringExtra("modulesId"));
        topics.getChildAt(7).performClick();
        assertEquals("m2", started(main, VideosModuleActivity.class).getStringExtra("moduleId"));
        topics.getChildAt(1).performClick();
        NoteActivity custom = open(main, NoteActivity.class);
        assertEquals("老友记十刷", text(custom, R.id.tv_title));
    }

    /** A topic shows its header and its notes, newest first; following it is kept. */
    @Test
    public void topicDetailsShowTheTopicAndItsNotesAndFollowToggles() throws Exception {
        StandInServer server = TestApp.server();
        // Logged in before the topic loads, so the follow state shown belongs to this user; seeded
        // topic 2 already lists 10001 as a follower.
        TestApp.login("10001");
        Activity host = host();
        sleepPastDoubleTap();
        IntentJump.goTopicDetailsActivity(host, 2);
        TopicDetailsActivity topic = open(host, TopicDetailsActivity.class);
        assertEquals("老友记", text(topic, R.id.tv_title));
        // The header joins the follower count, two here, to the description.
        assertEquals("2人参与  十刷不腻的情景喜剧", text(topic, R.id.tv_content));
        assertEquals(Arrays.asList("Joey 名场面", "老友记十刷"), titles(topic.findViewById(R.id.lrecyclerview)));
        assertEquals("已关注", text(topic, R.id.tv_follow));

        // Each tap flips the state, shows a toast, and changes the topic's followers on the
        // server, which is checked right after.
        click(topic, R.id.tv_follow);
        assertEquals("已取消关注", TestApp.lastToast());
        assertEquals("+ 关注", text(topic, R.id.tv_follow));
        assertFalse(server.get("topics", "id", "2").getAsJsonArray("followers").toString().contains("10001"));
        click(topic, R.id.tv_follow);
        assertEquals("已关注", text(topic, R.id.tv_follow));
        assertTrue(server.get("topics", "id", "2").getAsJsonArray("followers").toString().contains("10001"));
    }

    /** A note shows its text, likes and replies; liking and replying are kept; a video note plays sized. */
    @Test
    public void noteShowsLikesAndRepliesAndTakesLikeAndReply() {
        StandInServer server = TestApp.server();
        TestApp.login("10001");
        Activity host = host();
        // Note 102 is seeded with two likes and one reply.
        IntentJump.goNoteActivity(host, 102, 3);
        NoteActivity note = open(host, NoteActivity.class);
        assertEquals("老友记十刷", text(note, R.id.tv_title));
        assertEquals("追剧小王", text(note, R.id.tv_user));
        assertEquals("#老友记", text(note, R.id.tv_topic));
        assertEquals("赞 2", text(note, R.id.tv_like));
        RecyclerView replies = note.findViewById(R.id.rv_reply);
        assertEquals(Arrays.asList("美剧迷"), titles(replies));
        assertEquals("同十刷！", text(rows(replies).get(0), R.id.tv_content));

        // Liking appends 10001 to the likes table, so the count goes from 2 to 3 and the label
        // changes.
        click(note, R.id.tv_like);
        assertEquals("点赞成功", TestApp.lastToast());
        assertEquals("已赞 3", text(note, R.id.tv_like));
        assertEquals(Arrays.asList("10002", "10004", "10001"), column(server, "likes", "userId", "noteId", "102"));
        click(note, R.id.tv_liked_users);
        assertEquals("102", started(note, LikedUsersActivity.class).getStringExtra("noteId"));

        ((EditText) note.findViewById(R.id.et_reply)).setText(" 我也是 ");
        click(note, R.id.tv_send);
        // The new reply comes after the seeded one, under this user's nickname.
        assertEquals(Arrays.asList("美剧迷", "追剧小王"), titles(replies));
        assertEquals("我也是", server.table("replies").get(1).getAsJsonObject().get("content").getAsString());
        // A second tap takes the like back: 3 likes become 2 again, both on screen and in the
        // table.
        click(note, R.id.tv_like);
        assertEquals("赞 2", text(note, R.id.tv_like));
        assertEquals(2, column(server, "likes", "userId", "noteId", "102").size());

        IntentJump.goVideoNoteActivity(host, 103, 0, 640, 360);
        VideoNoteActivity video = open(host, VideoNoteActivity.class);
        View player = video.findViewById(R.id.video_view);
        assertEquals("Joey 名场面", text(video, R.id.tv_title));
        assertEquals(View.VISIBLE, player.getVisibility());
        // Multiplying before dividing keeps integer precision; on a 320 px wide display this is
        // 320 * 360 / 640 = 180.
        assertEquals(video.getResources().getDisplayMetrics().widthPixels * 360 / 640, player.getLayoutParams().height);
    }

    /** A module's topics in their order, and its dramas as a list or as a grid. */
    @Test
    public void modulesShowTheirTopicsAndDramas() {
        TestApp.server();
        Activity host = host();
        IntentJump.goLookMoreTopicActivity(host, "m1", "热门话题");
        LookMoreTopicActivity more = open(host, LookMoreTopicActivity.class);
        assertEquals("热门话题", text(more, R.id.tv_title));
        assertEquals(Arrays.asList("老友记", "黑镜", "权力的游戏", "美剧推荐"), titles(more.findViewById(R.id.lrecyclerview)));

        // As the assertions show, type 4 leads to VideosModuleActivity (a list) and type 3 to
        // VideosModule2Activity (a grid).
        IntentJump.goVideosModuleActivity(host, 4, "m2", "#E3F2FD", "", null);
        VideosModuleActivity list = open(host, VideosModuleActivity.class);
        assertEquals("本周热播", text(list, R.id.tv_title));
        assertEquals(Arrays.asList("黑镜", "权力的游戏", "怪奇物语", "西部世界"), titles(list.findViewById(R.id.recyclerView)));
        IntentJump.goVideosModuleActivity(host, 3, "m3", "#F1F8E9", "", null);
        VideosModule2Activity grid = open(host, VideosModule2Activity.class);
        List<View> dramas = rows(grid.findViewById(R.id.recyclerView));
        assertEquals(4, dramas.size());
        dramas.get(3).performClick();
        // Only the VideoId extra is checked here, not the class started.
        assertEquals("2008", shadowOf(grid).getNextStartedActivity().getStringExtra("VideoId"));
    }

    /** A topic added by name is kept, opened, and then found by a keyword search. */
    @Test
    public void addedTopicIsKeptOpenedAndFoundBySearch() throws Exception {
        StandInServer server = TestApp.server();
        TestApp.login("10001");
        Activity host = host();
        IntentJump.goAddTopicActivity(host, "绝命毒师");
        AddTopicActivity add = open(host, AddTopicActivity.class);
        // The name given to IntentJump is filled into the name box.
        assertEquals("绝命毒师", text(add, R.id.et_name));
        ((EditText) add.findViewById(R.id.et_desc)).setText("化学老师的故事");
        // Submitting leads on to opening the new topic, so the throttle window is waited out
        // first.
        sleepPastDoubleTap();
        click(add, R.id.tv_submit);
        JsonObject kept = server.get("topics", "topicName", "绝命毒师");
        assertEquals("10001", kept.get("userId").getAsString());
        assertEquals("话题创建成功", TestApp.lastToast());
        // The add screen sets result 200 and finishes after starting the new topic's screen.
        assertEquals(200, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
        TopicDetailsActivity topic = open(add, TopicDetailsActivity.class);
        assertEquals("绝命毒师", text(topic, R.id.tv_title));

        IntentJump.goMoreTopicActivity(host, "毒师");
        // The keyword is part of the new name only, so exactly one topic is found, and it has no
        // followers yet.
        MoreTopicActivity found = open(host, MoreTopicActivity.class);
        List<View> rows = rows(found.findViewById(R.id.lrecyclerview));
        assertEquals(1, rows.size());
        assertEquals("绝命毒师", text(rows.get(0), R.id.tv_title));
        assertEquals("0人参与", text(rows.get(0), R.id.tv_content));
    }

    /** Adding a topic refuses an empty name, a name that exists, and a user not logged in. */
    @Test
    public void addTopicRefusesEmptyDuplicateAndAnonymous() {
        StandInServer server = TestApp.server();
        Activity host = host();
        int before = server.table("topics").size();
        // A name made of a single space counts as empty.
        IntentJump.goAddTopicActivity(host, " ");
        AddTopicActivity add = open(host, AddTopicActivity.class);
        click(add, R.id.tv_submit);
        assertEquals("话题名称不能为空", TestApp.lastToast());
        ((EditText) add.findViewById(R.id.et_name)).setText("新话题");
        click(add, R.id.tv_submit);
        assertEquals("请先登录", TestApp.lastToast());
        TestApp.login("10001");
        ((EditText) add.findViewById(R.id.et_name)).setText("黑镜");
        click(add, R.id.tv_submit);
        assertEquals("话题已存在", TestApp.lastToast());
        // None of the refused submits adds a topic or closes the screen.
        assertEquals(before, server.table("topics").size());
        assertFalse(add.isFinishing());
    }

    /** Follow, like and reply need a login (the login screen opens); an empty reply and unknown ids are refused. */
    @Test
    public void actionsNeedLoginAndUnknownOrEmptyAreRefused() throws Exception {
        StandInServer server = TestApp.server();
        Activity host = host();
        sleepPastDoubleTap();
        IntentJump.goTopicDetailsActivity(host, 1);
        TopicDetailsActivity topic = open(host, TopicDetailsActivity.class);
        // With no cached user, follow starts the login screen.
        click(topic, R.id.tv_follow);
        started(topic, NewLoginActivity.class);
        IntentJump.goNoteActivity(host, 101, 0);
        NoteActivity note = open(host, NoteActivity.class);
        click(note, R.id.tv_like);
        started(note, NewLoginActivity.class);
        // The seeded like on note 101 is still the only one.
        assertEquals(1, column(server, "likes", "userId", "noteId", "101").size());

        TestApp.login("10002");
        // Logged in now, but the reply box is empty, so the replies table keeps its single seeded
        // row.
        click(note, R.id.tv_send);
        assertEquals("回复内容不能为空", TestApp.lastToast());
        assertEquals(1, server.table("replies").size());

        // Id 999 is not in the seeded tables; the refusal shows as a toast once the screen loads.
        IntentJump.goNoteActivity(host, 999, 0);
        open(host, NoteActivity.class);
        assertEquals("内容不存在", TestApp.lastToast());
        sleepPastDoubleTap();
        IntentJump.goTopicDetailsActivity(host, 999);
        open(host, TopicDetailsActivity.class);
        assertEquals("内容不存在", TestApp.lastToast());
    }

    /** Topics for a keyword and a note's likers come page by page; a failed page is asked again, no answer keeps the rows. */
    @Test
    public void moreTopicsAndLikedUsersArePaged() {
        StandInServer server = TestApp.server();
        // Twelve topics, ids 501 to 512, all containing the keyword searched below.
        for (int i = 1; i <= 12; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("id", 500 + i);
            t.addProperty("topicName", "剧集话题" + i);
            t.addProperty("imageUrl", "");
            t.add("followers", new JsonArray());
            server.table("topics").add(t);
        }
        Activity host = host();
        IntentJump.goMoreTopicActivity(host, "话题");
        MoreTopicActivity more = open(host, MoreTopicActivity.class);
        RecyclerView topics = more.findViewById(R.id.lrecyclerview);
        // A page holds 10 rows, so the first page shows 10 of the 12 matches and the next page the
        // remaining 2.
        assertEquals(10, rows(topics).size());
        loadMore(topics);
        assertEquals(12, rows(topics).size());
        assertEquals("剧集话题12", text(rows(topics).get(11), R.id.tv_title));
        // An empty answer (null) leaves the 12 loaded rows as they are.
        more.returnSearchTopic(null);
        assertEquals(12, rows(topics).size());

        // 21 users with aliasIds "21" to "221", each liking note 101; with the seeded like by
        // 10001, that makes 22 likers.
        for (int i = 1; i <= 21; i++) {
            JsonObject u = new JsonObject();
            u.addProperty("aliasId", "2" + i);
            u.addProperty("nickName", "剧友" + i);
            u.addProperty("avatar", "");
            u.addProperty("sign", "");
            server.table("users").add(u);
            JsonObject like = new JsonObject();
            like.addProperty("userId", "2" + i);
            like.addProperty("noteId", 101);
            server.table("likes").add(like);
        }
        IntentJump.goLikedUsersActivity(host, "101");
        LikedUsersActivity liked = open(host, LikedUsersActivity.class);
        assertEquals("点赞的用户", text(liked, R.id.tv_title));
        RecyclerView users = liked.findViewById(R.id.recyclerView);
        // Likers come newest first, 20 to a page, so the last one added leads.
        List<String> first = titles(users);
        assertEquals(20, first.size());
        assertEquals("剧友21", first.get(0));
        // Without user 10001 the second page fails on the server; the toast appears and the first
        // 20 rows stay.
        JsonObject gone = server.get("users", "aliasId", "10001");
        server.table("users").remove(gone);
        loadMore(users);
        assertEquals("内容不存在", TestApp.lastToast());
        assertEquals(20, rows(users).size());
        // Once the user is back, the same page is asked again and answered with the remaining two
        // likers, the seeded one last.
        server.table("users").add(gone);
        loadMore(users);
        assertEquals(Arrays.asList("剧友1", "追剧小王"), titles(users).subList(20, 22));
        // Tapping a liker opens that user's home page, keyed by aliasId.
        rows(users).get(21).performClick();
        assertEquals("10001", started(liked, OthersHomePageActivity.class).getStringExtra("updateUserId"));
    }
}
