/*
 * Shows a keyword's community results: topics in a two-column grid inside the list header, and
 * notes in the list below. The first results of both arrive through show as JSON. When the end of
 * the list is reached, the next note page is requested from SearchCommunityResultPresenter and
 * comes back to returnSearchNote, where page decides whether the list is replaced or added to.
 * Like taps also go to the presenter, and the replies update the row through likedNoteId and
 * clickedPosition, which are saved at the tap. Liking and writing a note both require a logged-in
 * user.
 */
package com.velvenia.neets.module.search;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.NoteAdapter;
import com.velvenia.neets.adapter.SearchNoteAdapter;
import com.velvenia.neets.adapter.SearchNoteHeadAdapter;
import com.velvenia.neets.model.BaseMsgBean;
import com.velvenia.neets.model.communitybean.SearchNoteBean;
import com.velvenia.neets.model.communitybean.SearchTopicBean;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.module.search.contract.SearchCommunityResultContract;
import com.velvenia.neets.module.search.model.SearchCommunityResultModel;
import com.velvenia.neets.module.search.presenter.SearchCommunityResultPresenter;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.util.GsonUtil;
import com.velvenia.neets.util.ToastUitl;

import java.util.List;

/**
 * The posts tab: the topics (up to five and "more") above the notes found; more notes load as the
 * list ends, and a note can be liked.
 */
