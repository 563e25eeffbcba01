/*
 * Callbacks for a topic page: its detail and the follow result, plus returnNotes inherited from
 * NoteListContract for the topic's notes.
 */
package com.velvenia.neets.module.community.contract;

import com.velvenia.neets.model.communitybean.TopicDetailBean;

public interface TopicDetailsContract {
    interface View extends NoteListContract.View {
        void returnTopic(TopicDetailBean topic);

        void returnFollow(Boolean followed);
    }
}
