/*
 * Shows the series of one theme as a paged list. initView reads the search key and theme id from
 * the launching intent and asks searchUtil for page 1. Later pages are requested when the list
 * scrolls to its end. Results come back through an RxSubscriber: page 1 replaces the list and
 * fills the header texts, and later pages are appended. The fields page and canLoadMore are shared
 * by the load-more listener, loadThemes and showThemes, and rxManager ties the requests to this
 * screen's lifetime.
 */
package com.velvenia.neets.module.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.SearchThemeAdapter;
import com.velvenia.neets.module.detail.bean.WebSourceBean;
import com.velvenia.neets.module.mvp.base.BaseApplication;
import com.velvenia.neets.module.mvp.base.BaseRvAdapter;
import com.velvenia.neets.module.mvp.component.DaggerActivityComponent;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.module.mvp.module.ActivityModule;
import com.velvenia.neets.module.mvp.rx.RxManager;
import com.velvenia.neets.module.mvp.rx.RxSubscriber;
import com.velvenia.neets.module.search.presenter.JddSearchUtil;
import com.velvenia.neets.util.SpannedUtil;
import com.velvenia.neets.util.StatusBarUtil2;
import com.velvenia.neets.util.ToastUitl;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.List;

import javax.inject.Inject;

public class SearchThemeActivity extends AppCompatActivity {


    @BindView(R.id.line)
    TextView mLine;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.recyclerView)
    LRecyclerView mRecyclerView;
    @BindView(R.id.rightBtn)
    TextView mRightBtn;
    private String key;

    private SearchThemeAdapter themeAdapter;
    /**
     * 1-based index of the page last asked for; load-more raises it before the request and a
     * failed request lowers it again.
     */
    private int page = 1;
    /**
     * Items asked per request; a reply with fewer items than this is taken as the last page.
     */
    private int pageSize = 30;
    private String itemId;
    private String itemName;

    @Inject
    JddSearchUtil searchUtil;
    private RxManager rxManager;
    private String themeId;
    /**
     * Cleared once a short or null page arrives; after that, load-more only shows the no-more
     * footer and sends no request.
     */
    private boolean canLoadMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_theme);
        StatusBarUtil2.myStatusBar(this);
        ButterKnife.bind(this);
        rxManager = new RxManager();
        // Must run before initView, because initView ends by calling loadThemes, which uses the
        // injected searchUtil.
        injectDependencies();
        initView();
    }

    private void injectDependencies() {
        DaggerActivityComponent.builder().appComponent(BaseApplication.getInstance().getAppComponent()).activityModule(new ActivityModule(this)).build().inject(this);
    }

    public void initView() {
        Intent intent = getIntent();
        key = intent.getStringExtra("key");
        itemId = intent.getStringExtra("itemId");
        itemName = intent.getStringExtra("itemName");
        themeId = intent.getStringExtra("themeId");
        mLine.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = mTitle.getLayoutParams();
        // Caps the title at half the screen width, e.g. a 1080 px wide screen gives a 540 px
        // title.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(this)*.5);
        mTitle.setLayoutParams(layoutParams);
        mRecyclerView.setFooterViewColor(R.color.recycleview_footer_textcolor, R.color.recycleview_footer_textcolor, R.color.white);
        mRecyclerView.setFooterViewHint(getResources().getString(R.string.adapter_loading), getResources().getString(R.string.adapter_loading_done), getResources().getString(R.string.adapter_loading_fail));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        themeAdapter = new SearchThemeAdapter(this);
        // The list is given themeAdapter wrapped in an LRecyclerViewAdapter, which lets
        // LRecyclerView add its loading footer around the items.
        mRecyclerView.setAdapter(new LRecyclerViewAdapter(themeAdapter));
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.divider_1dp)
                .setPadding(R.dimen.dp_20)
                .setColorResource(R.color.line_color)
                .build();
        mRecyclerView.addItemDecoration(divider);
        // Paging here is load-more only; the list offers no pull-to-refresh.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (canLoadMore) {
                    // The counter moves before the request so loadThemes asks for the next page,
                    // e.g. from page 1 to page 2 on the first scroll to the end.
                    page++;
                    loadThemes();
                }else{
                    mRecyclerView.setNoMore(true);
                }
            }
        });
        themeAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<WebSourceBean.ListBean.ThemesBean.SeriesBean>() {
            @Override
            public void onItemClick(WebSourceBean.ListBean.ThemesBean.SeriesBean item, int position) {
                playSeries(item,position);
            }

            public void playSeries(WebSourceBean.ListBean.ThemesBean.SeriesBean seriesBean,int position){
                IntentJump.goVideoPlay(SearchThemeActivity.this,seriesBean.getVideoUrl(),seriesBean.getId(),seriesBean.getSeriesNum()+"",seriesBean.getSeriesName());
            }
        });
        // First request, for page 1, which also fills the name and title header.
        loadThemes();

    }

    private void loadThemes() {
        // The subscriber casts each emitted object to ThemesBean; a null result skips showThemes.
        searchUtil.searchThemes(rxManager, themeId, page, pageSize, 0, new RxSubscriber(this) {
            @Override
            protected void _onNext(Object o) {
                onThemeLoaded((WebSourceBean.ListBean.ThemesBean) o);
            }



            protected void onThemeLoaded(WebSourceBean.ListBean.ThemesBean themesBean) {
                if (themesBean != null) showThemes(themesBean);
            }

            @Override
            protected void _onError(String message) {
                ToastUitl.showShort(message);
                // Completes the footer on failure so it leaves the loading state; the failed page
                // is asked again by the next load-more.
                if (page > 1) page--;
                mRecyclerView.refreshComplete(pageSize);
            }
        });
    }


    /**
     * Page 1 replaces the adapter's items and sets the header, and any later page is appended.
     * Both cases complete the footer and then check whether this was the last page.
     */
    private void showThemes(WebSourceBean.ListBean.ThemesBean themesBean) {
        List<WebSourceBean.ListBean.ThemesBean.SeriesBean> series = themesBean.getSeries();
        if (page == 1) {
            // Passes the theme name, the search key and a color string to SpannedUtil.getTitle to
            // build the name text.
            mName.setText(SpannedUtil.getTitle(themesBean.getThemeName(), key, "#D91515"));
            mTitle.setText(themesBean.getVideoUrl());
            themeAdapter.refresh(series);

        } else {
            themeAdapter.add(series);
        }
        mRecyclerView.refreshComplete(pageSize);
        // With pageSize 30, a reply of 12 items ends paging. A full reply of 30 keeps it open, so
        // the next request may come back empty and end it then.
        if (series == null || series.size()<pageSize) {
            canLoadMore = false;
            mRecyclerView.setNoMore(true,true);
        }

    }


    @Override
    protected void onDestroy() {
        // Drops the pending theme requests so that their answers no longer reach this screen.
        rxManager.clear();
        super.onDestroy();
    }

    @OnClick({R.id.img_back, R.id.rightBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // The back image closes the screen; the right button has no action in this switch.
                finish();
                break;
            case R.id.rightBtn:
                break;
        }
    }


}
