/*
 * Shows community search results for a keyword: a paged list of notes under a header that holds a
 * grid of topic tiles, and a no-result view when both come back empty. A search starts from the
 * launch intent's "key" extra, from the keyboard's search key or from pull-to-refresh. Each of
 * these sends both requests through the presenter, while load-more asks only for the next page of
 * notes. The presenter answers through the return methods, which share the page counter, the two
 * empty flags and the last tapped like. EventBus events from other screens update like state,
 * remove deleted notes or reload after login.
 */
package com.velvenia.neets.module.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.velvenia.neets.Interface.MyTextWatcher;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.SearchNoteAdapter;
import com.velvenia.neets.adapter.SearchNoteHeadAdapter;
import com.velvenia.neets.model.BaseMsgBean;
import com.velvenia.neets.model.communitybean.Like;
import com.velvenia.neets.model.communitybean.MyDeleteNote;
import com.velvenia.neets.model.communitybean.SearchNoteBean;
import com.velvenia.neets.model.communitybean.SearchTopicBean;
import com.velvenia.neets.model.event.LoginSuccessEvent;
import com.velvenia.neets.module.login.model.User;
import com.velvenia.neets.module.login.ui.NewLoginActivity;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.mvp.base.BaseRvAdapter;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.module.search.contract.SearchCommunityResultContract;
import com.velvenia.neets.module.search.model.SearchCommunityResultModel;
import com.velvenia.neets.module.search.presenter.SearchCommunityResultPresenter;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.util.DisplayUtils;
import com.velvenia.neets.util.HistoricalSearchInfoUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StatusBarUtil2;
import com.velvenia.neets.util.ToastUitl;
import com.velvenia.neets.widget.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchCommunityResultActivity extends BaseMvpActivity<SearchCommunityResultPresenter, SearchCommunityResultModel> implements SearchCommunityResultContract.View {


    private LRecyclerViewAdapter lRecyclerAdapter;
    private RecyclerView topicRecyclerView;
    private SearchNoteHeadAdapter topicAdapter;
    private SearchNoteAdapter noteAdapter;

    /**
     * Rows requested per page; also the last-page test, since a note page with fewer rows than
     * this ends load-more.
     */
    private int pageSize = 10;
    private int total;///表示数据总数
    /**
     * One-based page of notes last requested. Every new search or refresh sets it to 1 and
     * load-more raises it, so topics, which load only after a reset, are always asked for page 1.
     */
    private int page = 1;
    /**
     * The last submitted search term, set from the intent extra and from the search key, not on
     * each keystroke, so the add-topic and more-topics actions use what was actually searched.
     */
    private String keyword;
    @BindView(R.id.mRecyclerView)
    LRecyclerView mLRecyclerView;
    @BindView(R.id.public_image_delete)
    ImageButton imageDelete;
    @BindView(R.id.public_searchEditText)
    EditText searchEditText;
    @BindView(R.id.no_result)
    LinearLayout noResult;
    @BindView(R.id.new_note)
    TextView newNote;
    private View noTopicView;//无话题时显示，包含添加按钮
    private View topicLayout;//含话题数据时显示,6个话题标签
    private boolean topicEmpty;//话题标签是否为空 true表示没有符合条件的话题标签
    private boolean noteEmpty;//true表示没有符合条件的笔记
    /**
     * Row index and id of the most recent like tap, read by returnLikeNote and
     * returnCancelLikeNote; a newer tap before a reply arrives overwrites both.
     */
    private int clickedPosition;
    private String likedNoteId;

    @Override
    protected int getContentView() {
        return R.layout.activity_search_community_result;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initComponent() {
        // EventBus throws if one subscriber registers twice, so the check keeps a repeated call
        // from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        StatusBarUtil2.myStatusBar(this);
        searchEditText.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    imageDelete.setVisibility(View.GONE);
                } else {
                    imageDelete.setVisibility(View.VISIBLE);
                }
                // Fires only when the length is exactly 30, so the toast appears on reaching that
                // count and not at other lengths.
                if(s.length() == 30){
                    ToastUitl.showShort("亲最多输入30个字哦");
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimmed first, so input made only of spaces counts as empty.
                    String trim = v.getText().toString().trim();
                    if (TextUtils.isEmpty(trim)) {
                        ToastUitl.showShort("搜索关键字不能为空");
                        // Returning false leaves the action unconsumed and sends no request, while
                        // true below marks the search as handled.
                        return false;
                    }

                    // The page is reset before both loads so that the note list is replaced rather
                    // than appended to.
                    keyword = trim;
                    page = 1;
                    loadNotes();
                    loadTopics();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this ,VirtualLayoutManager.VERTICAL,false);
        mLRecyclerView.setLayoutManager(layoutManager);
        DividerDecoration dividerDecoration = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.delive_height)
                .setColorResource(R.color.line)
                .build();
        mLRecyclerView.addItemDecoration(dividerDecoration);

        mLRecyclerView.setFooterViewColor(R.color.userinfo_edit_tip_normal, R.color.userinfo_edit_tip_normal, android.R.color.white);
        mLRecyclerView.setFooterViewHint("拼命加载中", "到底了,没有更多数据了", "网络不给力啊，点击再试一次吧");

        //笔记区域数据
        noteAdapter = new SearchNoteAdapter(this);

        lRecyclerAdapter = new LRecyclerViewAdapter(noteAdapter);
        noteAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                SearchNoteBean.ListBean listBean = (SearchNoteBean.ListBean) object;

                // Only a type-2 note that has a video object with a non-empty URL opens the video
                // page, passing the stored width and height; any other note, including a type-2
                // one without a URL, opens the regular note page with its position.
                if(listBean.getNoteType() == 2 && listBean.getNoteVideo()!= null &&
                        !TextUtils.isEmpty(listBean.getNoteVideo().getVideoUrl()) ){//视频笔记
                    int width = listBean.getNoteVideo().getWidth();
                    int height = listBean.getNoteVideo().getHeight();
                    IntentJump.goVideoNoteActivity(SearchCommunityResultActivity.this,listBean.getId(),position,width,height);
                }else{//一般笔记
                    IntentJump.goNoteActivity(SearchCommunityResultActivity.this, listBean.getId(),position);
                }

            }
        });

        noteAdapter.setClickLikeListener(new SearchNoteAdapter.ClickLikeListener() {
            @Override
            public void clickLike(boolean isLike, Object object, int position) {
                SearchNoteBean.ListBean note = (SearchNoteBean.ListBean) object;
                User user = SPUtils.getObject(mContext, "user", User.class);

                // A missing stored user, a logged-out one or one without an alias id opens login
                // for a result with request code 1001, and no like request is sent.
                if (user == null || !user.isLogin() || user.getAliasId() == null) {
                    Intent intent = new Intent(SearchCommunityResultActivity.this, NewLoginActivity.class);
                    startActivityForResult(intent, 1001);
                } else {
                    // Converts the id to text for the presenter calls and for likedNoteId.
                    String noteId = "" + note.getId();
                    if (isLike) {
                        //需要喜欢
                        likeNote(noteId);
                    } else {
                        //取消喜欢
                        cancelLikeNote(noteId);
                    }
                    clickedPosition = position;
                    likedNoteId = noteId;
                }

            }
        });
        //topic相关
        View topicContentview = getLayoutInflater().inflate(R.layout.layout_search_topic, (ViewGroup) findViewById(android.R.id.content), false);
        topicRecyclerView = (RecyclerView) topicContentview.findViewById(R.id.recyclerView_topic);
        noTopicView = topicContentview.findViewById(R.id.no_topic);
        topicLayout = topicContentview.findViewById(R.id.topic_layout);
        // The header was inflated apart from the activity layout, so the @OnClick binding on
        // new_note does not reach this button; it gets its own listener with the same login check.
        topicContentview.findViewById(R.id.new_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CacheManagerUtil.getinstance().isLogin())
                    goAddTopic(keyword);
                else {
                    IntentJump.goNewLoginActivity(mContext);
                }
            }
        });

        // Topics are shown as a two-column grid with thin line dividers.
        topicRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        GridItemDecoration decoration = new GridItemDecoration(DisplayUtils.dp2px(this, 0.5f),
                ContextCompat.getColor(this, R.color.line_home), DisplayUtils.dp2px(this, 30)
                , DisplayUtils.dp2px(this, 15));
        topicRecyclerView.addItemDecoration(decoration);
        topicAdapter = new SearchNoteHeadAdapter(this);
        topicRecyclerView.setAdapter(topicAdapter);
        topicAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                SearchTopicBean.ListBean topic = (SearchTopicBean.ListBean) item;
                // Position 5 is checked before the item is used because returnSearchTopic stores
                // null in that slot, so the sixth tile opens the more-topics list for the keyword.
                if (position == 5) {//第6项为"更多"入口
                    IntentJump.goMoreTopicActivity(SearchCommunityResultActivity.this, keyword);
                } else {
                    IntentJump.goTopicDetailsActivity(SearchCommunityResultActivity.this, topic.getId());

                }
            }
        });
        // The header is added to the wrapping adapter before that adapter is set on the list, so
        // the topic area scrolls above the notes.
        lRecyclerAdapter.addHeaderView(topicContentview);
        mLRecyclerView.setAdapter(lRecyclerAdapter);

        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page one of both notes and topics; load-more below only moves
                // the note page on.
                page = 1;
                loadNotes();
                loadTopics();
            }
        });

        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page = page + 1;
                loadNotes();
            }
        });
        // Setting the text runs the watcher, so the clear button shows for a non-empty starting
        // keyword.
        keyword = getIntent().getStringExtra("key");
        searchEditText.setText(keyword);
        loadNotes();
        loadTopics();
        // The cast requires noResult's parent to be a RelativeLayout; its height is forced to fill
        // that parent.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noResult.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        noResult.setLayoutParams(layoutParams);
    }

    private void loadTopics() {
        mPresenter.searchTopic(keyword, page, pageSize);
        // Hides the soft keyboard using the decor view's window token so results are not covered.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void loadNotes() {
        mPresenter.searchNote(keyword, page, pageSize);
        // Every note load, load-more pages included, stores the keyword in search history and
        // posts "refresh_search_topic_history" for listeners of that history list.
        HistoricalSearchInfoUtil.saveTopicHistory(this, keyword);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        mRxManager.post("refresh_search_topic_history", "");
    }

    private void likeNote(String id) {
        mPresenter.likeNote(id);
    }

    private void cancelLikeNote(String id) {
        mPresenter.cancelLikeNote(id);
    }

    private void goAddTopic(String topic) {
        IntentJump.goAddTopicActivity(this, topic);
    }

    @OnClick({R.id.public_cancelBtn, R.id.public_image_delete, R.id.new_note})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_cancelBtn:
                finish();
                break;
            case R.id.new_note:
                if (CacheManagerUtil.getinstance().isLogin())
                    goAddTopic(keyword);
                else {
                    IntentJump.goNewLoginActivity(mContext);
                }
                break;
            case R.id.public_image_delete:
                searchEditText.setText("");
                break;
        }
    }

    @Override
    public void returnSearchNote(final SearchNoteBean bean) {
        // Stops the refresh or load-more indicator before any branch, so it also ends on empty
        // replies.
        mLRecyclerView.refreshComplete(pageSize);
        // On page 1 an empty reply clears the list, marks notes empty and closes load-more, while
        // an empty later page changes nothing further. Example: topics reply empty first, setting
        // topicEmpty with noteEmpty still false; then notes reply empty and the no-result view is
        // shown here.
        if (bean == null || bean.getList() == null || bean.getList().size() == 0) {
            if (page == 1) {
                noteEmpty = true;
                if (topicEmpty) {
                    noResult.setVisibility(View.VISIBLE);
                }
                noteAdapter.refresh(new ArrayList<SearchNoteBean.ListBean>());
                mLRecyclerView.setNoMore(true, true);
            }
            return;
        }
        noteEmpty = false;
        noResult.setVisibility(View.GONE);
        mLRecyclerView.setVisibility(View.VISIBLE);
        total = bean.getTotal();
        List<SearchNoteBean.ListBean> contentList = bean.getList();
        // Page 1 replaces the list and later pages are appended.
        if (page == 1) {
            noteAdapter.refresh(contentList);
        } else {
            noteAdapter.add(contentList);
        }
        // With pageSize 10, a page of 7 rows ends load-more; exactly 10 leaves it open, and the
        // next request may come back empty.
        mLRecyclerView.setNoMore(contentList.size() < pageSize);


    }

    @Override
    public void returnSearchTopic(SearchTopicBean bean) {
        // Shows the add-topic view in place of the grid. The no-result view shows only if notes
        // already came back empty, mirroring returnSearchNote so the order of the two replies does
        // not matter.
        if (bean == null || bean.getList() == null || bean.getList().size() == 0) {
            noTopicView.setVisibility(View.VISIBLE);
            topicLayout.setVisibility(View.GONE);
            topicEmpty = true;
            if (noteEmpty) {
                noResult.setVisibility(View.VISIBLE);
            }
            return;
        }
        List<SearchTopicBean.ListBean> topics = bean.getList();
        topicEmpty = false;
        noResult.setVisibility(View.GONE);
        noTopicView.setVisibility(View.GONE);
        topicLayout.setVisibility(View.VISIBLE);
        // With six or more topics the sixth entry becomes null, the slot the click handler treats
        // as the "more" entry; the reply's own list is changed in place. Example: with eight
        // topics, index 5 is nulled and indexes 6 and 7 stay.
        if (topics.size() >= 6) {
            topics.set(5, null);

        }
        topicAdapter.refresh(topics);
        // The grid sits inside the header of the wrapping adapter, so the outer adapter is
        // notified as well.
        lRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void returnLikeNote(BaseMsgBean bean) {
        ToastUitl.showShort(bean.getMessage());
        // The row is found by the id and position stored at tap time, not by anything in the
        // reply.
        noteAdapter.clickLike(likedNoteId, clickedPosition);
    }

    @Override
    public void returnCancelLikeNote(BaseMsgBean bean) {
        ToastUitl.showShort(bean.getMessage());
        // Same as returnLikeNote but clears the liked state of the stored row.
        noteAdapter.cancelLike(likedNoteId, clickedPosition);
    }

    @Override
    public void returnSearchNoteFail(String errString) {
        // A failed page is asked again by the next load-more, and the indicator stops.
        if (page > 1) page--;
        // Ends the indicator here, because returnFail below only shows the message.
        mLRecyclerView.refreshComplete(pageSize);
        returnFail(errString);
    }

    @Override
    public void returnFail(String errString) {
        // Shows the error as a toast only; note-load failures pass through returnSearchNoteFail
        // first.
        ToastUitl.showShort(errString);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initComponent so that the destroyed activity receives
        // no more events.
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyDeleteNote(MyDeleteNote noteDelete) {
        if (noteDelete != null) {
            // Only events flagged as deleted change the list; the event's position is used
            // directly as an index.
            if (noteDelete.isDeleted()) {
                // Removes the note at the event's position, notifies the removal, and rebinds the
                // rows after it so that their taps use their new positions.
                noteAdapter.getList().remove(noteDelete.getPosition());
                noteAdapter.notifyItemRemoved(noteDelete.getPosition());
                noteAdapter.notifyItemRangeChanged(noteDelete.getPosition(), noteAdapter.getItemCount() - noteDelete.getPosition());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(Like bus) {
        if (bus != null) {
            int position = bus.position;
            // Positions past the end of the current list are ignored. The event's like flag
            // becomes 1 or 0 and its size becomes the new like count.
            if (noteAdapter.getList().size() > position) {
                SearchNoteBean.ListBean listBean = noteAdapter.getList().get(position);
                listBean.setLiked(bus.islike ? 1 : 0);
                listBean.setLikeCount(bus.getSize());
                noteAdapter.notifyItemChanged(position);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginSuccess(LoginSuccessEvent event) {
        if (event.isLoginSuccess()) {
            // Starts the list's refresh, which runs the listener set in initView and reloads page
            // one of notes and topics for the new login.
            mLRecyclerView.refresh();
        }
    }
}
