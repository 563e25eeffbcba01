/*
 * Shows article categories as swipeable tabs. initComponent reads an optional starting tab from
 * the intent and asks the presenter for categories with the fixed arguments 1 and 30. The
 * presenter answers through returnArticleCategory, which builds one ArticleFragment per category,
 * attaches them to the ViewPager, binds the SlidingTabLayout and then jumps to the starting tab.
 */
package com.velvenia.neets.module.Discovery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.velvenia.neets.R;
import com.velvenia.neets.module.Discovery.adapter.ViewPagerAdapter;
import com.velvenia.neets.module.Discovery.contract.ArticleCategoryContract;
import com.velvenia.neets.module.Discovery.model.ArticleCategoryBean;
import com.velvenia.neets.module.Discovery.model.ArticleCategoryModel;
import com.velvenia.neets.module.Discovery.presenter.ArticleCategoryPresenter;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * des:文章分类
 */
public class ArticleCategoryActivity extends BaseMvpActivity<ArticleCategoryPresenter, ArticleCategoryModel> implements ArticleCategoryContract.View {


    @BindView(R.id.iamge_back)
    ImageView imageBack;
    @BindView(R.id.stl_tabs)
    SlidingTabLayout stlTabs;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * titles and fragments are parallel lists: the entries at the same index describe one
     * category, and both go to the adapter together.
     */
    private List<String> titles = new ArrayList<String>();
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Stays 0 when the intent carries no "position" extra.
     */
    private int startPosition;

    @Override
    protected int getContentView() {
        return R.layout.activity_article_category;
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
        if (getIntent().hasExtra("position")) {
            startPosition = getIntent().getIntExtra("position", 0);
        }

        // startPosition is read before this request because returnArticleCategory uses it once the
        // categories arrive.
        mPresenter.getArticleCategory(1, 30);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void returnFail(String error) {

    }

    @Override
    public void returnArticleCategory(ArticleCategoryBean articleCategoryBean) {

        // A null bean, a null list or an empty list returns early, so the pager never gets an
        // adapter and no tabs appear.
        if (articleCategoryBean == null || articleCategoryBean.getList() == null || articleCategoryBean.getList().size() == 0) {
            return;
        }
        for (ArticleCategoryBean.ListBean category : articleCategoryBean.getList()) {
            titles.add(category.getTitle());
            fragments.add(ArticleFragment.newInstance(category.getId(), category.getTitle()));
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewpager.setAdapter(adapter);
        // A limit equal to the tab count keeps every category page alive once it has been created;
        // with 5 categories, all 5 stay in memory.
        viewpager.setOffscreenPageLimit(titles.size());
        stlTabs.setViewPager(viewpager);
        // This runs after the tabs are bound so the tab strip follows the change; ViewPager clamps
        // an index past the last tab to the last tab.
        viewpager.setCurrentItem(startPosition);

    }


    @OnClick(R.id.iamge_back)
    public void onViewClicked() {
        finish();
    }
}
