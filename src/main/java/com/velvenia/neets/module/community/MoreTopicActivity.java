/*
 * Searches topics by the "key" intent extra and shows the results ten per page, with
 * pull-to-refresh and load-more. Each request goes from a listener through loadTopics to the
 * presenter, which answers with returnSearchTopic or returnFail. Those callbacks share the page
 * field with the listeners to choose between replacing and appending. Each received topic gets a
 * random index into imageResIds, and the row binder shows that image when the topic's image URL
 * fails to load. Tapping a row opens the topic detail screen for that topic's id.
 */
package com.velvenia.neets.module.community;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.velvenia.neets.R;
import com.velvenia.neets.model.communitybean.SearchTopicBean;
import com.velvenia.neets.module.community.contract.MoreTopicContract;
import com.velvenia.neets.module.community.model.MoreTopicModel;
import com.velvenia.neets.module.community.presenter.MoreTopicPresenter;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.mvp.base.BaseRvAdapter;
import com.velvenia.neets.module.mvp.base.BaseRvHolder;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.StatusBarUtil2;
import com.velvenia.neets.util.ToastUitl;

import java.util.List;
import java.util.Random;

/**
 * 更多话题界面
 */
public class MoreTopicActivity extends BaseMvpActivity<MoreTopicPresenter, MoreTopicModel> implements MoreTopicContract.View {

    private int page = 1;
    private int pageSize = 10;
    /**
     * Eight fallback drawables; returnSearchTopic draws indexes with nextInt(8), which gives 0 to
     * 7, so every stored index falls inside this array.
     */
    private int[] imageResIds = {R.mipmap.one, R.mipmap.two, R.mipmap.three, R.mipmap.four, R.mipmap.five, R.mipmap.six, R.mipmap.seven
            , R.mipmap.nice};

    @BindView(R.id.lrecyclerview)
    LRecyclerView lrecyclerview;
    private BaseRvAdapter<BaseRvHolder, SearchTopicBean.ListBean> topicAdapter;
    private LRecyclerViewAdapter wrapperAdapter;
    private String searchKey;


    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_more_topic;
    }

    @Override
    protected void initComponent() {
        StatusBarUtil2.myStatusBar(this);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        lrecyclerview.setLayoutManager(layoutManager);
        lrecyclerview.setFooterViewColor(R.color.userinfo_edit_tip_normal, R.color.userinfo_edit_tip_normal, android.R.color.white);
        lrecyclerview.setFooterViewHint("拼命加载中", "到底了,没有更多数据了", "网络不给力啊，点击再试一次吧");
        // Rows inflate search_item and bind from mList, the adapter's own list, which refresh and
        // add in returnSearchTopic fill.
        topicAdapter = new BaseRvAdapter<BaseRvHolder, SearchTopicBean.ListBean>(MoreTopicActivity.this) {
            @NonNull
            @Override
            public BaseRvHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new BaseRvHolder(mInflater.inflate(R.layout.search_item, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull BaseRvHolder holder, int position) {
                final SearchTopicBean.ListBean item = mList.get(position);
                ImageView imageView = holder.getImageViewById(R.id.rd_img);
                String url = item.getImageUrl();
                // Glide loads the remote image and shows imageResIds[imageRes] only on error.
                // Because the index is stored on the bean, a topic keeps the same fallback across
                // rebinds.
                Glide.with(mContext).load(url).apply(RequestOptions.errorOf(imageResIds[item.getImageRes()])).into(imageView);

                TextView tvNum = holder.getTextViewById(R.id.tv_content);
                // Three labels: a non-null join count is shown with the participation suffix. A
                // null count shows zero participants when the id is non-zero, and shows the
                // create-new-topic text when the id is 0.
                String joinCount = item.getJoinCount();
                if (joinCount != null) {
                    tvNum.setText(joinCount + "人参与");
                } else {
                    if (item.getId() != 0) {
                        tvNum.setText("0人参与");
                    } else {
                        tvNum.setText("创建新话题");
                    }
                }
                holder.setText(R.id.tv_title, item.getTopicName());
                holder.getViewById(R.id.rl_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click opens the detail screen with item.getId(), the same id that
                        // picks the label above.
                        IntentJump.goTopicDetailsActivity(MoreTopicActivity.this, item.getId());
                    }
                });
            }
        };
        wrapperAdapter = new LRecyclerViewAdapter(topicAdapter);
        lrecyclerview.setAdapter(wrapperAdapter);

        //设置下拉刷新监听
        lrecyclerview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadTopics();
            }
        });

        //设置上拉加载更多监听
        lrecyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                loadTopics();
            }
        });

        searchKey = getIntent().getStringExtra("key");
        loadTopics();
    }

    private void loadTopics() {
        mPresenter.searchTopic(searchKey, page, pageSize);
    }


    @Override
    public void returnSearchTopic(SearchTopicBean searchTopicBean) {
        // The indicator is stopped first, so it also stops when the response is null or empty and
        // the method returns early.
        lrecyclerview.refreshComplete(pageSize);
        if (searchTopicBean == null || searchTopicBean.getList() == null || searchTopicBean.getList().size() == 0) {
            lrecyclerview.setNoMore(true);
            return;
        }
        List<SearchTopicBean.ListBean> list = searchTopicBean.getList();

        for (SearchTopicBean.ListBean bean : list) {
            // Indexes are assigned before the list reaches the adapter, so each bean has its index
            // before it can be bound.
            bean.setImageRes(new Random().nextInt(8));
        }

        if (page == 1) {
            topicAdapter.refresh(list);
        } else {
            topicAdapter.add(list);
        }
        // No-more follows the running total. With a total of 23 and pageSize 10, pages 1 and 2
        // hold 20 items and keep loading. Page 3 brings the count to 23, which is at least 23, so
        // the footer stops.
        lrecyclerview.setNoMore(topicAdapter.getList().size() >= searchTopicBean.getTotal());
    }

    @Override
    public void returnFail(String error) {
        // A failed page is asked again by the next load-more, and the indicator stops.
        if (page > 1) page--;
        lrecyclerview.refreshComplete(pageSize);
        ToastUitl.showShort(error);
    }


    @OnClick(R.id.img_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

}
