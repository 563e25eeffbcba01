/*
 * Shows a topic header and a Pager of its notes, 10 per page. initData requests the header and the
 * first page together. Follow taps go through the presenter, and each follow answer reloads the
 * header so the button matches the server. All failures pass through the pager.
 */
package com.velvenia.neets.module.community;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.NoteAdapter;
import com.velvenia.neets.adapter.RowAdapter;
import com.velvenia.neets.model.communitybean.NoteBean;
import com.velvenia.neets.model.communitybean.PageBean;
import com.velvenia.neets.model.communitybean.TopicDetailBean;
import com.velvenia.neets.module.community.contract.TopicDetailsContract;
import com.velvenia.neets.module.community.model.TopicHomeModel;
import com.velvenia.neets.module.community.presenter.TopicDetailsPresenter;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.CacheManagerUtil;

import butterknife.BindView;
import butterknife.OnClick;

/** A topic ("TopicId"): its header, following it, and its notes, newest first, paged. */
public class TopicDetailsActivity extends BaseMvpActivity<TopicDetailsPresenter, TopicHomeModel> implements TopicDetailsContract.View {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.topic_header)
    View topicHeader;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.lrecyclerview)
    LRecyclerView lrecyclerview;
    private Pager<NoteBean> pager;
    /**
     * Taken from the "TopicId" extra, or 0 when absent; used by the header, notes and follow
     * requests.
     */
    private int topicId;

    @Override
    protected int getContentView() {
        return R.layout.activity_topic_details;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initComponent() {
        topicId = getIntent().getIntExtra("TopicId", 0);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The loader captures the topic id for every page it asks for.
        pager = new Pager<>(lrecyclerview, new NoteAdapter(this), 10, (page, pageSize) -> mPresenter.getNotes(topicId, page, pageSize));
    }

    @Override
    public void initData() {
        mPresenter.getTopic(topicId);
        pager.load();
    }

    @Override
    public void returnTopic(TopicDetailBean topic) {
        tvTitle.setText(topic.getTopicName());
        // The second line holds the join count and its label, two spaces, then the description.
        RowAdapter.fill(topicHeader, topic.getImageUrl(), topic.getTopicName(), topic.getJoinCount() + "人参与  " + topic.getDescription());
        // The button text and its selected state both follow isFollowed.
        tvFollow.setText(topic.isFollowed() ? "已关注" : "+ 关注");
        tvFollow.setSelected(topic.isFollowed());
    }

    @Override
    public void returnFollow(Boolean followed) {
        showToast(followed ? "关注成功" : "已取消关注");
        mPresenter.getTopic(topicId);
    }

    @Override
    public void returnNotes(PageBean<NoteBean> page) {
        pager.show(page.getList());
    }

    @Override
    public void returnFail(String msg) {
        // Header and follow failures also reach pager.fail, which steps the page back when past
        // page 1 as well as showing the message.
        pager.fail(msg);
    }

    @OnClick({R.id.img_back, R.id.tv_follow})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        } else if (CacheManagerUtil.getinstance().isLogin()) {
            mPresenter.follow(topicId);
        } else {
            IntentJump.goNewLoginActivity(this);
        }
    }
}
