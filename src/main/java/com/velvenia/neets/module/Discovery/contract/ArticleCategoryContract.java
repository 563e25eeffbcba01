/*
 * Callback the article-category presenter uses to hand the category list to its view.
 */
package com.velvenia.neets.module.Discovery.contract;

import com.velvenia.neets.module.Discovery.model.ArticleCategoryBean;
import com.velvenia.neets.module.mvp.base.BaseView;

public interface ArticleCategoryContract {
    interface View extends BaseView {
        void returnArticleCategory(ArticleCategoryBean bean);
    }
}
