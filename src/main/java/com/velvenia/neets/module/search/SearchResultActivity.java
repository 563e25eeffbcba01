/*
 * Shows search results for a keyword taken from the launching Intent as tabbed fragments in a
 * ViewPager, and lets the user search again from the same screen. Each search round first sends a
 * local CLEAR_DATA broadcast, then issues six HTTP requests, one per result category. Each
 * callback rebroadcasts the response body through LocalBroadcastManager under its own action, with
 * the keyword under "Key", so the pager's fragments get new results from broadcasts rather than
 * from direct calls. The keyWord field is shared by every request and callback, so it must be set
 * before a round starts. initViews must run before setupPagers, which reads the topicTabShow and
 * keyWord values that initViews sets.
 */
package com.velvenia.neets.module.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.velvenia.neets.BurialPointStatistics.BuriedPointEventUtils;
import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.ChannelPagerAdapter;
import com.velvenia.neets.constant.ResourceConstants;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.Channel;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.ClickUtil;
import com.velvenia.neets.util.HistoricalSearchInfoUtil;
import com.velvenia.neets.util.JSONUtils;
import com.velvenia.neets.util.Logger;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StatusBarUtil2;
import com.velvenia.neets.util.ToastUitl;
import com.velvenia.neets.widget.CustomView.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchResultActivity extends AppCompatActivity {
    private static final String logTag = SearchResultActivity.class.getSimpleName();

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Four or five titles depending on topicTabShow; set in setupPagers and kept in step with the
     * fragments list.
     */
    private String[] tabTitles;
    /**
     * Current search keyword, first read from the Intent and then replaced by search(); every load
     * method reads it, and every callback reads it again when it runs, so "Key" carries whatever
     * keyword is current at that moment.
     */
    private String keyWord;
    /**
     * Same order as tabTitles: four fixed fragments, plus a TopicFragment appended only when
     * topicTabShow is true.
     */
    private List<Fragment> fragments;
    private ChannelPagerAdapter pagerAdapter;
    private TextView cancelButton;
    private RelativeLayout backLayout;
    public ImageButton btnDelete;
    private EditText searchEditText;
    /**
     * pageNo and pageSize are never changed here, so loadItemData and loadDramaData always ask for
     * the first page of 10; the other load methods pass their own literal values.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Last non-empty response bodies per category, stored before being broadcast; an empty
     * response leaves the previous value in place.
     */
    private String itemData;
    private String webData;
    private String shortVideoData;
    private String topicData;
    private String noteData;
    /**
     * Shown in onCreate and dismissed by loadNoteData's callback, or by onDestroy if it is still
     * showing.
     */
    private CustomProgressDialog progressDialog;

    /**
     * Receivers match on these action strings. Each data broadcast carries "Key" plus one payload
     * extra: ItemData, WebData, DramaData, shortVideoData, TopicData or NoteData. CLEAR_DATA
     * carries no extras.
     */
    public static final String ITEM_DATA_CHANGE = "com.velvenia.neets.ITEM_DATA_CHANGE";
    public static final String WEB_DATA_CHANGE = "com.velvenia.neets.WEB_DATA_CHANGE";
    public static final String DRAMA_DATA = "com.velvenia.neets.DRAMA_DATA";
    public static final String SHORT_VIDEO_DATA = "com.velvenia.neets.shortvideo";
    public static final String TOPIC_DATA = "com.velvenia.neets.TOPIC_DATA";
    public static final String NOTE_DATA = "com.velvenia.neets.NOTE_DATA";
    public static final String CLEAR_DATA = "com.velvenia.neets.CLEAR_DATA";


    /**
     * Stays null until setOnSearchKeyWordListenter is called; search() skips the callback while it
     * is null.
     */
    private OnSearchKeyWordListenter keyWordListener;
    /**
     * Invoked only on a quick repeated tap on the first tab; see onTabReselect.
     */
    private onDoubleClickAll doubleClickListener;
    /**
     * Decides whether setupPagers builds five tabs or four.
     */
    private boolean topicTabShow;  //Tab带话题

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnDoubleClickAll(onDoubleClickAll onDoubleClickAll) {
        this.doubleClickListener = onDoubleClickAll;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        StatusBarUtil2.myStatusBar(this);
        // Shown before the first round of loads, so it covers the initial results; later searches
        // do not show it again.
        progressDialog = CustomProgressDialog.show(this, "", true, null);
        initViews();
        setupPagers();
        // The clear broadcast goes out first so receivers drop old results before new ones arrive.
        // An exception thrown while the loads are issued is swallowed, and any load after it in
        // the sequence is not issued.
        try {
            sendClearBroadcast();
            loadItemData();
            loadWebData();
            loadDramaData();
            loadShortVideoData();
            loadTopicData();
            loadNoteData();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog can still be showing here if the note request never called back.
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void initViews() {
        topicTabShow = SPUtils.readBoolean(this, "isTopicTabShow");
        tabLayout = (SlidingTabLayout) findViewById(R.id.search_result_navitation);
        viewPager = (ViewPager) findViewById(R.id.search_result_viewPage);
        // With at most five pages, a limit of four keeps every page within range of the current
        // one, so the pager retains all fragments instead of destroying off-screen ones.
        viewPager.setOffscreenPageLimit(4);
        // Needs the launching Intent to carry extras: getExtras() returning null throws here. A
        // missing "KeyWord" leaves keyWord null, and an empty tab round follows.
        keyWord = this.getIntent().getExtras().getString("KeyWord");
        backLayout = (RelativeLayout) findViewById(R.id.img_back);
        backLayout.setOnClickListener(new View.OnClickListener() {//返回键

            @Override
            public void onClick(View v) {
                SearchResultActivity.this.finish();
            }
        });
        cancelButton = (TextView) findViewById(R.id.public_cancelBtn);
        // Despite its name, this button starts a search through searchClickListener instead of
        // leaving the screen.
        cancelButton.setOnClickListener(searchClickListener);

        btnDelete = (ImageButton) findViewById(R.id.public_image_delete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
                btnDelete.setVisibility(View.GONE);
            }
        });
        searchEditText = (EditText) findViewById(R.id.public_searchEditText);
        // The text is set before the watcher is attached, so this initial value does not trigger
        // it; the delete button's visibility is set by hand just below instead.
        searchEditText.setText(keyWord);
        searchEditText.addTextChangedListener(searchTextWatcher);
        if (!TextUtils.isEmpty(keyWord)) {
            btnDelete.setVisibility(View.VISIBLE);
        } else {
            btnDelete.setVisibility(View.GONE);
        }
        //输入键盘上的确认键开始检索
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Returning false for other actions
                // leaves them to default handling. This path is not throttled the way the button
                // click is.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    //搜索点击事件
    View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The search runs only when ClickUtil.clickEnable(1500) allows it, so repeated taps in
            // quick succession do not each start a new round of six requests.
            if (ClickUtil.clickEnable(1500)) {
                search();
            }
        }
    };

    /**
     * An empty field only shows a toast ("search keyword cannot be empty"). The check is on
     * length, so text made only of spaces passes and is searched. Otherwise it saves history,
     * hides the keyboard, replaces keyWord, reissues every load, notifies the listener and logs an
     * analytics event.
     */
    private void search() {
        if (searchEditText.getText().toString().length() == 0) {
            Toast.makeText(SearchResultActivity.this,
                    "搜索关键字不能为空", Toast.LENGTH_SHORT)
                    .show();
        } else {
            HistoricalSearchInfoUtil.saveInfo(this, searchEditText.getText().toString());
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(SearchResultActivity.this
                        .getWindow().getDecorView().getWindowToken(), 0);
            }
            // keyWord must be replaced before the loads below, because each of them reads it when
            // building its request.
            keyWord = searchEditText.getText().toString();
            try {
                sendClearBroadcast();
                loadItemData();
                loadWebData();
                loadDramaData();
                loadShortVideoData();
                loadTopicData();
                loadNoteData();
            } catch (Exception e) {
            }

            // The listener is told about the keyword as soon as the requests are issued, not when
            // their results arrive.
            if (keyWordListener != null) {
                keyWordListener.searchKeyWord(keyWord);
            }
            // hotSort is 0 for a search typed on this screen; other callers can pass their own
            // value.
            sendEvent(searchEditText.getText().toString(),0);
        }
    }

    /**
     * Builds a JSON payload with the "FromPage" value saved in SPUtils as src, plus the keyword
     * and hotSort. If building it throws, the exception is printed and the event is still sent,
     * with whatever data holds at that point, possibly null.
     */
    public void sendEvent(String key,int hotSort){
        JSONObject data =null;
        try {
            String src = SPUtils.readString(this, "FromPage");
            data = new JSONObject();
            data.put("src", src);
            data.put("keyword",key) ;
            data.put("hotSort",hotSort) ;

        } catch (Exception e) {
            e.printStackTrace();
        }
        SendMessageService.sendEvent("搜索结果页","SearchResultActivity","search","count","搜索",data);

    }

    private void setupPagers() {
        // This local array shadows the field, and both get the same array in either branch.
        String[] tabTitles;
        if (topicTabShow) {
            tabTitles = new String[]{"全网", "剧集", "剧单", "短视频", "帖子"};
            this.tabTitles=tabTitles;
        }else {
            tabTitles = new String[]{"全网", "剧集", "剧单", "短视频"};
            this.tabTitles=tabTitles;
        }
        List<Channel> channels=new ArrayList<>();
        // Each title becomes a Channel with an empty first argument. The adapter pairs channels
        // and fragments by index, so both lists must have the same length: five with topics, four
        // without.
        for (String title : tabTitles) {
            Channel channel =new Channel("",title);
            channels.add(channel);
        }
        fragments = new ArrayList<>();
        // Fragments get the keyword only once, when created; later searches reach them only
        // through broadcasts and the keyword listener.
        fragments.add(NewComprehensiveVideoFragment.newInstance(keyWord, ""));
        fragments.add(VideoItemFragment.newInstance(keyWord, ""));
        fragments.add(SeachDramaFragment.newInstance(keyWord, ""));
        fragments.add(ShortVideoFragment.newInstance(this.keyWord));
        if (topicTabShow) {
            fragments.add(TopicFragment.newInstance(keyWord, ""));
        }
        pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager(), fragments, channels);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                Logger.d(logTag, "onTabSelect = " + position);
            }

            @Override
            public void onTabReselect(int position) {
                Logger.d(logTag, "onTabReselect = " + position);
                // A reselect counts only when ClickUtil.doubleClick(500) agrees, and only position
                // 0 (the "全网" tab) notifies doubleClickListener.
                if(ClickUtil.doubleClick(500)){
                    if(doubleClickListener!=null && position==0){
                        doubleClickListener.onDoubleClick();
                    }
                }
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.d(logTag, "onPageSelected = " + position);
                // The position follows the tab order built above, so index 4 exists only when
                // topicTabShow is true.
                BuriedPointEventUtils.sendEventSearchTabSwitch(keyWord, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Selects a tab by index; the index must be below the current tab count of four or five.
     */
    public void switchfragment(int position) {
        tabLayout.setCurrentTab(position);
    }

    /**
     * 发送清空数据广播
     */
    private void sendClearBroadcast() {
        // Any failure while sending is swallowed, so the loads that follow still run.
        try {
            Intent intent = new Intent();
            intent.setAction(CLEAR_DATA);
            LocalBroadcastManager.getInstance(SearchResultActivity.this).sendBroadcast(intent);
        } catch (Exception e) {
        }

    }

    /**
     * 剧借口
     */
    private void loadItemData() {
        // Sends key, pageNo and pageSize to API_ASEARCH_URL. A code of -1 shows the common
        // interface-error toast. Any other code is broadcast under ITEM_DATA_CHANGE.
        HttpTask task = new HttpTask(this);
        task.addParam("key", keyWord);
        task.addParam("pageNo", pageNo);
        task.addParam("pageSize", pageSize);
        task.execute(ResourceConstants.API_ASEARCH_URL, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                try {
                    if (result.code != -1) {
                        // An empty JSON response is still broadcast, with "" as the payload, so
                        // receivers hear about the new keyword even when nothing matched.
                        if (JSONUtils.isEmptyJson(result.result)) {
                            Intent intent = new Intent();
                            intent.setAction(ITEM_DATA_CHANGE);
                            intent.putExtra("Key", keyWord);
                            intent.putExtra("ItemData", "");
                            LocalBroadcastManager.getInstance(SearchResultActivity.this).sendBroadcast(intent);
                        } else {
                            itemData = result.result;
                            Intent intent = new Intent();
                            intent.setAction(ITEM_DATA_CHANGE);
                            intent.putExtra("Key", keyWord);
                            intent.putExtra("ItemData", itemData);
                            LocalBroadcastManager.getInstance(SearchResultActivity.this).sendBroadcast(intent);
                        }
                    } else {
                        Toast.makeText(SearchResultActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Uses fixed values (page 1, size 8, seriesSize 5, themeSize 5) instead of the pageNo and
     * pageSize fields, and broadcasts under WEB_DATA_CHANGE with a WebData extra.
     */
    private void loadWebData() {
        HttpTask task = new HttpTask(this);
        task.addParam("pageNo", 1);
        task.addParam("pageSize", 8);
        task.addParam("seriesSize", 5);
        task.addParam("key", keyWord);
        task.addParam("themeSize", 5);
        task.execute(ResourceConstants.API_NEWWEBSEARCH, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                try {
                    if (result.code != -1) {
                        if (JSONUtils.isEmptyJson(result.result)) {
                            Intent intent = new Intent();
                            intent.setAction(WEB_DATA_CHANGE);
                            intent.putExtra("Key", keyWord);
                            intent.putExtra("WebData", "");
                            LocalBroadcastManager.getInstance(SearchResultActivity.this).sendBroadcast(intent);
                        } else {
                            webData = result.result;
                            Intent intent = new Intent();
                            intent.setAction(WEB_DATA_CHANGE);
                            intent.putExtra("Key", keyWord);
                            intent.putExtra("WebData", webData);
                            LocalBroadcastManager.getInstance(SearchResultActivity.this).sendBroadcast(intent);
                        }
                    } else {
                        Toast.makeText(SearchResultActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Sends sort 0 along with the paging fields and the key. A non-empty response is stored in
     * webData, the same field loadWebData writes, so webData holds whichever of the two callbacks
     * ran last.
     */
    private void loadDramaData() {
        HttpTask task = new HttpTask(this);
        task.addParam("pageNo", pageNo);
        task.addParam("pageSize", pageSize);

        task.addParam("key", keyWord);
        task.addParam("sort", 0);
        task.execute(ResourceConstants.SEARCH_DRAMA, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                try {
                    if (result.code != -1) {
                        if (JSONUtils.isEmptyJson(result.result)) {
                            Intent intent = new Intent();
                            intent.setAction(DRAMA_DATA);
                            intent.putExtra("Key", keyWord);
                            intent.putExtra("DramaData", "");
                            LocalBroadcastManager.getInstance(SearchResultActivity.this).sendBroadcast(intent);
                        } else {
                            webData = result.result;
                            Intent intent = new Intent();
                            intent.setAction(DRAMA_DATA);
                            intent.putExtra("Key", keyWord);
                            intent.putExtra("DramaData", webData);
                            LocalBroadcastManager.getInstance(SearchResultActivity.this).sendBroadcast(intent);
                        }
                    } else {
                        Toast.makeText(SearchResultActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * This endpoint gets the keyword as "keyword", unlike the "key" used by the earlier requests;
     * the payload goes out as shortVideoData under SHORT_VIDEO_DATA.
     */
    private void loadShortVideoData() {
        HttpTask task = new HttpTask(this);
        task.addParam("keyword", keyWord);
        task.addParam("pageNo", 1);
        task.addParam("pageSize", 10);
        task.execute(ResourceConstants.SEARCH_SHORT_VIDEO, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                try {
                    if (result.code != -1) {
                        if (JSONUtils.isEmptyJson(result.result)) {
                            Intent intent = new Intent();
                            intent.setAction(SHORT_VIDEO_DATA);
                            intent.putExtra("Key", keyWord);
                            intent.putExtra("shortVideoData", "");
                            LocalBroadcastManager.getInstance(SearchResultActivity.this).sendBroadcast(intent);
                        } else {
                            shortVideoData = result.result;
                            Intent intent = new Intent();
                            intent.setAction(SHORT_VIDEO_DATA);
                            intent.putExtra("Key", keyWord);
                            intent.putExtra("shortVideoData", shortVideoData);
                            LocalBroadcastManager.getInstance(SearchResultActivity.this).sendBroadcast(intent);
                        }
                    } else {
                        Toast.makeText(SearchResultActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 搜索话题
     */
    private void loadTopicData() {
        // Issued on every search, even when topicTabShow is false and no TopicFragment exists. It
        // is sent with the "GET_COMMUNITY" mode string and the parameter name "keyWord".
        HttpTask task = new HttpTask(this);
        task.addParam("keyWord", keyWord);
        task.addParam("pageNo", 1);
        task.addParam("pageSize", 10);
        String serachAddress = ResourceConstants.SEARCH_TOPIC;
        Logger.d("search", serachAddress);
        task.execute(serachAddress, "GET_COMMUNITY", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                try {
                    if (result.code != -1) {
                        // Unlike the first four callbacks, this one checks for a null body
                        // explicitly before calling isEmptyJson.
                        if (result.result == null || JSONUtils.isEmptyJson(result.result)) {
                            Intent intent = new Intent();
                            intent.setAction(TOPIC_DATA);
                            intent.putExtra("Key", keyWord);
                            intent.putExtra("TopicData", "");
                            LocalBroadcastManager.getInstance(SearchResultActivity.this).sendBroadcast(intent);
                        } else {
                            topicData = result.result;
                            Intent intent = new Intent();
                            intent.setAction(TOPIC_DATA);
                            intent.putExtra("Key", keyWord);
                            intent.putExtra("TopicData", topicData);
                            LocalBroadcastManager.getInstance(SearchResultActivity.this).sendBroadcast(intent);
                        }
                    } else {
                        // Errors here are shown through ToastUitl instead of Toast.makeText.
                        ToastUitl.showShort(SearchResultActivity.this.getString(R.string.common_interface_exception));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 获取笔记数据
     */
    private void loadNoteData() {
        // Same request shape as loadTopicData, against SEARCH_NOTE. Its callback is the one place
        // the progress dialog gets dismissed outside onDestroy.
        HttpTask task = new HttpTask(this);
        task.addParam("keyWord", keyWord);
        task.addParam("pageNo", 1);
        task.addParam("pageSize", 10);
        task.execute(ResourceConstants.SEARCH_NOTE, "GET_COMMUNITY", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                try {
                    if (result.code != -1) {
                        // A null result or one flagged by isEmptyJson is broadcast with an empty
                        // payload rather than being skipped.
                        if (result.result == null || JSONUtils.isEmptyJson(result.result)) {
                            Intent intent = new Intent();
                            intent.setAction(NOTE_DATA);
                            intent.putExtra("Key", keyWord);
                            intent.putExtra("NoteData", "");
                            LocalBroadcastManager.getInstance(SearchResultActivity.this).sendBroadcast(intent);
                        } else {
                            noteData = result.result;
                            Intent intent = new Intent();
                            intent.setAction(NOTE_DATA);
                            intent.putExtra("Key", keyWord);
                            intent.putExtra("NoteData", noteData);
                            LocalBroadcastManager.getInstance(SearchResultActivity.this).sendBroadcast(intent);
                        }

                    } else {
                        ToastUitl.showShort(SearchResultActivity.this.getString(R.string.common_interface_exception));
                    }
                    // Dismissed on success, on an error code and, below, on an exception. The
                    // other five callbacks never touch the dialog, so it can close before their
                    // results arrive. A later search dismisses it again even though it is already
                    // hidden.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Both callbacks set the delete button's visibility. beforeTextChanged sees the old text and
     * onTextChanged the new text, and the new text wins because onTextChanged runs later in the
     * same edit.
     */
    TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s.toString())) {
                btnDelete.setVisibility(View.VISIBLE);
            } else {
                btnDelete.setVisibility(View.GONE);
            }
            // Fires only when the length is exactly 30 after an edit. Typing from 29 to 30
            // characters shows the toast, but pasting from 25 straight to 35 does not. The watcher
            // itself does not limit the length.
            if (s.length() == 30) {
                Toast.makeText(SearchResultActivity.this, "亲最多输入30个字哦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            if (!TextUtils.isEmpty(s.toString())) {
                btnDelete.setVisibility(View.VISIBLE);
            } else {
                btnDelete.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Only one listener is kept; search() calls it with the new keyword.
     */
    public void setOnSearchKeyWordListenter(OnSearchKeyWordListenter l) {
        keyWordListener = l;
    }

    public interface OnSearchKeyWordListenter {
        public void searchKeyWord(String keyWord);
    }

    public interface onDoubleClickAll{
        void onDoubleClick();
    }
}
