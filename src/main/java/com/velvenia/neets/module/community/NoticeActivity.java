/*
 * Shows a paged notice list in an LRecyclerView with its own page counter rather than Pager.
 * Subclasses change only title and load. The refresh and load-more listeners set the page field
 * before calling load, and returnNotices reads that same field to choose between replacing and
 * appending. The empty view shows whenever the adapter holds no rows.
 */
package com.velvenia.neets.module.community;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.NoticeAdapter;
import com.velvenia.neets.module.IM.model.SysConversation;
import com.velvenia.neets.module.community.contract.NoticeContract;
import com.velvenia.neets.module.community.model.NoticeModel;
import com.velvenia.neets.module.community.presenter.NoticePresenter;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * The likes on the user's notes, newest first, a page at a time; a tap opens the note.
 * ReplyNoticeActivity and SubscribesActivity show their notices the same way.
 */
public class NoticeActivity extends BaseMvpActivity<NoticePresenter, NoticeModel> implements NoticeContract.View {
    /**
     * Size of every request, and also the threshold that marks the last page.
     */
    protected static final int PAGE_SIZE = 20;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.mRecyclerView)
    LRecyclerView recyclerView;
    @BindView(R.id.tv_empty)
    View empty;
    private NoticeAdapter adapter;
    /**
     * Shared between the listeners and returnNotices; 1 means the next answer replaces the list.
     */
    private int page = 1;

    @Override
    protected int getContentView() {
        return R.layout.activity_notice;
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
        tvTitle.setText(title());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        adapter = new NoticeAdapter(this);
        // Each notice opens its own target screen.
        adapter.setOnItemClickListener((notice, position) -> notice.open(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new LRecyclerViewAdapter(adapter));
        // Refresh resets the page to 1 before loading; load-more increments first, so pages 2, 3
        // and so on follow.
        recyclerView.setOnRefreshListener(() -> load(page = 1));
        recyclerView.setOnLoadMoreListener(() -> load(++page));
    }

    @Override
    public void initData() {
        load(page);
    }

    protected String title() {
        return getString(R.string.notice_like);
    }

    /**
     * The argument is only passed on; returnNotices uses the page field.
     */
    protected void load(int page) {
        mPresenter.getLikes(page, PAGE_SIZE);
    }

    @Override
    public void returnNotices(List<SysConversation> list) {
        recyclerView.refreshComplete(PAGE_SIZE);
        if (page == 1) {
            adapter.refresh(list);
        } else {
            adapter.add(list);
        }
        // A page shorter than PAGE_SIZE ends load-more; for example, answers of 20, 20 and then 7
        // rows stop after the third page, and a full last page needs one more empty answer.
        recyclerView.setNoMore(list.size() < PAGE_SIZE);
        // Checked after the merge, so an empty later page keeps earlier rows visible.
        empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void returnFail(String msg) {
        recyclerView.refreshComplete(PAGE_SIZE);
        showToast(msg);
    }

    @OnClick(R.id.img_back)
    public void onBack() {
        finish();
    }
}
