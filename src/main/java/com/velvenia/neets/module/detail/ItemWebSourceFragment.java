/*
 * Shows a drama's episode list on its detail page and links out to the full episode screen.
 * initView fills the count header and wires each row so a tap plays that episode. It also
 * registers two things with NewVideoDetailActivity: a reload (lazyLoad) and a double-click that
 * scrolls back to the top. lazyLoad asks SourcePresenter for tab index 0. returnSeriesList keeps
 * the first row's episode number, which allSeries later passes on. The host must be a
 * NewVideoDetailActivity for the cast in initView to succeed.
 */
package com.velvenia.neets.module.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.model.SeriesChildBean;
import com.velvenia.neets.module.detail.adapter.TextRowAdapter;
import com.velvenia.neets.module.detail.contract.SourceContract;
import com.velvenia.neets.module.detail.model.SourceModel;
import com.velvenia.neets.module.detail.presenter.SourcePresenter;
import com.velvenia.neets.module.detail.widget.BeforePlayerDialogFragment;
import com.velvenia.neets.module.mvp.base.BaseMvpFragment;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.widget.CustomView.CustomToastView;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * The detail page's episode tab: the latest episodes (tap plays the best link), and "全部剧集",
 * the tabs of 25 (request 20, which reloads this list when an episode changed there).
 */
public class ItemWebSourceFragment extends BaseMvpFragment<SourcePresenter, SourceModel> implements SourceContract.View {
    @BindView(R.id.tv_series_count)
    TextView seriesCount;
    @BindView(R.id.series_list)
    RecyclerView seriesList;
    private TextRowAdapter<SeriesChildBean> adapter;
    /**
     * Episode number of the first row of the last list received, or 0 when that list was empty; it
     * is sent to the full list as recentlyNum.
     */
    private int latestNum;

    /** seriesCount is the number of episodes, subtype the drama's type; photoUrl is not used. */
    public static ItemWebSourceFragment newInstance(String sourceId, String sourceName, String photoUrl, String seriesCount, String subtype) {
        ItemWebSourceFragment fragment = new ItemWebSourceFragment();
        Bundle args = new Bundle();
        args.putString("id", sourceId);
        args.putString("name", sourceName);
        args.putString("total", seriesCount);
        args.putString("subtype", subtype);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_item_web_source;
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
        // The text comes straight from the argument without parsing, so a total of "24" shows as
        // "共24集".
        seriesCount.setText("共" + getArguments().getString("total") + "集");
        adapter = new TextRowAdapter<>((s, title, sub) -> {
            title.setText(s.getTitle());
            // A watched episode with three links reads "3个片源 · 已看"; an unwatched one has no
            // suffix.
            sub.setText(s.getLinks().size() + "个片源" + (s.isWatched() ? " · 已看" : ""));
        }, (s, position) -> BeforePlayerDialogFragment.play(getActivity(), s, s.getLinks().get(0), getArguments().getString("subtype"), 1));
        seriesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        seriesList.setAdapter(adapter);
        NewVideoDetailActivity activity = (NewVideoDetailActivity) getActivity();
        activity.setReferSeriesListener(this::lazyLoad);
        activity.setDoubleClickListener(() -> seriesList.smoothScrollToPosition(0));
    }

    @Override
    protected void lazyLoad() {
        // Index 0 asks for the latest episodes, the same as tab 0 in MoreVideoSeriesFragment.
        mPresenter.getSeriesList(getArguments().getString("id"), 0);
    }

    @Override
    public void returnSeriesList(List<SeriesChildBean> list) {
        // Only the first row's number is kept; for example, a list starting at episode 12 sets
        // latestNum to 12.
        latestNum = list.isEmpty() ? 0 : list.get(0).getNum();
        adapter.set(list, false);
    }

    @Override
    public void returnFail(String msg) {
        CustomToastView.showToast(getActivity(), msg);
    }

    @OnClick(R.id.tv_all_series)
    public void allSeries() {
        // Started from the activity, not from this fragment, so the result arrives in the
        // activity's onActivityResult with request code 20. The total argument must parse as an
        // int here. recentlyNum is sent as a double, so the receiving screen must read it as a
        // double.
        getActivity().startActivityForResult(new Intent(getActivity(), MoreVideoSeriesActivity.class)
                .putExtra("Total", Integer.parseInt(getArguments().getString("total")))
                .putExtra("VideoId", getArguments().getString("id")).putExtra("VideoName", getArguments().getString("name"))
                .putExtra("isAudit", CacheManagerUtil.getinstance().isAudit(getActivity()))
                .putExtra("recentlyNum", (double) latestNum).putExtra("subType", getArguments().getString("subtype")), 20);
    }
}
