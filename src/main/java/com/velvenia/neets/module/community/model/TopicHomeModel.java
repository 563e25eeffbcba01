/*
 * Backs the community screens that show topics, notes or modules. Each method forwards its
 * arguments to one API call on the injected RetrofitHelper and returns the observable for a
 * presenter to pass to request. The topic home, topic details, note list, note, module and
 * add-topic presenters all share this one class. Topic ids are ints while note and module ids are
 * Strings, so callers must keep the two kinds apart.
 */
package com.velvenia.neets.module.community.model;

import com.velvenia.neets.model.BaseMsgBean;
import com.velvenia.neets.model.communitybean.NoteBean;
import com.velvenia.neets.model.communitybean.PageBean;
import com.velvenia.neets.model.communitybean.ReplyBean;
import com.velvenia.neets.model.communitybean.TopicDetailBean;
import com.velvenia.neets.model.communitybean.TopicHomeBean;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/** The community's topics, notes and modules. */
public class TopicHomeModel {
    private final RetrofitHelper helper;

    @Inject
    public TopicHomeModel(RetrofitHelper helper) {
        this.helper = helper;
    }

    public Observable<TopicHomeBean> getTopicHome() {
        return helper.data(helper.api.getTopicHome());
    }

    public Observable<PageBean<NoteBean>> getRecommendNotes(int page, int pageSize) {
        return helper.data(helper.api.getRecommendNotes(page, pageSize));
    }

    public Observable<TopicDetailBean> getTopicDetail(int topicId) {
        return helper.data(helper.api.getTopicDetail(topicId));
    }

    public Observable<PageBean<NoteBean>> getTopicNotes(int topicId, int page, int pageSize) {
        return helper.data(helper.api.getTopicNotes(topicId, page, pageSize));
    }

    /**
     * Yields a Boolean that TopicDetailsPresenter passes straight to returnFollow.
     */
    public Observable<Boolean> followTopic(int topicId) {
        return helper.data(helper.api.followTopic(topicId));
    }

    public Observable<TopicDetailBean> addTopic(String topicName, String description) {
        return helper.data(helper.api.addTopic(topicName, description));
    }

    public Observable<TopicHomeBean.ModulesBean> getModule(String moduleId) {
        return helper.data(helper.api.getModule(moduleId));
    }

    public Observable<NoteBean> getNoteDetail(String noteId) {
        return helper.data(helper.api.getNoteDetail(noteId));
    }

    /**
     * The two like calls go through helper.call rather than helper.data, so their result is the
     * BaseMsgBean that NotePresenter hands to returnLike.
     */
    public Observable<BaseMsgBean> likeNote(String noteId) {
        return helper.call(helper.api.likeNote(noteId));
    }

    public Observable<BaseMsgBean> cancelLikeNote(String noteId) {
        return helper.call(helper.api.cancelLikeNote(noteId));
    }

    /**
     * Replies come back as one whole list, with no page or size arguments.
     */
    public Observable<List<ReplyBean>> getReplies(String noteId) {
        return helper.data(helper.api.getReplies(noteId));
    }

    /**
     * Yields the newly created ReplyBean, which NotePresenter passes to returnReply.
     */
    public Observable<ReplyBean> reply(String noteId, String content) {
        return helper.data(helper.api.reply(noteId, content));
    }
}
