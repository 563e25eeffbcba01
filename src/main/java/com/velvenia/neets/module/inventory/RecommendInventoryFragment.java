/*
 * Lists recommended lists through the MVP base: the presenter fetches once in lazyLoad, and
 * returnInventory hands the page to an AllDramaSheetAdapter created with "1". Unlike my lists, it
 * checks no login and does not reload on resume.
 */
package com.velvenia.neets.module.inventory;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvenia.neets.R;
import com.velvenia.neets.adapter.AllDramaSheetAdapter;
import com.velvenia.neets.module.detail.bean.InventoryListBean;
import com.velvenia.neets.module.inventory.contract.InventoryTabContract;
import com.velvenia.neets.module.inventory.model.RecommendInventoryModel;
import com.velvenia.neets.module.inventory.presenter.RecommendInventoryPresenter;
import com.velvenia.neets.module.mvp.base.BaseMvpFragment;
import com.velvenia.neets.widget.CustomView.CustomToastView;

/**
 * Other users' lists, the most collected first; a row opens the list's page.
 */
public class RecommendInventoryFragment extends BaseMvpFragment<RecommendInventoryPresenter, RecommendInventoryModel> implements InventoryTabContract.View {
    private AllDramaSheetAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.fragment_recommend_inventory;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView(View view) {
        // The root of fragment_recommend_inventory must be the RecyclerView itself, or this cast
        // fails.
        RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new AllDramaSheetAdapter(mContext, "1");
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void lazyLoad() {
        // Requests page 1 with 20 items; no later page is asked for here.
        mPresenter.getRecommendInventory(1, 20);
    }

    @Override
    public void returnInventory(InventoryListBean bean) {
        adapter.refresh(bean.getList());
    }

    @Override
    public void returnFail(String msg) {
        CustomToastView.showToast(mContext, msg);
    }
}
