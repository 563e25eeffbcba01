/*
 * Base for list screens that share the activity_more_topic layout and a Pager. Subclasses must
 * create pager in initView, because initData calls pager.load and would throw without it; failures
 * passed to returnFail go to the pager.
 */
package com.velvenia.neets.module.community;

import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.velvenia.neets.R;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;

import butterknife.BindView;
import butterknife.OnClick;

/** A titled list screen (activity_more_topic) of rows T that a Pager loads; the subclass sets the title and the pager in initView. */
public abstract class PagedListActivity<P, M, T> extends BaseMvpActivity<P, M> {
    @BindView(R.id.tv_title)
    protected TextView tvTitle;
    @BindView(R.id.lrecyclerview)
    protected LRecyclerView lrecyclerview;
    protected Pager<T> pager;

    @Override
    protected int getContentView() {
        return R.layout.activity_more_topic;
    }

    @Override
    protected void initComponent() {
    }

    @Override
    public void initData() {
        pager.load();
    }

    /**
     * Public so subclasses can use it as their contract's failure callback.
     */
    public void returnFail(String msg) {
        pager.fail(msg);
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
