/*
 * Topic search screen: a text box that asks for keyword suggestions as the user types, a list of
 * hot topics, and a wrap layout of past searched topics stored through HistoricalSearchInfoUtil.
 * Typing calls getTopicKeyWord on the presenter, whose answer arrives in returnTopicKeyWord;
 * initView asks for hot topics, answered in returnHotTopic. The IME search key, a suggestion row
 * and a history chip all go through search, which saves the keyword, hides the keyboard, opens the
 * result screen and rebuilds the history. Posting the RxManager event
 * "refresh_search_topic_history" also rebuilds the history.
 */
package com.velvenia.neets.module.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvenia.neets.Interface.MyTextWatcher;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.SearchHotTopicAdapter;
import com.velvenia.neets.model.communitybean.SearchHotTopicBean;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.mvp.base.BaseRvAdapter;
import com.velvenia.neets.module.mvp.base.BaseRvHolder;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.module.search.contract.SearchCommunityContract;
import com.velvenia.neets.module.search.model.SearchCommunityModel;
import com.velvenia.neets.module.search.presenter.SearchCommunityPresenter;
import com.velvenia.neets.util.DisplayUtils;
import com.velvenia.neets.util.HistoricalSearchInfoUtil;
import com.velvenia.neets.util.StatusBarUtil2;
import com.velvenia.neets.util.ToastUitl;
import com.velvenia.neets.widget.CustomView.WordWrapSearchView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 搜索话题
 */
public class SearchCommunityActivity extends BaseMvpActivity<SearchCommunityPresenter, SearchCommunityModel> implements SearchCommunityContract.View {


    @BindView(R.id.public_image_delete)
    ImageButton publicImageDelete;
    @BindView(R.id.public_searchEditText)
    EditText publicSearchEditText;
    @BindView(R.id.public_cancelBtn)
    TextView publicCancelBtn;

    @BindView(R.id.recommend_recyclerView)
    RecyclerView recommendRecyclerView;

    /**
     * Suggestion list adapter, built inline in initView; each row shows a topic name and searches
     * it when tapped.
     */
    private BaseRvAdapter<BaseRvHolder, SearchHotTopicBean> recommendAdapter;

    @BindView(R.id.hot_recyclerView)
    RecyclerView hotRecyclerView;
    @BindView(R.id.historyWordWrapView)
    WordWrapSearchView historyWordWrapView;
    @BindView(R.id.historyLayout)
    LinearLayout historyLayout;
    @BindView(R.id.hotLayout)
    LinearLayout hotLayout;

    private SearchHotTopicAdapter hotTopicAdapter;


