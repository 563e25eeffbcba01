/*
 * Fills the whole-web search tab from the answer broadcast under WEB_DATA_CHANGE.
 * SearchTabFragment parses the answer and calls addRow for each drama, which adds a drama row and
 * then one theme row per entry of its "themes" array. show then appends a footer that opens the
 * full theme list. addTheme is static, so SearchThemeAllActivity builds the same theme rows into
 * its own list.
 */
package com.velvenia.neets.module.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velvenia.neets.R;
import com.velvenia.neets.module.detail.bean.WebSourceBean;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.GsonUtil;
import com.velvenia.neets.util.SpannedUtil;

/**
 * The whole-web tab: each drama found with the themes (its pages on the web) and their first
 * series; a series plays, a theme opens all its series, the footer lists every theme found.
 */
public class NewComprehensiveVideoFragment extends SearchTabFragment {
    public static NewComprehensiveVideoFragment newInstance(String keyWord, String from) {
        return listen(new NewComprehensiveVideoFragment(), keyWord, SearchResultActivity.WEB_DATA_CHANGE);
    }

    @Override
    protected void show(String action, String json) {
        super.show(action, json);
        // The footer is added only when at least one row exists, theme rows included, so a tab
        // with no results or a running search shows no footer.
        if (getList().getChildCount() > 0) {
            TextView all = (TextView) getLayoutInflater().inflate(R.layout.item_search_more, getList(), false);
            all.setOnClickListener(v -> IntentJump.goSearchThemeAllActivity(getActivity(), keyWord));
            getList().addView(all);
        }
    }

    @Override
    protected void addRow(JsonObject item) {
        String id = text(item, "id"), title = text(item, "title");
        // The second line joins subtype and year with a space. A missing field becomes an empty
        // string, so an item with only a subtype reads as that subtype plus a trailing space.
        addItem(text(item, "photo"), title, text(item, "subtypeTxt") + " " + text(item, "pubYear"), "")
                .setOnClickListener(v -> IntentJump.goVideoDetailActivity(getActivity(), id, title));
        for (JsonElement theme : item.getAsJsonArray("themes")) {
            addTheme(getActivity(), getList(), theme.getAsJsonObject(), id, title, keyWord);
        }
    }

    /** A theme row: its name (the keyword marked), its address and a chip for each series. */
    static void addTheme(Context ctx, LinearLayout parent, JsonObject theme, String itemId, String itemTitle, String key) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View row = inflater.inflate(R.layout.item_search_theme, parent, false);
        // The theme is mapped to ThemesBean for its name, address and series, while the more link
        // below reads the theme's "id" straight from the JSON.
        WebSourceBean.ListBean.ThemesBean bean = GsonUtil.getInstance().fromJson(theme, WebSourceBean.ListBean.ThemesBean.class);
        ((TextView) row.findViewById(R.id.tv_title)).setText(SpannedUtil.getTitle(bean.getThemeName(), key, "#D91515"));
        ((TextView) row.findViewById(R.id.tv_content)).setText(bean.getVideoUrl());
        LinearLayout chips = row.findViewById(R.id.ll_series);
        for (WebSourceBean.ListBean.ThemesBean.SeriesBean series : bean.getSeries()) {
            TextView chip = (TextView) inflater.inflate(R.layout.item_search_chip, chips, false);
            // The chip's label is the series number turned into text; the same number is passed as
            // a string to the player.
            chip.setText(series.getSeriesNum() + "");
            chip.setOnClickListener(v -> IntentJump.goVideoPlay(ctx, series.getVideoUrl(), series.getId(), series.getSeriesNum() + "", series.getSeriesName()));
            chips.addView(chip);
        }
        row.findViewById(R.id.tv_more).setOnClickListener(v ->
                IntentJump.goSearchThemeActivity(ctx, key, itemId, itemTitle, text(theme, "id")));
        parent.addView(row);
    }
}
