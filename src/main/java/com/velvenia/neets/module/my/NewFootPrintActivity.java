/*
 * Lists footprint entries page by page through FootPrintPresenter. Every fetch goes through load,
 * which records the requested page before asking. returnFootPrint uses that recorded page to
 * choose between replacing and appending. Pull-to-refresh and a finished delete restart at page 1,
 * and scrolling to the end asks for the next page. A delete goes through a confirm dialog, and
 * only its yes button reaches the presenter.
 */
package com.velvenia.neets.module.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.velvenia.neets.R;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.my.adapter.FootPrintAdapter;
import com.velvenia.neets.module.my.contract.FootPrintContract;
import com.velvenia.neets.module.my.model.FootPrintBean;
import com.velvenia.neets.module.my.model.FootPrintModel;
import com.velvenia.neets.module.my.presenter.FootPrintPresenter;
import com.velvenia.neets.widget.CustomView.CustomToastView;
import com.velvenia.neets.widget.dialog.DeleteFootPrintDialog;

/**
 * 观看足迹: the dramas watched, newest first, paged; an entry can be deleted.
 */
public class NewFootPrintActivity extends BaseMvpActivity<FootPrintPresenter, FootPrintModel> implements FootPrintContract.View {
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.footprint_recycler)
    LRecyclerView footprintRecycler;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private FootPrintAdapter adapter;
    /**
     * Holds the page last requested, not the last received; returnFootPrint reads it to tell a
     * first page from a later one.
     */
    private int page = 1;
    /**
     * Also passed to refreshComplete as the size of each loaded batch.
     */
    private int pageSize = 10;

    @Override
    protected int getContentView() {
        return R.layout.activity_new_foot_print;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initComponent() {
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        publicHeaderTitle.setText("观看足迹");
        footprintRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FootPrintAdapter(this);
        adapter.setDeleteListener(item -> {
            DeleteFootPrintDialog dialog = new DeleteFootPrintDialog(this, "删除这条观看记录？", "删除", "取消");
            dialog.setNoOnclickListener(dialog::dismiss);
            dialog.setYesOnclickListener(() -> {
                dialog.dismiss();
                // The dialog is dismissed before the call, so it is gone whatever the answer; the
                // outcome arrives in returnDelete.
                mPresenter.deleteFootPrint(item.getId());
            });
            dialog.show();
        });
        footprintRecycler.setAdapter(new LRecyclerViewAdapter(adapter));
        footprintRecycler.setOnRefreshListener(() -> load(1));
        // With page 2 shown, load more asks for page 3 and sets page to 3 at once.
        footprintRecycler.setOnLoadMoreListener(() -> load(page + 1));
    }

    @Override
    public void initData() {
        load(1);
    }

    private void load(int page) {
        // Setting the field before the request is what lets returnFootPrint tell a refresh from an
        // append.
        this.page = page;
        mPresenter.getFootPrint(page, pageSize);
    }

    @OnClick(R.id.public_heder_left)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void returnFootPrint(FootPrintBean bean) {
        footprintRecycler.refreshComplete(pageSize);
        if (page == 1) {
            adapter.refresh(bean.getList());
        } else {
            adapter.add(bean.getList());
        }
        // Load more stops once the adapter holds at least total items: with total 23, pages 1 and
        // 2 give 20 items and page 3 brings 23, which stops it.
        footprintRecycler.setNoMore(adapter.getItemCount() >= bean.getTotal());
        // The empty text shows only when the list holds nothing after the update, including a
        // refresh that returned no entries.
        tvEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void returnDelete(Result result) {
        CustomToastView.showToast(mContext, result.getMessage());
        // Reloading from page 1 replaces the whole list, so the deleted entry disappears and later
        // pages are dropped until scrolled to again.
        load(1);
    }

    @Override
    public void returnFail(String msg) {
        // Ends the refresh or load-more spinner even though the request failed.
        footprintRecycler.refreshComplete(pageSize);
        CustomToastView.showToast(mContext, msg);
    }
}
