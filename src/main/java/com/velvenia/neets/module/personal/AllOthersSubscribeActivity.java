/*
 * Shows, page by page, the subscriptions of the user whose id arrives in the intent extra
 * "updateUserId". initComponent reads that id, initView builds the list with its pull-to-refresh
 * and load-more listeners, and initData asks the presenter for page 1. The presenter answers
 * through returnSubscribeList or returnFail. The page field is shared by the listeners and the
 * callbacks: refresh resets it to 1, load-more raises it before the request, and a failure lowers
 * it again, so the callbacks can read it to choose between replacing and appending.
 */
package com.velvenia.neets.module.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.OthersAllSubscribeAdapter;
import com.velvenia.neets.module.inventory.model.SubscribeItemBean;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.personal.contract.OtherSubscribeContract;
import com.velvenia.neets.module.personal.model.OtherSubscribeModel;
import com.velvenia.neets.module.personal.presenter.OtherSubscribePresenter;

/**
 * 别人的订阅列表
 */
public class AllOthersSubscribeActivity extends BaseMvpActivity<OtherSubscribePresenter, OtherSubscribeModel> implements OtherSubscribeContract.View {


    @BindView(R.id.img_back)
    RelativeLayout imgBack;
    @BindView(R.id.mRecyclerView)
    LRecyclerView mRecyclerView;


    private OthersAllSubscribeAdapter subscribeAdapter;
    private LRecyclerViewAdapter wrapperAdapter;

    /**
     * Read once in initComponent and passed as it stands to each request; it is null when the
     * extra is absent.
     */
    private String updateUserId;
    /**
     * 1-based number of the latest requested page; returnSubscribeList replaces the list when it
     * is 1 and appends otherwise.
     */
    private int page = 1;
    /**
     * Rows asked for per page, also handed to refreshComplete when the refresh or load-more
     * indicator is stopped.
     */
    private int pageSize = 10;

    @Override
    protected int getContentView() {
        return R.layout.activity_all_subscribe_others;
    }

    @Override
    protected void initComponent() {
        updateUserId = getIntent().getStringExtra("updateUserId");
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initData() {
        mPresenter.getOtherSubscribe(updateUserId,page,pageSize);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRecyclerView = (LRecyclerView) findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        subscribeAdapter = new OthersAllSubscribeAdapter(this);
        // LRecyclerView takes a wrapper around the item adapter; the wrapper supplies the footer
        // that the hints below are shown in.
        wrapperAdapter = new LRecyclerViewAdapter(subscribeAdapter);
        mRecyclerView.setAdapter(wrapperAdapter);
        mRecyclerView.setFooterViewHint("正在为您加载中...","到底了,没有更多数据了","对不起，网络不给力...");
        mRecyclerView.setLoadingMoreProgressStyle(23);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                page = 1;
                mPresenter.getOtherSubscribe(updateUserId,page,pageSize);
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the call so the answer arrives with page > 1 and is appended;
                // after pages 1 and 2 are shown, the next load-more asks for page 3.
                page++;
                mPresenter.getOtherSubscribe(updateUserId,page,pageSize);
            }
        });
    }
    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
    @Override
    public void returnFail(String msg) {
        // A failed page is asked again by the next load-more, and the indicator stops.
        if (page > 1) page--;
        mRecyclerView.refreshComplete(pageSize);
        showToast(msg);
    }

    @Override
    public void returnSubscribeList(SubscribeItemBean subscribeItemBean) {
        // The indicator is stopped whatever the answer holds. A null result, a null list or an
        // empty list is taken as the end: nothing is added and the footer switches to its no-more
        // state, so with 10 per page a third page of 0 rows stops loading after 20 rows.
        mRecyclerView.refreshComplete(pageSize);
        if(subscribeItemBean!=null&&subscribeItemBean.getList()!=null&&subscribeItemBean.getList().size()!=0){
            if(page==1){
                subscribeAdapter.refresh(subscribeItemBean.getList());
            }else{
                subscribeAdapter.add(subscribeItemBean.getList());
            }
        }else{
            mRecyclerView.setNoMore(true);
        }
    }
}
