/*
 * A vertical tab built in code: a 24 dp square icon above an 11 sp label. init sets the text
 * colour list and the content, and changeIcon swaps only the content. setSelected and
 * clearSelected flip the view's selected state, which the colour list reads.
 */
package com.velvenia.neets.widget.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvenia.neets.R;

/** A bottom tab: its icon over its name; the selected tab shows both in their selected state. */
public class TabMenuView extends LinearLayout {
    private final ImageView icon;
    private final TextView name;

    public TabMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        name = new TextView(context);
        name.setTextSize(11);
        name.setGravity(Gravity.CENTER);
        // 24 dp converted to pixels: on a screen of density 3 this is 72 px.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(icon, new LayoutParams(size, size));
        addView(name);
    }

    /** flag 1 takes the Christmas text colours. */
    public void init(int drawableRes, String text, int flag) {
        // A ColorStateList, so the label colour follows the selected state with no further code.
        name.setTextColor(getResources().getColorStateList(flag == 1 ? R.color.main_tab_text_christmas : R.color.main_tab_text));
        changeIcon(drawableRes, text);
    }

    public void changeIcon(int drawableRes, String text) {
        icon.setImageResource(drawableRes);
        name.setText(text);
    }

    public void setSelected() {
        setSelected(true);
    }

    public void clearSelected() {
        setSelected(false);
    }
}
