/*
 * Callback through which the article detail presenter hands the loaded article to its view.
 */
package com.velvenia.neets.module.Discovery.contract;

import com.velvenia.neets.module.Discovery.model.ArticleDetailBean;
import com.velvenia.neets.module.mvp.base.BaseView;

public interface ArticleDetailContract {
    interface View extends BaseView {
        void returnDetail(ArticleDetailBean detail);
    }
}
