/*
 * Drives a note's page: loading the note, liking or unliking it, listing its replies and posting a
 * reply. Each is a single request whose result goes to the matching NoteContract callback.
 */
package com.velvenia.neets.module.community.presenter;

import com.velvenia.neets.module.community.contract.NoteContract;
import com.velvenia.neets.module.community.model.TopicHomeModel;
import com.velvenia.neets.module.mvp.base.BasePresenter;

public class NotePresenter extends BasePresenter<NoteContract.View, TopicHomeModel> {
    public void getNote(String noteId) {
        request(mModel.getNoteDetail(noteId), mView::returnNote);
    }

    public void like(String noteId) {
        request(mModel.likeNote(noteId), mView::returnLike);
    }

    /**
     * Unliking also answers through returnLike, with the same BaseMsgBean type that liking uses.
     */
    public void cancelLike(String noteId) {
        request(mModel.cancelLikeNote(noteId), mView::returnLike);
    }

    public void getReplies(String noteId) {
        request(mModel.getReplies(noteId), mView::returnReplies);
    }

    public void reply(String noteId, String content) {
        request(mModel.reply(noteId, content), mView::returnReply);
    }
}
