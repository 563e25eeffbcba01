/*
 * Rebuilds its filter rows from a list of CategoryBean. Each category becomes a horizontally
 * scrolling row of TextView tags, and the first tag starts out selected. A tap moves the selection
 * within that row only, then reports the tag's id, the category's type and the text to the
 * listener.
 */
package com.velvenia.neets.module.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.module.detail.bean.CategoryBean;

import java.util.List;

/** The category tab's filter rows: one scrolling row of tags per filter, one tag chosen in each. */
public class CustomCategoryView extends LinearLayout {
    private categoryClickListener listener;

    public interface categoryClickListener {
        void categoryClick(String id, String type, String text);
    }

    public CustomCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCategoryClickListener(categoryClickListener listener) {
        this.listener = listener;
    }

    public void setCategoryList(List<CategoryBean> categoryList) {
        // Old rows are removed first, so each call replaces the filters instead of adding to them.
        removeAllViews();
        // This is 8dp in pixels: at density 2.0 a tag gets 16 px on each side and 8 px at top and
        // bottom.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (CategoryBean category : categoryList) {
            LinearLayout row = new LinearLayout(getContext());
            for (CategoryBean.Tag tag : category.getList()) {
                TextView text = new TextView(getContext());
                text.setText(tag.getText());
                text.setPadding(pad, pad / 2, pad, pad / 2);
                text.setOnClickListener(v -> {
                    select(row, text);
                    listener.categoryClick(tag.getId(), category.getType(), tag.getText());
                });
                row.addView(text);
            }
            // The first tag is highlighted without calling the listener, so the default choice is
            // not reported.
            select(row, row.getChildAt(0));
            HorizontalScrollView scroll = new HorizontalScrollView(getContext());
            scroll.setHorizontalScrollBarEnabled(false);
            scroll.addView(row);
            addView(scroll);
        }
    }

    /**
     * Matching is by identity, so chosen must be the tag view itself; any other object leaves
     * every tag in the row unselected.
     */
    private void select(LinearLayout row, Object chosen) {
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView text = (TextView) row.getChildAt(i);
            text.setTextColor(getResources().getColor(text == chosen ? R.color.category_select_color : R.color.umeng_black));
            text.setSelected(text == chosen);
        }
    }
}
