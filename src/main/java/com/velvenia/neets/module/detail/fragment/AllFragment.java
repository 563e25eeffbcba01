/*
 * Builds the episode links tab. onCreateView creates a TextRowAdapter, asks SeriesChildPresenter
 * for the episode, and fills the rows with links(...) of the answer. The answer is also stored in
 * series, and a tap passes it to BeforePlayerDialogFragment.play with the tapped link before
 * clicked() informs the listener. Subclasses change only links and clicked, so RecommendFragment
 * reuses the same loading and playing.
 */
package com.velvenia.neets.module.detail.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvenia.neets.R;
import com.velvenia.neets.model.SeriesChildBean;
import com.velvenia.neets.module.detail.NewVideoSeriesSubActivity;
import com.velvenia.neets.module.detail.adapter.TextRowAdapter;
import com.velvenia.neets.module.detail.bean.LinkBean;
import com.velvenia.neets.module.detail.presenter.SeriesChildPresenter;
import com.velvenia.neets.module.detail.widget.BeforePlayerDialogFragment;

import java.util.List;

/** The episode page's "全部" tab: every link of the episode, best first; a tap plays it. */
public class AllFragment extends Fragment {
    private allItemClickListener listener;
    private SeriesChildBean series;

    public interface allItemClickListener {
        void allItemClick();
    }

    public void setAllItemClickListener(allItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        // The host must be a NewVideoSeriesSubActivity, because it supplies the episode id, the
        // subtype and the watch button.
        NewVideoSeriesSubActivity activity = (NewVideoSeriesSubActivity) getActivity();
        TextRowAdapter<LinkBean> adapter = new TextRowAdapter<>((link, title, sub) -> {
            title.setText(link.getLineSite());
            sub.setText(link.getResourceUrl());
        }, (link, position) -> {
            // series is null until the presenter answers, but rows only exist after that answer,
            // so a tap always finds it set.
            BeforePlayerDialogFragment.play(activity, series, link, activity.getSubType(), 0);
            clicked();
        });
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        SeriesChildPresenter.getInstance().getSeries(activity, activity.getVideoSeriesId(), bean -> {
            // Stored before the rows are set, so every row's click sees it.
            series = bean;
            // isWatched true gives state 1, false gives 0.
            activity.setWatchBtnState(bean.isWatched() ? 1 : 0);
            adapter.set(links(bean.getLinks()), false);
        });
        return list;
    }

    /** The links this tab shows. */
    protected List<LinkBean> links(List<LinkBean> all) {
        return all;
    }

    protected void clicked() {
        // The listener must be set before the first tap.
        listener.allItemClick();
    }
}
