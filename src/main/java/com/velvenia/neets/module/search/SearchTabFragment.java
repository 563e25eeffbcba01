/*
 * Base for the search result tabs. listen registers a tab for its broadcast actions, the receiver
 * stores each action's JSON payload in answers, and lazyLoad redraws from answers once the view
 * exists. show parses the payload's "list" array and calls the subclass's addRow per entry, which
 * builds rows with addItem and reads fields with text. The receiver stays registered until
 * onDestroy.
 */
package com.velvenia.neets.module.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvenia.neets.R;
import com.velvenia.neets.module.mvp.base.BaseApplication;
import com.velvenia.neets.module.mvp.base.BaseMvpFragment;
import com.velvenia.neets.util.SpannedUtil;
import com.velvenia.neets.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A tab of SearchResultActivity. It listens from newInstance on, since the screen starts its
 * searches in onCreate, before the pager makes the tab's view; it keeps the last answer of each
 * action and shows it once the view is there. A payload "" means nothing was found, null that a
 * new search is running. By default the answer's "list" is shown as rows (addRow), or a note that
 * nothing was found.
 */
public abstract class SearchTabFragment<P, M> extends BaseMvpFragment<P, M> {
    protected String keyWord;
    /**
     * The last payload per action. LinkedHashMap keeps the order in which listen added the
     * actions, and lazyLoad shows them in that order.
     */
    private final Map<String, String> answers = new LinkedHashMap<>();
    private LinearLayout list;
    private View empty;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // CLEAR_DATA resets every answer to null, so the next draw clears the rows and hides
            // the empty note until new results arrive.
            if (SearchResultActivity.CLEAR_DATA.equals(intent.getAction())) {
                for (String action : answers.keySet()) {
                    answers.put(action, null);
                }
            } else {
                keyWord = intent.getStringExtra("Key");
                // Every extra except "Key" is stored under the broadcast's action, each
                // overwriting the one before.
                for (String key : intent.getExtras().keySet()) {
                    if (!key.equals("Key")) {
                        answers.put(intent.getAction(), intent.getStringExtra(key));
                    }
                }
            }
            lazyLoad();
        }
    };

    static <F extends SearchTabFragment<?, ?>> F listen(F fragment, String keyWord, String... actions) {
        SearchTabFragment<?, ?> tab = fragment;
        tab.keyWord = keyWord;
        // Each action starts as null, so the tab draws as searching until an answer comes.
        IntentFilter filter = new IntentFilter(SearchResultActivity.CLEAR_DATA);
        for (String action : actions) {
            tab.answers.put(action, null);
            filter.addAction(action);
        }
        // Registered on the application context because the fragment has no context yet when
        // newInstance runs.
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).registerReceiver(tab.receiver, filter);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_search_tab;
    }

    @Override
    protected void initView(View view) {
        list = view.findViewById(R.id.search_list);
        empty = view.findViewById(R.id.search_empty);
    }

    @Override
    protected void lazyLoad() {
        // rootView is null until the view is made; answers that arrive earlier stay stored and are
        // drawn on a later lazyLoad.
        if (rootView != null) {
            for (Map.Entry<String, String> answer : answers.entrySet()) {
                show(answer.getKey(), answer.getValue());
            }
        }
    }

    protected void show(String action, String json) {
        list.removeAllViews();
        if (StringUtil.isNotEmpty(json)) {
            for (JsonElement item : new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("list")) {
                addRow(item.getAsJsonObject());
            }
        }
        // Payload "" gives no rows with a non-null json, so the note shows; null, a running
        // search, hides it, as does any list with rows.
        empty.setVisibility(json != null && list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    protected void addRow(JsonObject item) {
    }

    /** A row with a picture, a title (the keyword marked), a line of text and a side note. */
    protected View addItem(String image, String title, String content, String extra) {
        View row = getLayoutInflater().inflate(R.layout.item_search_result, list, false);
        // An image that fails to load shows the search_cover mipmap instead.
        Glide.with(this).load(image).apply(RequestOptions.errorOf(R.mipmap.search_cover)).into((ImageView) row.findViewById(R.id.iv_cover));
        ((TextView) row.findViewById(R.id.tv_title)).setText(SpannedUtil.getTitle(title, keyWord, "#D91515"));
        ((TextView) row.findViewById(R.id.tv_content)).setText(content);
        ((TextView) row.findViewById(R.id.tv_extra)).setText(extra);
        list.addView(row);
        // The row is returned so the caller can attach its tap action.
        return row;
    }

    protected LinearLayout getList() {
        return list;
    }

    static String text(JsonObject o, String key) {
        // Absent keys and JSON nulls both give "", and numbers come back as text; for example,
        // {"itemCount": 12} gives "12".
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).unregisterReceiver(receiver);
    }
}
