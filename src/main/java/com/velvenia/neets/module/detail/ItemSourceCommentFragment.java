/*
 * Lists the first 20 comments of one drama as two-line rows and reports the total comment count to
 * the host activity. initView wires the adapter and registers lazyLoad with
 * NewVideoDetailActivity. Each fetch then replaces the rows and calls the host's itemComment with
 * the total. The host must be a NewVideoDetailActivity that also implements itemCommentResult, or
 * the casts throw ClassCastException.
 */
package com.velvenia.neets.module.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvenia.neets.R;
import com.velvenia.neets.module.detail.adapter.TextRowAdapter;
import com.velvenia.neets.module.detail.bean.CommentBean;
import com.velvenia.neets.module.detail.contract.ItemCommentContract;
import com.velvenia.neets.module.detail.model.ItemCommentModel;
import com.velvenia.neets.module.detail.presenter.ItemCommentPresenter;
import com.velvenia.neets.module.mvp.base.BaseMvpFragment;
import com.velvenia.neets.widget.CustomView.CustomToastView;

/** The detail page's comment tab; the page shows the count on the tab and reloads it after a new topic. */
public class ItemSourceCommentFragment extends BaseMvpFragment<ItemCommentPresenter, ItemCommentModel> implements ItemCommentContract.View {
    private TextRowAdapter<CommentBean.ListBean> adapter;

    /**
     * Host callback that receives the total comment count, which can be larger than the 20 rows
     * shown.
     */
    public interface itemCommentResult {
        void itemComment(int count);
    }

    /** sourceId is the drama's id; sourceName is not used. */
    public static ItemSourceCommentFragment newInstance(String sourceId, String sourceName) {
        ItemSourceCommentFragment fragment = new ItemSourceCommentFragment();
        Bundle args = new Bundle();
        args.putString("id", sourceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_list;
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
        adapter = new TextRowAdapter<>((c, title, sub) -> {
            // The title line joins nickname and time with a middle dot, as in "nick · time".
            title.setText(c.getNickName() + " · " + c.getTime());
            sub.setText(c.getContent());
        }, (c, position) -> {
        });
        RecyclerView list = (RecyclerView) view;
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        ((NewVideoDetailActivity) getActivity()).setAddTopicListener(this::lazyLoad);
    }

    @Override
    protected void lazyLoad() {
        // This always requests page 1 with 20 items, so a reload shows the first page again and
        // never a further page.
        mPresenter.getComments(getArguments().getString("id"), 1, 20);
    }

    @Override
    public void returnComments(CommentBean bean) {
        // The total comes from the same response as the rows, so the count on the tab and the list
        // stay in step.
        adapter.set(bean.getList(), false);
        ((itemCommentResult) getActivity()).itemComment(bean.getTotal());
    }

    @Override
    public void returnFail(String msg) {
        CustomToastView.showToast(getActivity(), msg);
    }
}
