/*
 * Lists every theme row of the whole-web search for the "key" extra in a single request. The
 * answer's "list" entries are walked as in the whole-web tab, and each theme is drawn by
 * NewComprehensiveVideoFragment.addTheme with its drama's id and title, so taps behave as they do
 * there.
 */
package com.velvenia.neets.module.search;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvenia.neets.R;
import com.velvenia.neets.constant.ResourceConstants;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.util.StatusBarUtil2;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.util.ToastUitl;

/** Every theme the whole-web search finds for the "key" extra, with their first series. */
public class SearchThemeAllActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_theme_all);
        StatusBarUtil2.myStatusBar(this);
        String key = getIntent().getStringExtra("key");
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.search_all_theme, key));
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        LinearLayout list = findViewById(R.id.search_list);
        HttpTask task = new HttpTask(this);
        task.addParam("key", key);
        // Only page 1 is requested, so at most 50 entries are listed.
        task.addParam("pageNo", 1);
        task.addParam("pageSize", 50);
        task.addParam("themeSize", 50);
        task.addParam("seriesSize", 5);
        task.execute(ResourceConstants.API_NEWWEBSEARCH, "GET", result -> {
            // A code of -1 ends with a toast and leaves the empty note as the layout set it.
            if (result.code == -1) {
                ToastUitl.showShort(getString(R.string.common_interface_exception));
                return;
            }
            if (StringUtil.isNotEmpty(result.result)) {
                for (JsonElement e : new JsonParser().parse(result.result).getAsJsonObject().getAsJsonArray("list")) {
                    JsonObject item = e.getAsJsonObject();
                    for (JsonElement theme : item.getAsJsonArray("themes")) {
                        NewComprehensiveVideoFragment.addTheme(this, list, theme.getAsJsonObject(),
                                SearchTabFragment.text(item, "id"), SearchTabFragment.text(item, "title"), key);
                    }
                }
            }
            // The empty note shows whenever no theme row was added, including when the result text
            // is empty.
            findViewById(R.id.search_empty).setVisibility(list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
        });
    }
}
