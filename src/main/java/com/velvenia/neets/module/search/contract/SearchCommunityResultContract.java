/*
 * Callbacks that SearchCommunityResultPresenter makes on the result screen: a note page, a topic
 * list, and the server's message after liking a note or undoing a like. Note-page failures have
 * their own callback, so a screen can override it.
 */
package com.velvenia.neets.module.search.contract;

import com.velvenia.neets.model.BaseMsgBean;
import com.velvenia.neets.model.communitybean.SearchNoteBean;
import com.velvenia.neets.model.communitybean.SearchTopicBean;
import com.velvenia.neets.module.mvp.base.BaseView;

public interface SearchCommunityResultContract {
    interface View extends BaseView {
        void returnSearchNote(SearchNoteBean bean);

        /** A note page failed to load; shown as any other failure unless the screen pages its notes. */
        default void returnSearchNoteFail(String msg) {
            returnFail(msg);
        }

        void returnSearchTopic(SearchTopicBean bean);

        void returnLikeNote(BaseMsgBean bean);

        void returnCancelLikeNote(BaseMsgBean bean);
    }
}
