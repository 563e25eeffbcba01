/*
 * Loads one tab's episodes by index through its own SourceModel and shows each episode with its
 * watched state. A tap opens that episode's page for a result. When the page returns result code
 * 2, the tab reloads and tells the host activity the tapped row and its new watched state. clicked
 * carries the row position from the tap until the result arrives.
 */
package com.velvenia.neets.module.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvenia.neets.R;
import com.velvenia.neets.model.SeriesChildBean;
import com.velvenia.neets.module.detail.adapter.TextRowAdapter;
import com.velvenia.neets.module.detail.contract.SourceContract;
import com.velvenia.neets.module.detail.model.SourceModel;
import com.velvenia.neets.module.detail.presenter.SourcePresenter;
import com.velvenia.neets.module.mvp.base.BaseApplication;
import com.velvenia.neets.module.mvp.base.BaseMvpFragment;
import com.velvenia.neets.widget.CustomView.CustomToastView;

import java.util.List;

/**
 * One tab of MoreVideoSeriesActivity: index 0 the latest episodes, index i episodes 25(i-1)+1 to
 * 25i. A tap opens the episode's page (not in review mode); what changed there goes to the listener.
 */
public class MoreVideoSeriesFragment extends BaseMvpFragment<SourcePresenter, SourceModel> implements SourceContract.View {
    private TextRowAdapter<SeriesChildBean> adapter;
    /**
     * Position of the last tapped row within this tab, not an episode number; onActivityResult
     * reports it to the host.
     */
    private int clicked;

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(int position, boolean watched);
    }

    public static MoreVideoSeriesFragment newInstance(int index, String videoId, boolean isAudit, String subType) {
        MoreVideoSeriesFragment fragment = new MoreVideoSeriesFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("videoId", videoId);
        args.putBoolean("isAudit", isAudit);
        args.putString("subType", subType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initInject() {
        // Builds the model by hand from the application's RetrofitHelper; only the model is set
        // here, and mPresenter must already exist when initPresenter calls setVM.
        mModel = new SourceModel(BaseApplication.getInstance().getAppComponent().getRetrofitHelper());
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView(View view) {
        adapter = new TextRowAdapter<>((s, title, sub) -> {
            title.setText(s.getTitle());
            sub.setText(s.isWatched() ? "已看" : "未看");
        }, (s, position) -> {
            // When isAudit is true, taps do nothing and clicked keeps its earlier value.
            if (!getArguments().getBoolean("isAudit")) {
                clicked = position;
                // Started from the fragment itself, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(new Intent(getActivity(), NewVideoSeriesSubActivity.class).putExtra("videoId", s.getVideoId())
                        .putExtra("videoSeriesId", s.getId()).putExtra("subType", getArguments().getString("subType")), 1);
            }
        });
        RecyclerView list = (RecyclerView) view;
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
    }

    @Override
    protected void lazyLoad() {
        // The index selects the tab's range; for example, index 2 covers episodes 26 to 50.
        mPresenter.getSeriesList(getArguments().getString("videoId"), getArguments().getInt("index"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 counts, and requestCode is not checked; any other result leaves the
        // list as it is.
        if (resultCode == 2) {
            lazyLoad();
            ((OnListFragmentInteractionListener) getActivity()).onListFragmentInteraction(clicked, data.getBooleanExtra("WatchState", false));
        }
    }

    @Override
    public void returnSeriesList(List<SeriesChildBean> list) {
        adapter.set(list, false);
    }

    @Override
    public void returnFail(String msg) {
        CustomToastView.showToast(getActivity(), msg);
    }
}
