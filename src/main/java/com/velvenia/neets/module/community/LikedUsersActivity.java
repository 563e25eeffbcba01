/*
 * Shows a paged list of users who liked one note, whose id comes from the "noteId" intent extra.
 * initView sets up the list and sends the first request. Pull-to-refresh resets page to 1,
 * load-more increments it, and both go through loadLikedUsers to the presenter. The presenter
 * answers through returnLikedUsrs or returnFail. Both read the shared page field to choose between
 * replacing and appending, and both end the refresh indicator.
 */
package com.velvenia.neets.module.community;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.LikedUsersAdapter;
import com.velvenia.neets.model.LikedUsersBean;
import com.velvenia.neets.module.community.contract.LikedUsersContract;
import com.velvenia.neets.module.community.model.LikedUsersModel;
import com.velvenia.neets.module.community.presenter.LikedUsersPresenter;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.util.ToastUitl;

import java.util.List;

/**
 * 点赞的用户界面
 */
public class LikedUsersActivity extends BaseMvpActivity<LikedUsersPresenter, LikedUsersModel> implements LikedUsersContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;

    /**
     * One-based page number shared by the listeners and the result callbacks; on page 1 the
     * adapter's contents are replaced rather than extended.
     */
    private int page = 1;
    private int pageSize = 20;
    private LikedUsersAdapter adapter;
    private LRecyclerViewAdapter recyclerAdapter;
    private String noteId;

    @Override
    protected int getContentView() {
        return R.layout.activity_liked_users;
    }

    @Override
    protected void initComponent() {
        // Gives the presenter this view and the model, so its answers come back through
        // returnLikedUsrs and returnFail.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("点赞的用户");
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFooterViewColor(R.color.userinfo_edit_tip_normal, R.color.userinfo_edit_tip_normal, android.R.color.white);
        recyclerView.setFooterViewHint("拼命加载中", "到底了,没有更多数据了", "网络不给力啊，点击再试一次吧");
        adapter = new LikedUsersAdapter(this);
        // The list adapter is wrapped so LRecyclerView can add its refresh header and load-more
        // footer; change notifications go to the wrapper, as in returnLikedUsrs.
        recyclerAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(recyclerAdapter);

        //设置下拉刷新监听
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadLikedUsers();
            }
        });

        //设置上拉加载更多监听
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                loadLikedUsers();
            }
        });

        // Read before the first load so the request carries the note id; refresh and load-more
        // reuse the same field.
        noteId = getIntent().getStringExtra("noteId");
        loadLikedUsers();
    }


    private void loadLikedUsers() {
        mPresenter.getLikedUsrs(noteId, page, pageSize);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @OnClick({R.id.img_back, R.id.tv_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void returnLikedUsrs(LikedUsersBean likedUsersBean) {
        List<LikedUsersBean.ListBean> list = likedUsersBean.getList();
        // A null or empty page counts as the end of the data and puts the footer into its no-more
        // state; the page counter is left as it was.
        if (list != null && list.size() != 0) {
            if (page == 1) {
                adapter.refresh(list);
            } else {
                adapter.add(list);
            }
            recyclerAdapter.notifyDataSetChanged();
        } else {
            recyclerView.setNoMore(true);
        }
        // Called on both branches, so the spinner or footer stops whichever way the page turned
        // out.
        recyclerView.refreshComplete(pageSize);
    }

    @Override
    public void returnFail(String error) {
        // A failed page is asked again by the next load-more, and the indicator stops.
        if (page > 1) page--;
        recyclerView.refreshComplete(pageSize);
        ToastUitl.showShort(error);
    }
}