    @Override
    protected int getContentView() {
        return R.layout.activity_search_community;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
        // Subscribing by this event name lets any sender of it make this screen rebuild its
        // history chips from storage.
        mRxManager.on("refresh_search_topic_history", new Action1<Object>() {
            @Override
            public void call(Object o) {
                refreshHistory();
            }
        });
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initComponent() {
        StatusBarUtil2.myStatusBar(this);
        publicSearchEditText.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides both the suggestion list and the clear icon; any other text
                // shows the icon and asks for keyword suggestions.
                if (TextUtils.isEmpty(s.toString())) {//1.清空editText栏时隐藏推荐列表
                    //2.隐藏清空图标
                    recommendRecyclerView.setVisibility(View.GONE);
                    publicImageDelete.setVisibility(View.GONE);
                }else{
                    publicImageDelete.setVisibility(View.VISIBLE);
                    mPresenter.getTopicKeyWord(s.toString().trim());
                }
                // Compared with ==, so the toast appears when the text is exactly 30 characters
                // long, not on every change past that length.
                if (s.length() == 30) {//3.显示一个吐丝，最多输入30个字
                    ToastUitl.showShort("亲最多输入30个字哦");
                }

            }
        });
        publicSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed by returning true; other actions return
                // false so their default handling still runs. A blank entry is rejected inside
                // search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //关键字
                    String keyword = publicSearchEditText.getText().toString().trim();
                    //搜索
                    search(keyword);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Builds the history chips from stored data, or hides the section when nothing is stored.
        refreshHistory();
        //热门话题
        hotRecyclerView.setNestedScrollingEnabled(false);
        hotRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        hotTopicAdapter = new SearchHotTopicAdapter(this);
        hotRecyclerView.setAdapter(hotTopicAdapter);
        // Hot topic rows open the topic detail screen by id instead of calling search, so a tapped
        // hot topic is not saved to history.
        hotTopicAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                SearchHotTopicBean bean = (SearchHotTopicBean) data;
                IntentJump.goTopicDetailsActivity(SearchCommunityActivity.this, bean.getId());
            }
        });
        loadHotTopics();

        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        recommendAdapter = new BaseRvAdapter<BaseRvHolder, SearchHotTopicBean>(this) {
            @Override
            public void onBindViewHolder(@NonNull BaseRvHolder holder, int position) {
                final SearchHotTopicBean topic = mList.get(position);
                holder.setText(R.id.keywordResultItemTextView, topic.getTopicName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Searches the full topic name, which also saves it to history and hides
                        // this suggestion list.
                        search(topic.getTopicName());
                    }
                });
            }

            @NonNull
            @Override
            public BaseRvHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new BaseRvHolder(mInflater.inflate(R.layout.search_keyword_result_item, parent, false));
            }
        };
        recommendRecyclerView.setAdapter(recommendAdapter);
    }

    /**
     * Rebuilds the chips from scratch: all children are removed before re-adding, so calling this
     * after each search does not pile up duplicate chips. An empty stored list only hides the
     * section.
     */
    private void refreshHistory() {
        ArrayList<String> topics = HistoricalSearchInfoUtil.getTopicHistory(this);
        if (topics.size() == 0) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            historyWordWrapView.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // One LayoutParams with a 6 dp margin on each side is shared by every chip; the
            // padding set below is in raw pixels, not dp.
            int margin = DisplayUtils.dp2px(this, 6);
            lp.setMargins(margin, margin, margin, margin);
            {
                for (final String topic : topics) {
                    TextView hotWord = new TextView(this);
                    hotWord.setText(topic);
                    hotWord.setTextSize(14);
                    hotWord.setTextColor(Color.parseColor("#333333"));
                    hotWord.setPadding(12, 6, 12, 6);
                    hotWord.setBackground(getResources().getDrawable(R.drawable.hot_word_shap));
                    // Each chip is a single line capped at 20 ems, cut with a trailing ellipsis
                    // when the topic is longer.
                    hotWord.setMaxEms(20);
                    hotWord.setSingleLine(true);
                    hotWord.setEllipsize(TextUtils.TruncateAt.END);
                    hotWord.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Searches the exact stored string; search saves it again and then
                            // rebuilds this list.
                            search(topic);
                        }
                    });
                    historyWordWrapView.addView(hotWord, lp);
                }
            }
        }
    }

    /**
     * The delete icon clears the text, which in turn runs the text watcher and hides both the
     * suggestions and the icon; cancel closes the screen; iamge_clear removes the shown chips and
     * the stored topic history.
     */
    @OnClick({R.id.public_image_delete, R.id.iamge_clear, R.id.public_cancelBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_image_delete:
                publicSearchEditText.setText("");
                break;
            case R.id.public_cancelBtn:
                finish();
                break;
            case R.id.iamge_clear:
                historyLayout.setVisibility(View.GONE);
                historyWordWrapView.removeAllViews();
                HistoricalSearchInfoUtil.deleteTopicHistory(this);
                break;
            default:
                break;
        }
    }

    /**
     * 热门话题
     **/
    private void loadHotTopics() {
        mPresenter.getHotTopic();
    }

    /**
     * Guards each search path: a null or empty keyword shows a toast and nothing is saved or
     * opened. The keyword is saved before refreshHistory runs at the end, so the new entry is
     * already listed when the user returns.
     */
    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            ToastUitl.showShort("搜索关键字不能为空");
            return;
        }
        //保存历史记录
        HistoricalSearchInfoUtil.saveTopicHistory(this, keyword);
        //取消键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        //intent Jump
        IntentJump.goSearchCommunityResultActivity(this, keyword);
        refreshHistory();
        // Hides the suggestions while the search text stays, so they come back only after the next
        // edit.
        recommendRecyclerView.setVisibility(View.GONE);
    }

    //======================== MVP UI =====
    @Override
    public void returnHotTopic(List<SearchHotTopicBean> list) {
        // A null or empty answer leaves the previous hot list unchanged.
        if (list != null && list.size() != 0) {
            hotTopicAdapter.refresh(list);
        }
    }

    @Override
    public void returnTopicKeyWord(List<SearchHotTopicBean> list) {
        // A null or empty answer hides the list and also empties the adapter, so old rows are not
        // kept for the next time the list is shown.
        if (list != null && list.size() != 0) {
            recommendRecyclerView.setVisibility(View.VISIBLE);
            recommendAdapter.refresh(list);
        } else {
            recommendRecyclerView.setVisibility(View.GONE);
            recommendAdapter.refresh(new ArrayList<SearchHotTopicBean>());
        }
    }

    //======================= MVP error =================
    @Override
    public void returnFail(String msg) {
        // Only a toast; the lists and their visibility are left as they were.
        ToastUitl.showShort(msg);
    }
}
