/*
 * Shows one list that mixes the latest system notices (likes, replies, subscriptions) with chats
 * from the Tencent IM SDK. On create, the presenter fetches the user's id and signature, the
 * activity logs into the IM SDK with them, and the login success callback asks the presenter for
 * the chat list, which arrives in initView. System notices are fetched separately, at create, on
 * every resume and on every MsgTypeNum event, and arrive in returnLastSysMsg. Incoming messages
 * reach updateMessage, which re-adds the affected chat at the end of the adapter list. A progress
 * dialog stays up until the chat list loads or a step of the login chain fails.
 */
package com.velvenia.neets.module.IM.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvenia.neets.R;
import com.velvenia.neets.model.communitybean.LikesBean;
import com.velvenia.neets.model.communitybean.MsgTypeNum;
import com.velvenia.neets.model.communitybean.RepliesBean;
import com.velvenia.neets.model.communitybean.SubscribesBean;
import com.velvenia.neets.model.event.BadgeEvent;
import com.velvenia.neets.module.IM.adapter.ConversationAdapter;
import com.velvenia.neets.module.IM.event.FriendshipEvent;
import com.velvenia.neets.module.IM.event.GroupEvent;
import com.velvenia.neets.module.IM.event.MessageEvent;
import com.velvenia.neets.module.IM.event.RefreshEvent;
import com.velvenia.neets.module.IM.interfaces.ConversationView;
import com.velvenia.neets.module.IM.model.Conversation;
import com.velvenia.neets.module.IM.model.CustomMessage;
import com.velvenia.neets.module.IM.model.MessageFactory;
import com.velvenia.neets.module.IM.model.NeetsConversation;
import com.velvenia.neets.module.IM.model.NomalConversation;
import com.velvenia.neets.module.IM.model.SysConversation;
import com.velvenia.neets.module.IM.model.bean.SysMsgBean;
import com.velvenia.neets.module.IM.model.bean.UserBean;
import com.velvenia.neets.module.IM.model.bean.UserInfo;
import com.velvenia.neets.module.IM.presenter.ConversationPresenter;
import com.velvenia.neets.module.IM.util.PushUtil;
import com.velvenia.neets.module.mvp.base.BaseApplication;
import com.velvenia.neets.module.mvp.base.BaseRvAdapter;
import com.velvenia.neets.module.mvp.component.DaggerActivityComponent;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.module.mvp.module.ActivityModule;
import com.velvenia.neets.util.DisplayUtils;
import com.velvenia.neets.util.GsonUtil;
import com.velvenia.neets.util.Logger;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.ToastUitl;
import com.velvenia.neets.widget.CustomView.CustomProgressDialog;
import com.velvenia.neets.widget.MyDividerItemDecoration;
import com.velvenia.neets.widget.dialog.DeleteFootPrintDialog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息通知界面
 */
public class ConversationActivity extends AppCompatActivity implements ConversationView, TIMCallBack {


    public static final String TAG = "ConversationActivity";

    private ConversationAdapter adapter;
    /**
     * Peer of each C2C or group chat from the latest initView call, in list order; replaced as a
     * whole on each call.
     */
    private List<String> peerIds;
    /**
     * Filled by Dagger in injectDependencies, so it is null until that call in onCreate.
     */
    @Inject
    public ConversationPresenter presenter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private CustomProgressDialog progressDialog;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        // Views must be bound before initViews touches them, and injection must happen before
        // loadData uses the presenter.
        ButterKnife.bind(this);
        injectDependencies();
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initViews();
        loadData();


        //置空新消息标记
        SPUtils.put(this,"msgTypeMsg",0);
        SPUtils.put(this,"isHasNewMsg",false);
        // Tells BadgeEvent subscribers there is no new message, matching the two flags just
        // cleared.
        EventBus.getDefault().post(new BadgeEvent(false));

