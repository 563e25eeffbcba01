package com.velvenia.neets.search;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velvenia.neets.R;
import com.velvenia.neets.TestApp;
import com.velvenia.neets.module.community.AddTopicActivity;
import com.velvenia.neets.module.community.MoreTopicActivity;
import com.velvenia.neets.module.community.NoteActivity;
import com.velvenia.neets.module.community.TopicDetailsActivity;
import com.velvenia.neets.module.community.VideoNoteActivity;
import com.velvenia.neets.module.detail.VideoPlayActivity;
import com.velvenia.neets.model.communitybean.MyDeleteNote;
import com.velvenia.neets.model.event.LoginSuccessEvent;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.module.search.SearchCommunityActivity;
import com.velvenia.neets.module.search.SearchCommunityResultActivity;
import com.velvenia.neets.module.search.SearchResultActivity;
import com.velvenia.neets.module.search.SearchThemeActivity;
import com.velvenia.neets.module.search.SearchThemeAllActivity;
import com.velvenia.neets.module.search.SearchVideoActivity;
import com.velvenia.neets.module.search.ShortVideoFragment;
import com.velvenia.neets.module.search.ShortVideoPlayActivity;
import com.velvenia.neets.module.search.VideoItemFragment;
import com.velvenia.neets.module.search.SeachDramaFragment;
import com.velvenia.neets.module.search.TopicFragment;
import com.velvenia.neets.module.search.NewComprehensiveVideoFragment;
import com.velvenia.neets.standin.StandInServer;
import com.velvenia.neets.util.HistoricalSearchInfoUtil;
import com.velvenia.neets.widget.CustomView.X5WebView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.Consumer;

