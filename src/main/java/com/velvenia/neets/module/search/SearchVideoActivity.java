/*
 * The search entry screen. The user types a word and presses the keyboard's search action, or taps
 * a history chip, and search saves the word and opens SearchResultActivity with it under
 * "KeyWord". onResume redraws the history chips from HistoricalSearchInfoUtil, and the clear
 * button wipes the stored history and the chips together. A text watcher shows the delete button
 * only while the field has text.
 */
package com.velvenia.neets.module.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvenia.neets.Interface.MyTextWatcher;
import com.velvenia.neets.R;
import com.velvenia.neets.util.HistoricalSearchInfoUtil;
import com.velvenia.neets.util.StatusBarUtil2;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.util.ToastUitl;
import com.velvenia.neets.widget.CustomView.WordWrapSearchView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/** The search entry: a word typed, or one searched before, opens the whole-app search. */
public class SearchVideoActivity extends AppCompatActivity {
    @BindView(R.id.public_searchEditText)
    EditText searchEditText;
    @BindView(R.id.public_image_delete)
    ImageButton imageDelete;
    @BindView(R.id.historyLayout)
    LinearLayout historyLayout;
    @BindView(R.id.historyWordWrapView)
    WordWrapSearchView historyWordWrapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_video);
        StatusBarUtil2.myStatusBar(this);
        ButterKnife.bind(this);
        searchEditText.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field through the delete button also lands here, which hides the
                // button again.
                imageDelete.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is handled and consumed; other editor actions return false so
            // default handling goes on.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The text is trimmed first, so a query of only spaces becomes empty and is
                // refused in search.
                search(v.getText().toString().trim());
                return true;
            }
            return false;
        });
    }

    /** The history changes while the results are open, so it is read again on each return. */
    @Override
    protected void onResume() {
        super.onResume();
        historyWordWrapView.removeAllViews();
        for (String word : HistoricalSearchInfoUtil.getInfo(this)) {
            TextView chip = (TextView) getLayoutInflater().inflate(R.layout.item_search_chip, historyWordWrapView, false);
            chip.setText(word);
            // word is the loop variable and effectively final, so each chip searches its own word.
            chip.setOnClickListener(v -> search(word));
            historyWordWrapView.addView(chip);
        }
        // The history block is hidden when no words are stored.
        historyLayout.setVisibility(historyWordWrapView.getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }

    private void search(String word) {
        // An empty word gets a toast and is neither saved nor searched.
        if (StringUtil.isEmpty(word)) {
            ToastUitl.showShort("搜索关键字不能为空");
            return;
        }
        // Saved before the results open, so the word is already in the history when the user comes
        // back.
        HistoricalSearchInfoUtil.saveInfo(this, word);
        Bundle bundle = new Bundle();
        bundle.putString("KeyWord", word);
        startActivity(new Intent(this, SearchResultActivity.class).putExtras(bundle));
    }

    @OnClick({R.id.public_image_delete, R.id.public_cancelBtn, R.id.iamge_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_image_delete:
                searchEditText.setText("");
                break;
            case R.id.public_cancelBtn:
                finish();
                break;
            case R.id.iamge_clear:
                // Deletes the stored history and empties the chips at once, rather than waiting
                // for the next onResume.
                HistoricalSearchInfoUtil.deleteInfo(this);
                historyWordWrapView.removeAllViews();
                historyLayout.setVisibility(View.GONE);
                break;
        }
    }
}