        // Dismissed by initView, OnGetUserInfoFail, onError or onFail; each of them checks
        // isFinishing before dismissing.
        progressDialog = CustomProgressDialog.show(this, "", true, null);
        }

    private void injectDependencies() {
        DaggerActivityComponent.builder()
                .appComponent(BaseApplication.getInstance().getAppComponent())
                .activityModule(new ActivityModule(this)).build().inject(this);
    }

    private void initViews() {
        tvTitle.setText("消息通知");
        tvTitle.getPaint().setFakeBoldText(true);
        tvMore.setText("设置");
        tvMore.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, OrientationHelper.VERTICAL,  DisplayUtils.dp2px(this,12.0F),true,false));

        adapter = new ConversationAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemLongClickListener(new ConversationAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                showDeleteDialog(position);
            }
        });

        adapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                // Clicks for positions past the end of the current list are ignored.
                if(position < adapter.getList().size()){
                        Conversation conversation = adapter.getList().get(position);
                        // System rows are NeetsConversation objects wrapping a SysConversation
                        // bean. The bean's class picks the target screen, and anything that is
                        // neither a like nor a reply opens the subscription screen.
                        if(conversation instanceof NeetsConversation){
                            SysConversation sysConversation = ((NeetsConversation) conversation).getSysConversation();
                             //系统消息
                            if(sysConversation instanceof LikesBean.ListBean)//点赞
                                IntentJump.goNoticeActivity(ConversationActivity.this);
                            else if(sysConversation instanceof RepliesBean.ListBean )//回复
                                IntentJump.goReplyNoticeActivity(ConversationActivity.this);
                            else //追番
                                IntentJump.goSubscribesActivity(ConversationActivity.this);
                        }else {
                        // Chat rows open their own detail screen.
                        conversation.navToDetail(ConversationActivity.this);
                    }
                }
            }

        });
    }

    private void loadData() {
        // The view is attached first because both requests report back through it. getUserInfo
        // starts the login chain, while getLastSysMsg runs on its own.
        presenter.init(ConversationActivity.this);
        //1.先获取用户信息----》userSig
        presenter.getUserInfo();
        presenter.getLastSysMsg();
    }
    //////////////////////////////////////////MVP登录部分///////////////////////////////////////////////
    @Override
    public void OnGetUserInfo(UserBean data) {
        // Passes this activity as the TIMCallBack, so onError and onSuccess below handle the login
        // result.
        UserInfo.getInstance().setId(data.getUserId());
        UserInfo.getInstance().setUserSig(data.getUrlSig());
        //2.登录腾讯IM 其中 OnSuccess中获取会话列表
        TIMManager.getInstance().login(UserInfo.getInstance().getId(), UserInfo.getInstance().getUserSig(), this );
    }

    @Override
    public void OnGetUserInfoFail(String msg) {
        ToastUitl.showShort(msg);
        // The isFinishing check keeps the dialog from being dismissed on an activity that is
        // closing.
        if (!isFinishing()&&progressDialog.isShowing()){
        progressDialog.dismiss();}
    }

    @Override
    public void onError(int code, String desc) {
        // Login failure: the chat list is never requested, so only system notices appear.
        Logger.format(TAG, "login error : code " + code + " " + desc);
        if (!isFinishing()&&progressDialog.isShowing()){
        progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess() {
        //初始化register
        PushUtil.getInstance();
        //推送设置
        if (Build.MANUFACTURER.equals("Xiaomi") && isMainProcess()) {
            MiPushClient.registerPush(getApplicationContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
        Logger.format(TAG, "登陆成功");
        // The chat list is requested only after login succeeds, and its result comes back in
        // initView.
        presenter.getConversation();
    }

    @Override
    public void returnLastSysMsg(SysMsgBean sysMsgBean) {
        // Builds up to three rows in the fixed order like, reply, subscription, skipping each one
        // that is null. With only a reply and a subscription present, two rows are passed to
        // addSys.
        ArrayList<Conversation> conversations = new ArrayList<>();
        LikesBean.ListBean latestLikeMsg = sysMsgBean.getLatestLikeMsg();
        if(latestLikeMsg != null){
            conversations.add(new NeetsConversation(this,latestLikeMsg));
            Logger.format("returnLastSysMsg",GsonUtil.getInstance().toJson(latestLikeMsg));
        }
        RepliesBean.ListBean latestRepliesMsg = sysMsgBean.getLatestRepliesMsg();
        if(latestRepliesMsg !=null){
            conversations.add(new NeetsConversation(this,latestRepliesMsg));
            Logger.format("returnLastSysMsg",GsonUtil.getInstance().toJson(latestRepliesMsg));
        }
        SubscribesBean.ListBean latestSubscribeMsg = sysMsgBean.getLatestSubscribeMsg();
        if(latestSubscribeMsg!=null){
            conversations.add(new NeetsConversation(this,latestSubscribeMsg));
            Logger.format("returnLastSysMsg",GsonUtil.getInstance().toJson(latestSubscribeMsg));
        }
        adapter.addSys(conversations);
    }

    ///////////////////////////////////////IM部分//////////////////////////////////////////////////
    @Override
    public void initView(List<TIMConversation> data) {
        Logger.format("conversationList", GsonUtil.getInstance().toJson(data));
        if (!isFinishing()&&progressDialog.isShowing()){
        progressDialog.dismiss();
        }
        // The whole IM list is rebuilt from the SDK's list on each call, then redrawn. The peer ids
        // are rebuilt alongside it.
        adapter.clearList();
        peerIds = new ArrayList<>();
        // Only C2C and group chats become rows, and each one is wrapped in NomalConversation.
        // Conversations of any other type are skipped.
        for (TIMConversation item : data) {
            switch (item.getType()) {
                case C2C:
                case Group:
                    adapter.getList().add(new NomalConversation(item));
                    peerIds.add(item.getPeer());
                default:
                    break;
            }
        }
        // One redraw after the whole list is rebuilt, not one per row.
        adapter.refresh();
    }

    @Override
    public void updateMessage(TIMMessage data) {
        // A null message only redraws the list and changes no row.
        if (data == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        Logger.format("message", GsonUtil.getInstance().toJson(data));
        //自定义消息不显示在会话列表
        if (MessageFactory.getMessage(data) instanceof CustomMessage){
            return;
        }
        //如果会话已存在，移除后重新加入
        NomalConversation conversation = new NomalConversation(data.getConversation());
        for (Iterator<Conversation> it = adapter.getList().iterator(); it.hasNext();) {
            Conversation listed = it.next();
            if(conversation.equals(listed)) {
                conversation = (NomalConversation) listed;
                it.remove();
                // Stops at the first match, so at most one row is removed and the iterator is not
                // used after the removal.
                break;
            }
        }
        // The last message is set on whichever instance is kept, then that chat is appended at the
        // end before the adapter redraws.
        conversation.setLastMessage(MessageFactory.getMessage(data));
        adapter.getList().add(conversation);

        refresh();
    }


    @Override
    public void refresh() {
        adapter.refresh();
    }

    @Override
    public void onFail(String msg) {
        ToastUitl.showShort(msg);
        if (!isFinishing()&&progressDialog.isShowing()){
            progressDialog.dismiss();}
    }
    private void showDeleteDialog(final int position) {
        // The chat is taken at the long press (only chats can be long-pressed), so rows that move
        // or change before the user confirms do not change which chat is deleted.
        final NomalConversation conversation = (NomalConversation)adapter.getList().get(position);
        final DeleteFootPrintDialog dialog = new DeleteFootPrintDialog(this,"删除该聊天","确认","取消");
        dialog.setYesOnclickListener(new DeleteFootPrintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                if (conversation != null){
                    Logger.format("长按会话:",conversation.getName());
                    // The row is removed from the adapter only when delConversation returns true;
                    // otherwise the list stays as it was.
                    if(presenter.delConversation(conversation.getType(), conversation.getIdentify())){
                        adapter.getList().remove(conversation);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        dialog.setNoOnclickListener(new DeleteFootPrintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() { dialog.dismiss(); } }); dialog.show();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen resets PushUtil and fetches the system notices again, so those
        // rows reflect changes made in the notice screens.
        PushUtil.getInstance().reset();
        presenter.getLastSysMsg();
    }

    @Override
    protected void onDestroy() {
        // The IM session lasts only as long as this activity, and the logout result is only
        // logged.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.d(TAG, "logout failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess() {
                Logger.format("ConversationActivity","登出成功");
            }
        });
        // The presenter is destroyed and the IM event observers are cleared without waiting for
        // logout, which may fail or never call back.
        presenter.destroy();
        RefreshEvent.getInstance().deleteObservers();
        FriendshipEvent.getInstance().deleteObservers();
        GroupEvent.getInstance().deleteObservers();
        MessageEvent.getInstance().deleteObservers();
        super.onDestroy();
        // Matches the guarded registration in onCreate, so this activity gets no MsgTypeNum events
        // after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
/////////////////////////////////////////事件绑定///////////////////////////////////////////////////
    @OnClick({R.id.img_back, R.id.tv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // Finishing leads to onDestroy, which logs out of IM.
                finish();
                break;
            case R.id.tv_more:
                IntentJump.goNoticeCenterSettingActivity(this);
                break;
        }
    }

    //////////////////////////////////////推送小米推送部分/////////////////////////////////////////////////////////////
    private boolean isMainProcess() {
        // Returns true only if the running process with this pid is named exactly as the package.
        // A process with a suffixed name such as package:push returns false, and so does a pid
        // that is not found.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMsgTypeNum(MsgTypeNum ms){
        presenter.getLastSysMsg();
    }
}
