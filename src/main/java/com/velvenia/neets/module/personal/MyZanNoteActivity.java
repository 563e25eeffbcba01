package com.velvenia.neets.module.personal;

import android.os.Bundle;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.NoteAdapter;
import com.velvenia.neets.model.communitybean.NoteBean;
import com.velvenia.neets.model.communitybean.PageBean;
import com.velvenia.neets.module.community.Pager;
import com.velvenia.neets.module.community.contract.NoteListContract;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.personal.model.PersonalNoteModel;
import com.velvenia.neets.module.personal.presenter.PersonalNotePresenter;

import butterknife.BindView;
import butterknife.OnClick;

/** The notes a user ("updateUserId") liked, latest like first, paged. */
public class MyZanNoteActivity extends BaseMvpActivity<PersonalNotePresenter, PersonalNoteModel> implements NoteListContract.View {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lrecyclerview)
    LRecyclerView lrecyclerview;
    private Pager<NoteBean> pager;

    @Override
    protected int getContentView() {
        return R.layout.activity_more_topic;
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
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("赞过的笔记");
        String userId = getIntent().getStringExtra("updateUserId");
        pager = new Pager<>(lrecyclerview, new NoteAdapter(this), 10, (page, pageSize) -> mPresenter.getZanNotes(userId, page, pageSize));
        pager.load();
    }

    @Override
    public void returnNotes(PageBean<NoteBean> page) {
        pager.show(page.getList());
    }

    @Override
    public void returnFail(String msg) {
        pager.fail(msg);
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