import static com.velvenia.neets.TestApp.layout;
import static com.velvenia.neets.TestApp.started;
import static com.velvenia.neets.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Hands the IntentJump call that starts type to TestApp.open and returns the built activity,
     * so the screen gets the extras its real caller puts on the intent.
     */
    private static <T extends Activity> T open(Class<T> type, Consumer<Activity> launcher) {
        return TestApp.open(type, launcher).get();
    }

    private static void click(View v) {
        v.performClick();
        // Idle after the click so work the listener posts, such as a request or a started
        // activity, is done before the asserts.
        TestApp.idle();
    }

    private static void tap(View root, String s) {
        // Texts inside rows and chips usually carry no listener themselves, so this climbs to the
        // nearest ancestor that has one; a text with no clickable ancestor ends in an exception,
        // never a silent no-op.
        View v = text(root, s);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    private static void search(Activity a, String word) {
        EditText box = a.findViewById(R.id.public_searchEditText);
        box.setText(word);
        // Idle after typing so the box's text watcher, which fills the suggestion list, runs
        // before the search is submitted.
        TestApp.idle();
        // Submits as the keyboard's search key would, which is the path the screens check for an
        // empty keyword.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.idle();
    }

    /**
     * Returns the view of the first fragment of that type in the support fragment manager; the
     * AssertionError names the type when none is attached.
     */
    private static View tab(Activity a, Class<? extends Fragment> type) {
        for (Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static boolean shows(Activity a, Class<? extends Fragment> type, String s) {
        // Lay out first so the tab's list rows are bound before their text is searched for.
        layout(a);
        return text(tab(a, type), s) != null;
    }

    private static boolean empty(Activity a, Class<? extends Fragment> type) {
        // isShown is true only if the view and every ancestor are visible, so a hidden tab also
        // counts as not empty.
        return tab(a, type).findViewById(R.id.search_empty).isShown();
    }

    private static void scrollToEnd(Activity a, int id) {
        layout(a);
        ((RecyclerView) a.findViewById(id)).scrollBy(0, 100000);
        TestApp.idle();
        layout(a);
    }

    private static int count(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    private static boolean liked(StandInServer server, String uid, int noteId) {
        for (JsonElement e : server.table("likes")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("userId").getAsString().equals(uid) && l.get("noteId").getAsInt() == noteId) {
                return true;
            }
        }
        return false;
    }

    /** Adds the note "追剧笔记 i" (id 900 + i) and the topic "追剧话题 i" (id 90 + i). */
    private static void seed(StandInServer server, int i) {
        JsonObject n = new JsonObject();
        n.addProperty("id", 900 + i);
        n.addProperty("topicId", 4);
        n.addProperty("userId", "10002");
        n.addProperty("title", "追剧笔记 " + i);
        n.addProperty("content", "追剧笔记内容 " + i);
        n.addProperty("noteType", 1);
        server.table("notes").add(n);
        JsonObject t = new JsonObject();
        t.addProperty("id", 90 + i);
        t.addProperty("topicName", "追剧话题 " + i);
        t.addProperty("imageUrl", "");
        t.addProperty("userId", "10002");
        t.add("followers", new JsonArray());
        server.table("topics").add(t);
    }

    /** Community search: hot topics from the stand-in, suggestions as typed, a search opens the results and leaves a chip, clear empties the history. */
    @Test
    public void communitySearch() throws Exception {
        TestApp.server();
        SearchCommunityActivity a = open(SearchCommunityActivity.class, IntentJump::goSearchCommunityActivity);
        layout(a);
        Thread.sleep(600);
        assertEquals(4, count(a, R.id.hot_recyclerView));
        assertNotNull(text(a.findViewById(R.id.hot_recyclerView), "#老友记#"));
        tap(a.findViewById(R.id.hot_recyclerView), "#老友记#");
        assertEquals(2, started(a, TopicDetailsActivity.class).getIntExtra("TopicId", 0));
        // History is hidden while no search has been saved yet.
        assertEquals(View.GONE, a.findViewById(R.id.historyLayout).getVisibility());

        EditText box = a.findViewById(R.id.public_searchEditText);
        box.setText("黑");
        TestApp.idle();
        layout(a);
        RecyclerView suggestions = a.findViewById(R.id.recommend_recyclerView);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        // Typing 黑 yields exactly one suggestion, 黑镜; tapping it hides the list and opens the
        // results for it.
        assertEquals(1, suggestions.getAdapter().getItemCount());
        tap(suggestions, "黑镜");
        assertEquals(View.GONE, suggestions.getVisibility());

        Intent results = started(a, SearchCommunityResultActivity.class);
        assertEquals("黑镜", results.getStringExtra("key"));
        // The results screen is built from the intent the search screen started, and its own
        // search saves 老友 ahead of 黑镜: history is newest first.
        search(Robolectric.buildActivity(SearchCommunityResultActivity.class, results).setup().get(), "老友");
        layout(a);
        assertEquals(Arrays.asList("老友", "黑镜"), HistoricalSearchInfoUtil.getTopicHistory(a));
        tap(a.findViewById(R.id.historyWordWrapView), "黑镜");
        assertEquals("黑镜", started(a, SearchCommunityResultActivity.class).getStringExtra("key"));
        click(a.findViewById(R.id.iamge_clear));
        assertEquals(View.GONE, a.findViewById(R.id.historyLayout).getVisibility());
        assertTrue(HistoricalSearchInfoUtil.getTopicHistory(a).isEmpty());
    }

    /** An empty keyword is refused on every search box: a toast, no search, no history. */
    @Test
    public void emptyKeywordRefused() {
        TestApp.server();
        for (Class<? extends Activity> type : Arrays.asList(SearchCommunityActivity.class, SearchVideoActivity.class)) {
            Activity a = Robolectric.buildActivity(type).setup().get();
            // Whitespace-only text counts as empty, so three spaces are refused just like no text.
            search(a, "   ");
            assertEquals("搜索关键字不能为空", TestApp.lastToast());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        SearchCommunityResultActivity r = open(SearchCommunityResultActivity.class, c -> IntentJump.goSearchCommunityResultActivity(c, "黑镜"));
        search(r, " ");
        assertEquals("搜索关键字不能为空", TestApp.lastToast());
        // The history holds only the keyword the results page opened with; the blank search added
        // nothing.
        assertEquals(Collections.singletonList("黑镜"), HistoricalSearchInfoUtil.getTopicHistory(r));
    }

    /** Community results: notes and topics for the keyword, more notes at the end, a refresh back to page 1; notes, topics, "more" and a new topic open their screens. */
    @Test
    public void communityResults() throws Exception {
        StandInServer server = TestApp.server();
        TestApp.login("10001");
        for (int i = 1; i <= 12; i++) {
            seed(server, i);
        }
        SearchCommunityResultActivity a = open(SearchCommunityResultActivity.class, c -> IntentJump.goSearchCommunityResultActivity(c, "追剧"));
        View root = layout(a);
        int page1 = count(a, R.id.mRecyclerView);
        // Note 12 shows on the first page while topic 6 is absent next to a more link, so the
        // topic strip holds fewer than the 12 seeded topics.
        assertNotNull(text(root, "追剧笔记内容 12"));
        assertNotNull(text(root, "#追剧话题 1#"));
        assertNotNull(text(root, "更多话题"));
        assertNull(text(root, "#追剧话题 6#"));
        scrollToEnd(a, R.id.mRecyclerView);
        // The load-more at the end adds the two rows left past the first page.
        assertEquals(page1 + 2, count(a, R.id.mRecyclerView));
        seed(server, 13);
        ((com.github.jdsjlzx.recyclerview.LRecyclerView) a.findViewById(R.id.mRecyclerView)).refresh();
        TestApp.idle();
        assertEquals(page1, count(a, R.id.mRecyclerView));
        root = layout(a);
        assertNotNull(text(root, "追剧笔记内容 13"));
        tap(root, "追剧笔记内容 12");
        // The note id travels as a string, 900 + 12 giving "912"; the topic id below travels as an
        // int, 90 + 1 giving 91.
        assertEquals("912", started(a, NoteActivity.class).getStringExtra("noteId"));
        Thread.sleep(600);
        tap(root, "#追剧话题 1#");
        assertEquals(91, started(a, TopicDetailsActivity.class).getIntExtra("TopicId", 0));
        tap(root, "更多话题");
        assertEquals("追剧", started(a, MoreTopicActivity.class).getStringExtra("key"));
        click(a.findViewById(R.id.new_note));
        // Starting a new note passes the current keyword as its name.
        assertEquals("追剧", started(a, AddTopicActivity.class).getStringExtra("name"));

        search(a, "Joey");
        root = layout(a);
        tap(root, "How you doin'");
        Intent video = started(a, VideoNoteActivity.class);
        assertEquals("103", video.getStringExtra("noteId"));
        assertEquals(640, video.getIntExtra("width", 0));
        // No row shows a #-wrapped topic for Joey.
        assertNull(text(root, "#"));
    }

    /** Community results: a null topic answer shows no topics, a deleted note's later rows open their own notes, a failed page of notes is asked again. */
    @Test
    public void communityResultsDeleteAndFail() {
        StandInServer server = TestApp.server();
        for (int i = 1; i <= 12; i++) {
            seed(server, i);
        }
        SearchCommunityResultActivity a = open(SearchCommunityResultActivity.class, c -> IntentJump.goSearchCommunityResultActivity(c, "追剧"));
        // A null topic answer shows the no-topic view rather than an empty strip.
        a.returnSearchTopic(null);
        layout(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_topic).getVisibility());
        // Deletes the row at position 0; the row for note 11 must still open note 911, so later
        // rows keep their own ids after the shift.
        EventBus.getDefault().post(new MyDeleteNote(true, 0));
        tap(layout(a), "追剧笔记内容 11");
        assertEquals("911", started(a, NoteActivity.class).getStringExtra("noteId"));

        int page1 = count(a, R.id.mRecyclerView);
        server.down.add("search/note");
        scrollToEnd(a, R.id.mRecyclerView);
        // The failed page shows the error as a toast and adds no rows.
        assertEquals("network down", TestApp.lastToast());
        server.down.clear();
        ((RecyclerView) a.findViewById(R.id.mRecyclerView)).scrollBy(0, -200);
        scrollToEnd(a, R.id.mRecyclerView);
        // The retried page brings the same two rows, so the failed page was asked again rather
        // than skipped.
        assertEquals(page1 + 2, count(a, R.id.mRecyclerView));

    }

    /** Nothing found: the community results show their no-result view; a theme the stand-in doesn't have shows its refusal. */
    @Test
    public void nothingFound() {
        TestApp.server();
        SearchCommunityResultActivity r = open(SearchCommunityResultActivity.class, c -> IntentJump.goSearchCommunityResultActivity(c, "无此内容"));
        layout(r);
        assertEquals(View.VISIBLE, r.findViewById(R.id.no_result).getVisibility());
        assertEquals(View.VISIBLE, r.findViewById(R.id.no_topic).getVisibility());
        SearchThemeActivity t = open(SearchThemeActivity.class, c -> IntentJump.goSearchThemeActivity(c, "x", "2001", "x", "t9"));
        assertEquals("内容不存在", TestApp.lastToast());
        // The unknown theme t9 leaves the name blank after the refusal toast.
        assertEquals("", t.<TextView>findViewById(R.id.name).getText().toString());
    }

    /** A like from the results needs a login first; then un-like and like are kept by the stand-in, and a refused like leaves the row. */
    @Test
    public void likeNote() {
        StandInServer server = TestApp.server();
        SearchCommunityResultActivity a = open(SearchCommunityResultActivity.class, c -> IntentJump.goSearchCommunityResultActivity(c, "黑镜"));
        click(likeOf(a));
        // Logged out, the like click starts the login screen for result code 1001.
        assertEquals(1001, shadowOf(a).getNextStartedActivityForResult().requestCode);
        assertTrue(liked(server, "10001", 101));

        TestApp.login("10001");
        EventBus.getDefault().post(new LoginSuccessEvent(true));
        TestApp.idle();
        // After the login event the row reloads and shows the existing like as selected.
        assertTrue(likeOf(a).isSelected());
        click(likeOf(a));
        assertEquals("已取消点赞", TestApp.lastToast());
        assertFalse(liked(server, "10001", 101));
        // Un-liking drops the count shown from 1 to 0 and clears the selection.
        assertEquals("0", likeOf(a).getText().toString());
        assertFalse(likeOf(a).isSelected());

        click(likeOf(a));
        assertEquals("点赞成功", TestApp.lastToast());
        assertTrue(liked(server, "10001", 101));
        assertEquals("1", likeOf(a).getText().toString());
        assertTrue(likeOf(a).isSelected());

        server.table("likes").remove(server.table("likes").size() - 1);
        click(likeOf(a));
        assertEquals("还没有赞过", TestApp.lastToast());
        // The refused un-like leaves the count at 1.
        assertEquals("1", likeOf(a).getText().toString());
    }

    private static TextView likeOf(Activity a) {
        // Finds the note row by its text and takes the like view from that text's direct parent,
        // so the two must be siblings in the row layout.
        return ((View) text(layout(a), "后背发凉").getParent()).findViewById(R.id.tv_like);
    }

    /** The search entry saves the word and opens the whole-app search, whose tabs fill from its searches; a new search from the box replaces them and is saved; the entry's chips search again and clear. */
    @Test
    public void wholeAppSearch() {
        TestApp.server();
        ActivityController<SearchVideoActivity> entry = Robolectric.buildActivity(SearchVideoActivity.class).setup();
        search(entry.get(), "黑镜");
        Intent i = started(entry.get(), SearchResultActivity.class);
        assertEquals("黑镜", i.getStringExtra("KeyWord"));
        SearchResultActivity a = Robolectric.buildActivity(SearchResultActivity.class, i).setup().get();
        // Polls until every tab is filled: four show 黑镜 results and the drama tab shows its empty
        // view.
        TestApp.waitFor(() -> shows(a, NewComprehensiveVideoFragment.class, "黑镜 第五季") && shows(a, VideoItemFragment.class, "黑镜")
                && empty(a, SeachDramaFragment.class) && shows(a, ShortVideoFragment.class, "黑镜名场面合集")
                && shows(a, TopicFragment.class, "#黑镜#") && shows(a, TopicFragment.class, "后背发凉"));
        // The result pager always holds five pages, one per tab.
        assertEquals(5, ((android.support.v4.view.ViewPager) a.findViewById(R.id.search_result_viewPage)).getAdapter().getCount());
        tap(tab(a, ShortVideoFragment.class), "黑镜名场面合集");
        assertEquals("https://short.video.example/v/3001", started(a, ShortVideoPlayActivity.class).getStringExtra("url"));

        search(a, "老友记");
        TestApp.waitFor(() -> shows(a, NewComprehensiveVideoFragment.class, "老友记 全十季") && shows(a, VideoItemFragment.class, "老友记")
                && empty(a, SeachDramaFragment.class) && shows(a, ShortVideoFragment.class, "Joey")
                && shows(a, TopicFragment.class, "#老友记#") && shows(a, TopicFragment.class, "新的笑点"));
        // The new search replaced the earlier rows rather than adding to them.
        assertFalse(shows(a, VideoItemFragment.class, "黑镜") || shows(a, ShortVideoFragment.class, "黑镜"));
        // The entry's search and the result screen's search are both saved, newest first.
        assertEquals(Arrays.asList("老友记", "黑镜"), HistoricalSearchInfoUtil.getInfo(a));
        search(a, "");
        assertEquals("搜索关键字不能为空", TestApp.lastToast());
        assertEquals(2, HistoricalSearchInfoUtil.getInfo(a).size());

        // Pausing and resuming the entry rebuilds its chips from the saved history, one chip per
        // word.
        entry.pause().resume();
        View chips = entry.get().findViewById(R.id.historyWordWrapView);
        assertEquals(2, ((ViewGroup) chips).getChildCount());
        tap(chips, "老友记");
        assertEquals("老友记", started(entry.get(), SearchResultActivity.class).getStringExtra("KeyWord"));
        click(entry.get().findViewById(R.id.iamge_clear));
        assertEquals(View.GONE, entry.get().findViewById(R.id.historyLayout).getVisibility());
        // The history is stored app-wide, so clearing it from the entry is seen through the result
        // screen's context too.
        assertTrue(HistoricalSearchInfoUtil.getInfo(a).isEmpty());
    }

    /** All themes for a keyword, each with its first series; a series plays, a theme opens its series. */
    @Test
    public void allThemes() {
        TestApp.server();
        SearchThemeAllActivity a = open(SearchThemeAllActivity.class, c -> IntentJump.goSearchThemeAllActivity(c, "黑镜"));
        // Waits until the last theme, 黑镜 第五季, is laid out, so all themes have loaded.
        TestApp.waitFor(() -> text(layout(a), "黑镜 第五季") != null);
        // The theme's title text sits two levels below the theme's container.
        View theme = (View) text(a.getWindow().getDecorView(), "黑镜 第一季").getParent().getParent();
        // Each theme shows only its first series, three buttons for 黑镜 第一季.
        assertEquals(3, ((ViewGroup) theme.findViewById(R.id.ll_series)).getChildCount());
        tap(theme.findViewById(R.id.ll_series), "2");
        Intent play = started(a, VideoPlayActivity.class);
        // The button labelled 2 plays episode 2 of season 1.
        assertEquals("https://m.video.example/heijing/s1/2.html", play.getStringExtra("URL"));
        click(theme.findViewById(R.id.tv_more));
        // The more button opens the theme's own series screen by its theme id.
        assertEquals("t1", started(a, SearchThemeActivity.class).getStringExtra("themeId"));
    }

    /** A theme's series, 30 a page, more at the end until the last; a tap plays one. */
    @Test
    public void themeSeries() {
        TestApp.server();
        SearchThemeActivity a = open(SearchThemeActivity.class, c -> IntentJump.goSearchThemeActivity(c, "老友", "2002", "老友记", "t3"));
        View root = layout(a);
        assertEquals("老友记 全十季", a.<TextView>findViewById(R.id.name).getText().toString());
        tap(root, "第1集");
        Intent play = started(a, VideoPlayActivity.class);
        assertEquals("https://m.video.example/friends/1.html", play.getStringExtra("URL"));
        // The video id joins the theme id and the episode number: t3 and episode 1 give t3_1.
        assertEquals("t3_1", play.getStringExtra("videoId"));
        int page1 = count(a, R.id.recyclerView);
        scrollToEnd(a, R.id.recyclerView);
        // Series load 30 a page, so one load-more adds exactly 30.
        assertEquals(page1 + 30, count(a, R.id.recyclerView));

        SearchThemeActivity small = open(SearchThemeActivity.class, c -> IntentJump.goSearchThemeActivity(c, "黑镜", "2001", "黑镜", "t1"));
        int all = count(small, R.id.recyclerView);
        scrollToEnd(small, R.id.recyclerView);
        // For t1 the first page already holds every series, so load-more adds none and the end
        // marker shows.
        assertEquals(all, count(small, R.id.recyclerView));
        assertNotNull(text(layout(small), "到底了"));
    }

    /** A theme page that fails is asked again by the next load-more. */
    @Test
    public void themePageFailed() {
        StandInServer server = TestApp.server();
        SearchThemeActivity a = open(SearchThemeActivity.class, c -> IntentJump.goSearchThemeActivity(c, "老友", "2002", "老友记", "t3"));
        server.down.add("search/themeSeries");
        scrollToEnd(a, R.id.recyclerView);
        assertEquals("network down", TestApp.lastToast());
        server.down.clear();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Scrolling back off the end lets the next scroll to the end ask for the failed page
        // again.
        list.scrollBy(0, -200);
        scrollToEnd(a, R.id.recyclerView);
        // Episode 31 is the first of page 2 with 30 a page, so finding it shows the retried page
        // arrived.
        list.scrollToPosition(31);
        assertNotNull(text(layout(a), "第31集"));
    }

    /** The short-video player loads its url, shows title and progress, goes fullscreen and back, and back closes it. */
    @Test
    public void shortVideoPlayer() {
        TestApp.server();
        String url = "https://short.video.example/v/3001";
        ShortVideoPlayActivity a = open(ShortVideoPlayActivity.class, c -> IntentJump.goShortVideoPlay(c, url));
        // The player's X5WebView wraps a plain WebView, which the shadow calls are made on.
        WebView web = (WebView) a.<X5WebView>findViewById(R.id.video_webView).getView();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        // The chrome client's progress reaches the progress bar directly.
        assertEquals(40, a.<android.widget.ProgressBar>findViewById(R.id.progressBar).getProgress());
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        click(a.findViewById(R.id.button_refer));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(url, a.<TextView>findViewById(R.id.tv_url).getText().toString());
        assertEquals(url, a.<TextView>findViewById(R.id.title).getText().toString());
        // A finished load hides the progress bar, and the url and title views both show the url.
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());

        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        int children = decor.getChildCount();
        boolean[] hidden = {false};
        // Showing a custom view adds it to the decor view, turns to landscape and sets the
        // fullscreen flag.
        shadowOf(web).getWebChromeClient().onShowCustomView(new View(a), () -> hidden[0] = true);
        assertEquals(children + 1, decor.getChildCount());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Back while a custom view shows only leaves fullscreen: the hide callback runs, the view
        // is removed, portrait and the window flags return, and the player stays open.
        a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(hidden[0]);
        assertEquals(children, decor.getChildCount());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertFalse(a.isFinishing());

        shadowOf(web).setCanGoBack(true);
        // With history the left button goes back in the page, once.
        click(a.findViewById(R.id.button_left));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        // Without history the back key closes the player.
        a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }
}