public class TopicFragment extends SearchTabFragment<SearchCommunityResultPresenter, SearchCommunityResultModel>
        implements SearchCommunityResultContract.View {
    /**
     * Notes requested per page. A shorter reply means the last page was reached: 7 notes end
     * paging, while exactly 10 allow one more request.
     */
    private static final int PAGE_SIZE = 10;
    private LRecyclerView recyclerView;
    private SearchNoteAdapter noteAdapter;
    private SearchNoteHeadAdapter topicAdapter;
    private View noTopic;
    private View topicLayout;
    /**
     * Page of the next note reply. At 1, returnSearchNote replaces the list; any higher value adds
     * to it. The load-more listener raises it before requesting, and show sets it back to 1.
     */
    private int page = 1;
    /**
     * Note id and row position of the latest like tap. returnLikeNote and returnCancelLikeNote
     * read them to update that row when the reply arrives.
     */
    private String likedNoteId;
    private int clickedPosition;

    /**
     * Registers the tab for both topic and note data, so show receives each of them.
     */
    public static TopicFragment newInstance(String keyWord, String from) {
        return listen(new TopicFragment(), keyWord, SearchResultActivity.TOPIC_DATA, SearchResultActivity.NOTE_DATA);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_search_topic;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void initPresenter() {
        // mPresenter and mModel come from the injection in initInject. setVM hands both to the
        // presenter, which later calls the return methods here.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        noteAdapter = new SearchNoteAdapter(mContext);
        noteAdapter.setOnItemClickListener((note, position) -> NoteAdapter.openNote(mContext, note, position));
        noteAdapter.setClickLikeListener((isLike, item, position) -> {
            // Liking needs a logged-in user. Otherwise the login screen opens and no request is
            // sent.
            if (!CacheManagerUtil.getinstance().isLogin()) {
                IntentJump.goNewLoginActivity(mContext);
                return;
            }
            // Concatenation turns the note's id into the text that the like requests take.
            likedNoteId = "" + ((SearchNoteBean.ListBean) item).getId();
            clickedPosition = position;
            // isLike chooses between liking the note and undoing the like.
            if (isLike) {
                mPresenter.likeNote(likedNoteId);
            } else {
                mPresenter.cancelLikeNote(likedNoteId);
            }
        });
        LRecyclerViewAdapter adapter = new LRecyclerViewAdapter(noteAdapter);
        // The header holds the no-topic view, the topic grid and the new-note button. Inflating
        // against the list with attachToRoot false gives it the list's layout parameters without
        // adding it; addHeaderView adds it.
        View header = getLayoutInflater().inflate(R.layout.layout_search_topic, recyclerView, false);
        noTopic = header.findViewById(R.id.no_topic);
        topicLayout = header.findViewById(R.id.topic_layout);
        header.findViewById(R.id.new_note).setOnClickListener(v -> {
            if (CacheManagerUtil.getinstance().isLogin()) {
                IntentJump.goAddTopicActivity(mContext, keyWord);
            } else {
                IntentJump.goNewLoginActivity(mContext);
            }
        });
        RecyclerView topics = header.findViewById(R.id.recyclerView_topic);
        topics.setLayoutManager(new GridLayoutManager(mContext, 2));
        topicAdapter = new SearchNoteHeadAdapter(mContext);
        topicAdapter.setOnItemClickListener((topic, position) -> {
            // Position 5 is the slot that returnSearchTopic turns into the "more" entry, so it
            // opens the full topic list instead of one topic.
            if (position == 5) {
                IntentJump.goMoreTopicActivity(mContext, keyWord);
            } else {
                IntentJump.goTopicDetailsActivity(mContext, topic.getId());
            }
        });
        topics.setAdapter(topicAdapter);
        adapter.addHeaderView(header);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is off: the first page comes through show, and only the end of the list
        // asks for more.
        recyclerView.setPullRefreshEnabled(false);
        // page is raised before the call, so from page 1 this asks for page 2, and its reply is
        // added to the list.
        recyclerView.setOnLoadMoreListener(() -> mPresenter.searchNote(keyWord, ++page, PAGE_SIZE));
    }

    @Override
    protected void show(String action, String json) {
        // Topic data goes to the grid. Any other action is a fresh first page of notes, so page
        // goes back to 1 before the reply is handled.
        if (SearchResultActivity.TOPIC_DATA.equals(action)) {
            returnSearchTopic(GsonUtil.getInstance().fromJson(json, SearchTopicBean.class));
        } else {
            page = 1;
            returnSearchNote(GsonUtil.getInstance().fromJson(json, SearchNoteBean.class));
        }
    }

    @Override
    public void returnSearchNote(SearchNoteBean bean) {
        // Ends the footer's loading state before the list changes.
        recyclerView.refreshComplete(PAGE_SIZE);
        List<SearchNoteBean.ListBean> notes = bean == null ? null : bean.getList();
        if (page == 1) {
            noteAdapter.refresh(notes);
        } else {
            noteAdapter.add(notes);
        }
        // Fewer than PAGE_SIZE notes, or none at all, ends paging. A full page lets the end of the
        // list ask again.
        recyclerView.setNoMore(notes == null || notes.size() < PAGE_SIZE);
    }

    @Override
    public void returnSearchTopic(SearchTopicBean bean) {
        // A null bean or a null or empty list counts as no topics: the no-topic view shows and the
        // grid hides.
        List<SearchTopicBean.ListBean> topics = bean == null ? null : bean.getList();
        boolean none = topics == null || topics.isEmpty();
        noTopic.setVisibility(none ? View.VISIBLE : View.GONE);
        topicLayout.setVisibility(none ? View.GONE : View.VISIBLE);
        // With six or more topics, the sixth slot becomes null, and the click listener treats
        // position 5 as "more". With 8 topics, for example, positions 0 to 4 stay topics. This
        // changes the bean's own list.
        if (!none && topics.size() >= 6) {
            topics.set(5, null);
        }
        topicAdapter.refresh(topics);
    }

    @Override
    public void returnLikeNote(BaseMsgBean bean) {
        // Shows the server's message, then marks the row saved at tap time as liked.
        ToastUitl.showShort(bean.getMessage());
        noteAdapter.clickLike(likedNoteId, clickedPosition);
    }

    @Override
    public void returnCancelLikeNote(BaseMsgBean bean) {
        ToastUitl.showShort(bean.getMessage());
        noteAdapter.cancelLike(likedNoteId, clickedPosition);
    }

    @Override
    public void returnFail(String msg) {
        ToastUitl.showShort(msg);
    }
}
