/*
 * Serves the player screen with link lists, score changes and play feedback. Each is one model
 * call whose answer goes to a VideoPlayContract.View callback through the inherited request
 * helper.
 */
package com.velvenia.neets.module.detail.presenter;

import com.velvenia.neets.module.detail.contract.VideoPlayContract;
import com.velvenia.neets.module.detail.model.VideoPlayModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class VideoPlayPresenter extends BasePresenter<VideoPlayContract.View, VideoPlayModel> {
    public void getLinkList(String seriesId, String type) {
        request(mModel.getLinkList(seriesId, type), mView::returnLinkList);
    }

    public void plusScore(String json) {
        request(mModel.plusScore(json), mView::returnPlusScore);
    }

    /** The rating also marks the episode watched on the server. */
    public void playFeedback(String json) {
        // One answer feeds two callbacks, the feedback first and the watched state second, so the
        // view needs no separate watched request.
        request(mModel.playFeedback(json), result -> {
            mView.returnFeedback(result);
            mView.returnWatched(result);
        });
    }

    public void reduceScore(String json) {
        request(mModel.reduceScore(json), mView::returnReduceScore);
    }
}
