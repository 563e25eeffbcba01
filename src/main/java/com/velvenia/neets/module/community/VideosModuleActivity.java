/*
 * Shows one module fetched by its id. initView styles the page from the intent extras and builds a
 * RowAdapter whose rows open a video's detail page. initData asks ModulePresenter for the module,
 * and returnModule fills the header title and the rows from that one response. initView must have
 * run before returnModule arrives, since returnModule uses the adapter that initView creates.
 */
package com.velvenia.neets.module.community;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.RowAdapter;
import com.velvenia.neets.model.communitybean.TopicHomeBean;
import com.velvenia.neets.module.community.contract.ModuleContract;
import com.velvenia.neets.module.community.model.TopicHomeModel;
import com.velvenia.neets.module.community.presenter.ModulePresenter;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.StringUtil;

import butterknife.BindView;
import butterknife.OnClick;

/** A module of dramas ("moduleId") on its colour ("bgColor") under its picture ("imageUrl"), as a list. */
public class VideosModuleActivity extends BaseMvpActivity<ModulePresenter, TopicHomeModel> implements ModuleContract.View {
    @BindView(R.id.ll_root)
    View llRoot;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_module)
    ImageView ivModule;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private RowAdapter<TopicHomeBean.VideosBean> adapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_videos_module;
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
        String bgColor = getIntent().getStringExtra("bgColor");
        // bgColor must be a form Color.parseColor accepts, such as "#RRGGBB" or a colour name; a
        // missing or empty extra keeps the layout's own background.
        if (StringUtil.isNotEmpty(bgColor)) {
            llRoot.setBackgroundColor(Color.parseColor(bgColor));
        }
        // If the picture cannot be loaded, the error image R.mipmap.nice is shown in its place.
        Glide.with(this).load(getIntent().getStringExtra("imageUrl")).apply(RequestOptions.errorOf(R.mipmap.nice)).into(ivModule);
        recyclerView.setLayoutManager(layoutManager());
        adapter = new RowAdapter<TopicHomeBean.VideosBean>(this) {
            @Override
            protected void bind(View row, TopicHomeBean.VideosBean item) {
                // The rating gets "分" appended, so a rating of 8.5 shows as "8.5分".
                fill(row, item.getPhoto(), item.getTitle(), item.getRating() + "分");
            }

            @Override
            protected void open(TopicHomeBean.VideosBean item, int position) {
                // The detail page receives this video's id and title.
                IntentJump.goVideoDetailActivity(mContext, item.getId(), item.getTitle());
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Protected so that a subclass can change how the list is arranged, for example as a grid,
     * without touching initView.
     */
    protected RecyclerView.LayoutManager layoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public void initData() {
        // The moduleId extra is passed on as is; the answer comes back through returnModule, or
        // through returnFail if the request fails.
        mPresenter.getModule(getIntent().getStringExtra("moduleId"));
    }

    @Override
    public void returnModule(TopicHomeBean.ModulesBean module) {
        tvTitle.setText(module.getTitle());
        // The title and the videos come from the same ModulesBean, so the header always matches
        // the rows.
        adapter.refresh(module.getVideos());
    }

    @Override
    public void returnFail(String msg) {
        // A failure only shows a toast, and the list keeps the rows it already had.
        showToast(msg);
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
