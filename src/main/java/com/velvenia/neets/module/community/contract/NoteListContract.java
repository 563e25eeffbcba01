/*
 * Callback for one page of notes wrapped in a PageBean; TopicDetailsContract.View inherits it to
 * show a topic's notes.
 */
package com.velvenia.neets.module.community.contract;

import com.velvenia.neets.model.communitybean.NoteBean;
import com.velvenia.neets.model.communitybean.PageBean;
import com.velvenia.neets.module.mvp.base.BaseView;

public interface NoteListContract {
    interface View extends BaseView {
        void returnNotes(PageBean<NoteBean> page);
    }
}
