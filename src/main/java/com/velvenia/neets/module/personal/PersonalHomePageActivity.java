/*
 * Shows a user's profile and lets the viewer follow that user. initComponent settles which user it
 * is, and initView draws the header from the intent extras at once and sets up three tab fragments
 * for that user. initData then asks PersonalPresenter for the profile, which arrives in
 * returnPersonal to refresh the header and counters. After a follow, and after every return from a
 * child screen, the profile is fetched again, so the counts and the follow button come from a
 * fresh load.
 */
package com.velvenia.neets.module.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.adapter.RowAdapter;
import com.velvenia.neets.model.communitybean.PersonalBean;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.module.personal.contract.PersonalContract;
import com.velvenia.neets.module.personal.model.PersonalListModel;
import com.velvenia.neets.module.personal.presenter.PersonalPresenter;
import com.velvenia.neets.util.CacheManagerUtil;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * A user's page: who they are, whom they follow, their fans and liked notes, their followed
 * dramas, and tabs of their drama lists, notes and followed topics. Without "updateUserId" it is
 * the logged-in user's own page; on another user's page the user can be followed.
 */
public class PersonalHomePageActivity extends BaseMvpActivity<PersonalPresenter, PersonalListModel> implements PersonalContract.View {
    @BindView(R.id.personal_header)
    View personalHeader;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_zan)
    TextView tvZan;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.tv_tab_list)
    TextView tvTabList;
    @BindView(R.id.tv_tab_note)
    TextView tvTabNote;
    @BindView(R.id.tv_tab_topic)
    TextView tvTabTopic;
    /**
     * The profile owner's id, set once in initComponent and passed to every request, tab and child
     * screen. initView still allows for it being null when there is neither an extra nor a cached
     * user.
     */
    private String userId;
    /**
     * The three tab fragments; index 0, 1 and 2 line up with tvTabList, tvTabNote and tvTabTopic
     * in selectTab and in the click handler.
     */
    private Fragment[] tabs;

    @Override
    protected int getContentView() {
        return R.layout.activity_personal_home;
    }

    @Override
    protected int getFragmentView() {
        return R.id.fl_personal;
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
        // initView and initData read userId, so this has to have run before them.
        userId = getIntent().getStringExtra("updateUserId");
        if (userId == null) {
            userId = CacheManagerUtil.getinstance().getUserId();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The header is filled right away from the extras the caller passed, with an empty sign
        // line, and is filled again with server data in returnPersonal.
        RowAdapter.fill(personalHeader, getIntent().getStringExtra("avter"), getIntent().getStringExtra("updateUserName"), "");
        // The follow button is hidden on one's own page. For example, opening without
        // "updateUserId" makes userId the cached id, so the comparison is true and the button is
        // GONE.
        tvAttention.setVisibility(userId == null || userId.equals(CacheManagerUtil.getinstance().getUserId()) ? View.GONE : View.VISIBLE);
        tabs = new Fragment[]{PersonalListFragment.newInstance(userId), PersonalNoteFragment.newInstance(userId),
                Personal_AttentionTopicFragment.newInstance(userId)};
        // Tab 0, the drama lists, is the one shown first, and selectTab colors its label to match.
        setDefaultFragment(tabs[0]);
        selectTab(0);
    }

    @Override
    public void initData() {
        mPresenter.getPersonal(userId);
    }

    /**
     * index must be 0 to 2. It picks both the fragment and the label that gets the first color;
     * the other two labels get the second color.
     */
    private void selectTab(int index) {
        changeFragment(tabs[index]);
        TextView[] views = {tvTabList, tvTabNote, tvTabTopic};
        for (int i = 0; i < views.length; i++) {
            views[i].setTextColor(i == index ? 0xFFFF5A5F : 0xFF666666);
        }
    }

    @Override
    public void returnPersonal(PersonalBean personal) {
        RowAdapter.fill(personalHeader, personal.getAvatar(), personal.getNickName(), personal.getSign());
        tvFollow.setText("关注 " + personal.getFollowCount());
        tvFans.setText("粉丝 " + personal.getFansCount());
        tvZan.setText("赞过 " + personal.getZanCount());
        tvAttention.setText(personal.isFollowed() ? "已关注" : "+ 关注");
        tvAttention.setSelected(personal.isFollowed());
    }

    @Override
    public void returnFollow(Boolean followed) {
        showToast(followed ? "关注成功" : "已取消关注");
        // The profile is fetched again after either outcome, so the button text, its selected
        // state and the fan count follow the server.
        mPresenter.getPersonal(userId);
    }

    @Override
    public void returnFail(String msg) {
        showToast(msg);
    }

    /** Back from follows, fans or liked notes, where follows and likes may have changed. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes on any return, whatever the request or result code.
        mPresenter.getPersonal(userId);
    }

    @OnClick({R.id.img_back, R.id.tv_follow, R.id.tv_fans, R.id.tv_zan, R.id.tv_attention, R.id.tv_subscribe,
            R.id.tv_tab_list, R.id.tv_tab_note, R.id.tv_tab_topic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_follow:
                // The counter labels double as links to the follow, fan and liked-note lists for
                // the same userId.
                IntentJump.goFollowActivity(this, userId);
                break;
            case R.id.tv_fans:
                IntentJump.goFansActivity(this, userId);
                break;
            case R.id.tv_zan:
                IntentJump.goZanNoteActivity(this, userId);
                break;
            case R.id.tv_attention:
                // Following needs a login; a guest is sent to the login screen instead and nothing
                // is requested.
                if (CacheManagerUtil.getinstance().isLogin()) {
                    mPresenter.follow(userId);
                } else {
                    IntentJump.goNewLoginActivity(this);
                }
                break;
            case R.id.tv_subscribe:
                startActivity(new Intent(this, AllOthersSubscribeActivity.class).putExtra("updateUserId", userId));
                break;
            case R.id.tv_tab_list:
                selectTab(0);
                break;
            case R.id.tv_tab_note:
                selectTab(1);
                break;
            case R.id.tv_tab_topic:
                selectTab(2);
                break;
        }
    }
}
