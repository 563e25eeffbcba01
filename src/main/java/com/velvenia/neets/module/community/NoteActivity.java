/*
 * Loads a note and its replies by id, shows them, and lets a signed-in user like, unlike or reply.
 * The presenter answers through the return methods. A like or unlike is followed by a reload of
 * the note, and that reload posts the Like event, with likeChanged linking the two steps. Replies
 * are reloaded after each sent reply, and until the note has arrived only the back button acts.
 */
package com.velvenia.neets.module.community;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.velvenia.neets.R;
import com.velvenia.neets.adapter.RowAdapter;
import com.velvenia.neets.model.BaseMsgBean;
import com.velvenia.neets.model.communitybean.Like;
import com.velvenia.neets.model.communitybean.NoteBean;
import com.velvenia.neets.model.communitybean.ReplyBean;
import com.velvenia.neets.model.communitybean.TopicHomeBean;
import com.velvenia.neets.module.community.contract.NoteContract;
import com.velvenia.neets.module.community.model.TopicHomeModel;
import com.velvenia.neets.module.community.presenter.NotePresenter;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.CacheManagerUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * A note ("noteId", or a topic home entry as "customBean"): its text or video, liking it, who
 * liked it, and its replies. A like is told to the list it was opened from ("position").
 */
public class NoteActivity extends BaseMvpActivity<NotePresenter, TopicHomeModel> implements NoteContract.View {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tv_topic)
    TextView tvTopic;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.tv_liked_users)
    TextView tvLikedUsers;
    @BindView(R.id.rv_reply)
    RecyclerView rvReply;
    @BindView(R.id.et_reply)
    EditText etReply;
    /**
     * Set in initComponent and used by every request, so all later loads use the same id.
     */
    private String noteId;
    /**
     * Null until the first returnNote; the click handler relies on that to ignore early taps.
     */
    private NoteBean note;
    /**
     * True only between a like or unlike answer and the reload that follows it.
     */
    private boolean likeChanged;
    private RowAdapter<ReplyBean> replyAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_note;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initComponent() {
        noteId = getIntent().getStringExtra("noteId");
        if (noteId == null) {
            // Without a "noteId" extra, the id comes from the custom entry's resourceId, turned
            // into a string by concatenation.
            noteId = "" + ((TopicHomeBean.CustomsBean) getIntent().getSerializableExtra("customBean")).resourceId;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        rvReply.setLayoutManager(new LinearLayoutManager(this));
        // Each reply row shows avatar, nickname and text, and a tap opens that user's profile.
        replyAdapter = new RowAdapter<ReplyBean>(this) {
            @Override
            protected void bind(View row, ReplyBean item) {
                fill(row, item.getAvatar(), item.getNickName(), item.getContent());
            }

            @Override
            protected void open(ReplyBean item, int position) {
                IntentJump.goOthersInfoActivity(mContext, item.getUserId(), item.getAvatar(), item.getNickName());
            }
        };
        rvReply.setAdapter(replyAdapter);
    }

    @Override
    public void initData() {
        // The note and the replies are requested together, so their answers may arrive in either
        // order.
        mPresenter.getNote(noteId);
        mPresenter.getReplies(noteId);
    }

    @Override
    public void returnNote(NoteBean note) {
        this.note = note;
        tvTitle.setText(note.getTitle());
        tvUser.setText(note.getNickName());
        tvTopic.setText("#" + note.getTopicName());
        tvContent.setText(note.getContent());
        // A liked value of 1 means liked and any other value means not liked; for example, liked 1
        // with 12 likes shows the liked label with 12 and selects the button.
        tvLike.setText((note.getLiked() == 1 ? "已赞 " : "赞 ") + note.getLikeCount());
        tvLike.setSelected(note.getLiked() == 1);
        tvLikedUsers.setText(note.getLikeCount() + "人赞过 >");
        // The visibility check starts the video only on the first load, so the reload after a like
        // does not restart playback.
        if (note.getNoteVideo() != null && videoView.getVisibility() != View.VISIBLE) {
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(note.getNoteVideo().getVideoUrl());
            videoView.start();
        }
        // Posts once per like change: the flag is cleared first, and the event carries the list
        // position (0 when absent) and the new liked state and count, so the list can update that
        // row.
        if (likeChanged) {
            likeChanged = false;
            EventBus.getDefault().post(new Like(getIntent().getIntExtra("position", 0), note.getLiked() == 1, note.getLikeCount()));
        }
    }

    @Override
    public void returnLike(BaseMsgBean msg) {
        showToast(msg.getMessage());
        likeChanged = true;
        // The note is fetched again rather than changed locally, so the count and state shown come
        // from the server.
        mPresenter.getNote(noteId);
    }

    @Override
    public void returnReplies(List<ReplyBean> replies) {
        replyAdapter.refresh(replies);
    }

    @Override
    public void returnReply(ReplyBean reply) {
        // The input is cleared only after the reply succeeds, so a failed send keeps the text.
        etReply.setText("");
        mPresenter.getReplies(noteId);
    }

    @Override
    public void returnFail(String msg) {
        showToast(msg);
    }

    @OnClick({R.id.img_back, R.id.tv_user, R.id.tv_topic, R.id.tv_like, R.id.tv_liked_users, R.id.tv_send})
    public void onViewClicked(View view) {
        // The order matters. Back always works and every other tap waits for the note. Profile,
        // topic and liked users open without login, while sending and liking need login and open
        // the login screen otherwise.
        if (view.getId() == R.id.img_back) {
            finish();
        } else if (note == null) {
            return;
        } else if (view.getId() == R.id.tv_user) {
            IntentJump.goOthersInfoActivity(this, note.getUserId(), note.getAvatar(), note.getNickName());
        } else if (view.getId() == R.id.tv_topic) {
            IntentJump.goTopicDetailsActivity(this, note.getTopicId());
        } else if (view.getId() == R.id.tv_liked_users) {
            IntentJump.goLikedUsersActivity(this, noteId);
        } else if (!CacheManagerUtil.getinstance().isLogin()) {
            IntentJump.goNewLoginActivity(this);
        } else if (view.getId() == R.id.tv_send) {
            mPresenter.reply(noteId, etReply.getText().toString().trim());
        } else if (note.getLiked() == 1) {
            mPresenter.cancelLike(noteId);
        } else {
            mPresenter.like(noteId);
        }
    }
}
