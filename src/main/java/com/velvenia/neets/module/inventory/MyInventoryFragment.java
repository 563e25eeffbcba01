/*
 * Shows the signed-in user's own lists in an AllDramaSheetAdapter through the MVP base. The
 * injected presenter gets this view and the model, onResume asks for the first page, and
 * returnInventory fills the adapter and shows or hides the hint. A signed-out user sees a hint and
 * nothing else, and every button sends them to login first.
 */
package com.velvenia.neets.module.inventory;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvenia.neets.R;
import com.velvenia.neets.adapter.AllDramaSheetAdapter;
import com.velvenia.neets.module.detail.bean.InventoryListBean;
import com.velvenia.neets.module.inventory.contract.InventoryTabContract;
import com.velvenia.neets.module.inventory.model.MyInventoryModel;
import com.velvenia.neets.module.inventory.presenter.MyInventoryPresenter;
import com.velvenia.neets.module.mvp.base.BaseMvpFragment;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.widget.CustomView.CustomToastView;

/**
 * My lists in the lists tab, with the ways to create one, see them all, and see the collected
 * ones. Loaded each time the screen comes back, as lists are changed on other screens.
 */
public class MyInventoryFragment extends BaseMvpFragment<MyInventoryPresenter, MyInventoryModel> implements InventoryTabContract.View {
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private AllDramaSheetAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.fragment_my_inventory;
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
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // This passes "0", where the recommended tab passes "1"; that is the only difference in
        // how the two tabs build their adapter.
        adapter = new AllDramaSheetAdapter(mContext, "0");
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login is checked on every resume, so signing in or out on another screen takes effect
        // when the user comes back.
        if (CacheManagerUtil.getinstance().isLogin()) {
            // The hint text is set here, but whether it shows is left to returnInventory, which
            // decides by the item count.
            tvHint.setText("还没有清单，去新建一个吧");
            // Only page 1 with 20 lists is requested, and no later page is asked for.
            mPresenter.getCreateInventory(1, 20);
        } else {
            tvHint.setText("登录后查看你的清单");
            tvHint.setVisibility(View.VISIBLE);
            adapter.refresh(null);
        }
    }

    @OnClick({R.id.tv_create, R.id.tv_all, R.id.tv_collect, R.id.tv_hint})
    public void onViewClicked(View view) {
        // While signed out, every button, the hint included, leads to login.
        if (!CacheManagerUtil.getinstance().isLogin()) {
            IntentJump.goLoginActivity(mContext);
            return;
        }
        switch (view.getId()) {
            case R.id.tv_all:
                IntentJump.goAllInventory(mContext, "Create");
                break;
            case R.id.tv_collect:
                IntentJump.goAllInventory(mContext, "Collect");
                break;
            // tv_create and tv_hint both end up here, so tapping the empty-list hint opens the
            // create screen.
            default:
                IntentJump.goCreateInventory(mContext);
                break;
        }
    }

    @Override
    public void returnInventory(InventoryListBean bean) {
        adapter.refresh(bean.getList());
        // This is checked after refresh, so the hint shows exactly when the adapter ends up with
        // no rows.
        tvHint.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void returnFail(String msg) {
        CustomToastView.showToast(mContext, msg);
    }
}
