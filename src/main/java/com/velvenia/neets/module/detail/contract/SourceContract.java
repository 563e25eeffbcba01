/*
 * A View callback that receives one page of episodes, as SourceModel.getSeriesList returns them.
 */
package com.velvenia.neets.module.detail.contract;

import com.velvenia.neets.model.SeriesChildBean;
import com.velvenia.neets.module.mvp.base.BaseView;

import java.util.List;

public interface SourceContract {
    interface View extends BaseView {
        void returnSeriesList(List<SeriesChildBean> list);
    }
}
