/*
 * Callbacks for the play page. returnLinkList, returnPlusScore, returnFeedback and
 * returnReduceScore match VideoPlayModel's getLinkList, plusScore, playFeedback and reduceScore;
 * each callback gets the result of one response.
 */
package com.velvenia.neets.module.detail.contract;

import com.velvenia.neets.module.detail.bean.LinkBean;
import com.velvenia.neets.module.detail.bean.TotalBean;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.base.BaseView;

import java.util.List;

public interface VideoPlayContract {
    interface View extends BaseView {
        void returnGetTotal(TotalBean bean);

        void returnPlusScore(Result result);

        void returnUnLike(Result result);

        void returnReduceScore(Result result);

        void returnFootUrlReduce(Result result);

        void returnLinkList(List<LinkBean> list);

        void returnFeedback(Result result);

        void returnWatched(Result result);
    }
}
