/*
 * A View callback that receives one page of comments, the result of ItemCommentModel.getComments.
 */
package com.velvenia.neets.module.detail.contract;

import com.velvenia.neets.module.detail.bean.CommentBean;
import com.velvenia.neets.module.mvp.base.BaseView;

public interface ItemCommentContract {
    interface View extends BaseView {
        void returnComments(CommentBean bean);
    }
}
