/*
 * Callbacks for a note's page: the note itself, the result of liking or unliking it, its replies,
 * and a newly posted reply.
 */
package com.velvenia.neets.module.community.contract;

import com.velvenia.neets.model.BaseMsgBean;
import com.velvenia.neets.model.communitybean.NoteBean;
import com.velvenia.neets.model.communitybean.ReplyBean;
import com.velvenia.neets.module.mvp.base.BaseView;

import java.util.List;

public interface NoteContract {
    interface View extends BaseView {
        void returnNote(NoteBean note);

        /**
         * Both like and cancelLike answer here, so the view must know which of the two it sent.
         */
        void returnLike(BaseMsgBean msg);

        void returnReplies(List<ReplyBean> replies);

        void returnReply(ReplyBean reply);
    }
}
