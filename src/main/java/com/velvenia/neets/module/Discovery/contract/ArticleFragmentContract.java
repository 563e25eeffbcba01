/*
 * Callback through which one page of a category's articles reaches ArticleFragment.
 */
package com.velvenia.neets.module.Discovery.contract;

import com.velvenia.neets.module.Discovery.model.ArticleBean;
import com.velvenia.neets.module.mvp.base.BaseView;

public interface ArticleFragmentContract {
    interface View extends BaseView {
        void returnArticleList(ArticleBean bean);
    }
}
