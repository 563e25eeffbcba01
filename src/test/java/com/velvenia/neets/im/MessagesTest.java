/*
 * Drives the message screens under Robolectric against the server from TestApp.server() and the
 * TIMManager singleton: the conversation list, rows that open notice and chat screens, sending and
 * deleting chats, notice settings, the picture viewer and logout on close. Most tests start the
 * server, log in through TestApp, seed one chat with the chat helper and then open a screen. chat
 * logs out of IM at its end, so each screen must do its own IM login. Assertions read the views
 * and also the state kept by the server, SPUtils and TIMManager, so both sides of each action are
 * checked.
 */
package com.velvenia.neets.im;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.velvenia.neets.R;
import com.velvenia.neets.model.communitybean.MsgTypeNum;
import com.velvenia.neets.TestApp;
import com.velvenia.neets.model.event.BadgeEvent;
import com.velvenia.neets.module.IM.event.MessageEvent;
import com.velvenia.neets.module.IM.model.Message;
import com.velvenia.neets.module.IM.model.bean.UserInfo;
import com.velvenia.neets.module.IM.ui.BigPicActivity;
import com.velvenia.neets.module.IM.ui.ChatActivity;
import com.velvenia.neets.module.IM.ui.ConversationActivity;
import com.velvenia.neets.module.community.NoteActivity;
import com.velvenia.neets.module.community.NoticeActivity;
import com.velvenia.neets.module.community.NoticeCenterSettingActivity;
import com.velvenia.neets.module.community.ReplyNoticeActivity;
import com.velvenia.neets.module.community.SubscribesActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.standin.StandInServer;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.widget.dialog.DeleteFootPrintDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.velvenia.neets.TestApp.layout;
import static com.velvenia.neets.TestApp.open;
import static com.velvenia.neets.TestApp.started;
import static com.velvenia.neets.TestApp.text;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Ignores both outcomes: the tests read the results of these IM calls back from TIMManager
     * state, not from the callback.
     */
    private static final TIMCallBack NONE = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
        }
    };
    /**
     * Last BadgeEvent received while this test instance is registered on the default EventBus. It
     * stays null if none is posted, so conversationList would then fail with a
     * NullPointerException at badge.IsShow().
     */
    private BadgeEvent badge;

    @Subscribe
    public void onBadge(BadgeEvent event) {
        badge = event;
    }

    /** Empties the IM stand-in's chats of both users, then has `from` send `text` to 10001. */
    private static void chat(String from, String text) {
        TIMManager im = TIMManager.getInstance();
        // Dropping every MessageEvent observer first stops listeners left by an earlier test's
        // activity from reacting to the send below, so logoutOnClose sees only the observers of
        // its own screen.
        MessageEvent.getInstance().deleteObservers();
        // Both users are emptied because a C2C send shows up on both sides (sendMessage reads it
        // back as 10002), so rows(a) counts only the chat seeded here.
        for (String user : Arrays.asList("10001", "10002")) {
            im.login(user, "sig", NONE);
            for (TIMConversation c : im.getConversationList()) {
                im.deleteConversation(c.getType(), c.getPeer());
            }
        }
        // With from = 10002 the message lands in 10001's list as a row named 10002.
        im.login(from, "sig", NONE);
        im.getConversation(TIMConversationType.C2C, "10001").sendMessage(message(text), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMMessage value) {
            }
        });
        // No IM user is left logged in, so the screen under test must log in itself;
        // conversationListNeedsLogin relies on the empty login user this leaves.
        im.logout(NONE);
        TestApp.idle();
    }

    /**
     * A TIMMessage holding a single TIMTextElem with the given text.
     */
    private static TIMMessage message(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage m = new TIMMessage();
        m.addElement(elem);
        return m;
    }

    private static ConversationActivity conversations() {
        // TestApp.open gets IntentJump.goConversationActivity; the activity comes from the
        // returned controller.
        return open(ConversationActivity.class, IntentJump::goConversationActivity).get();
    }

    /** The list row (the view with the listeners) holding the text s. */
    private static View row(View root, String s) {
        // Walks up from the matched TextView to the first ancestor with a click listener. If text
        // finds nothing, or no ancestor has a listener, this fails with an exception instead of
        // returning.
        View v = text(root, s);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void tap(View root, String s) {
        // Idling after the click runs the work it queued before the caller asserts.
        row(root, s).performClick();
        TestApp.idle();
    }

    /** The last message shown on the message list's row named name. */
    private static String content(Activity a, String name) {
        // tv_content is looked up under the name view's parent, so name and content must be
        // siblings in the row layout. The method returns null when no row shows name, which
        // deleteChat and noticeSettings use to assert that a row is gone.
        TextView row = text(layout(a), name);
        return row == null ? null : ((TextView) ((View) row.getParent()).findViewById(R.id.tv_content)).getText().toString();
    }

    private static int rows(Activity a) {
        // Counts adapter items, not laid-out children, so rows outside the screen count too.
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** The message list: the badge cleared, the IM signature from the stand-in and the IM login with it, the chats and the latest like, reply and drama update. */
    @Test
    public void conversationList() {
        TestApp.server();
        TestApp.login("10001");
        chat("10002", "周末一起看黑镜？");
        Context ctx = RuntimeEnvironment.getApplication();
        // Unread count 3 and the new-message flag are seeded so that resetting them to 0 and false
        // on open can be seen.
        SPUtils.put(ctx, "msgTypeMsg", 3);
        SPUtils.put(ctx, "isHasNewMsg", true);
        // The registration spans only the activity start, to catch the BadgeEvent it posts.
        // Unregistering right after keeps this instance from getting events in later code.
        EventBus.getDefault().register(this);
        ConversationActivity a = conversations();
        EventBus.getDefault().unregister(this);
        assertFalse(badge.IsShow());
        assertEquals(0, SPUtils.get(ctx, "msgTypeMsg", -1));
        assertEquals(false, SPUtils.get(ctx, "isHasNewMsg", true));
        assertEquals("10001", UserInfo.getInstance().getId());
        // Only the prefix is checked, so the rest of the returned signature may vary.
        assertTrue(UserInfo.getInstance().getUserSig().startsWith("neets-im-10001-"));
        assertEquals("10001", TIMManager.getInstance().getLoginUser());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Three system rows (收到的赞, 回复我的, 追剧更新) plus the one chat with 10002.
        assertEquals(4, rows(a));
        assertEquals("剧荒患者 赞了你的帖子「老友记十刷」", content(a, "收到的赞"));
        assertEquals("美剧迷 回复了你：同十刷！", content(a, "回复我的"));
        // Only the prefix is checked; the episode number comes from the server's data.
        assertTrue(content(a, "追剧更新").startsWith("你追的《怪奇物语》已更新至第"));
        assertEquals("周末一起看黑镜？", content(a, "10002"));
    }

    /** Without a login the signature is refused: its message shows, no IM login, no rows. */
    @Test
    public void conversationListNeedsLogin() {
        TestApp.server();
        chat("10002", "在吗");
        ConversationActivity a = conversations();
        // Without TestApp.login the screen only toasts. It never logs into IM, so the login user
        // stays at the empty string left by the logout in chat.
        assertEquals("请先登录", TestApp.lastToast());
        assertEquals("", TIMManager.getInstance().getLoginUser());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, rows(a));
    }

    /** Each system row opens its notice screen, which lists those notices; a chat row opens the chat. */
    @Test
    public void openRows() {
        TestApp.server();
        TestApp.login("10001");
        chat("10002", "周末一起看黑镜？");
        ConversationActivity a = conversations();
        // Laying the window out first gives the rows bounds and children that text can search.
        layout(a);
        tap(a.getWindow().getDecorView(), "收到的赞");
        // The likes intent is kept so NoticeActivity can be built from it below.
        Intent likes = started(a, NoticeActivity.class);
        tap(a.getWindow().getDecorView(), "回复我的");
        started(a, ReplyNoticeActivity.class);
        tap(a.getWindow().getDecorView(), "追剧更新");
        started(a, SubscribesActivity.class);
        tap(a.getWindow().getDecorView(), "10002");
        Intent chat = started(a, ChatActivity.class);
        // The chat row passes the peer as the "identify" extra and the conversation type as the
        // serializable "type" extra.
        assertEquals("10002", chat.getStringExtra("identify"));
        assertEquals(TIMConversationType.C2C, chat.getSerializableExtra("type"));

        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class, likes).setup().get();
        TestApp.idle();
        View root = layout(notices);
        assertNotNull(text(root, "美剧迷 赞了你的帖子「老友记十刷」"));
        // Tapping a like opens its note, passing the id as "noteId".
        tap(root, "剧荒患者 赞了你的帖子");
        assertEquals("102", started(notices, NoteActivity.class).getStringExtra("noteId"));
    }

    /** A chat shows its messages; a sent one is kept by the IM stand-in (both sides), shown in the chat and as the list's latest; an empty one is not sent. */
    @Test
    public void sendMessage() {
        TestApp.server();
        TestApp.login("10001");
        chat("10002", "周末一起看黑镜？");
        ConversationActivity a = conversations();
        tap(layout(a), "10002");
        Intent intent = started(a, ChatActivity.class);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        TestApp.idle();
        // The chat layout places received text in tv_left and sent text in tv_right; the id tells
        // which side a message is on.
        assertEquals(R.id.tv_left, text(layout(chat), "周末一起看黑镜？").getId());
        EditText input = chat.findViewById(R.id.et_input);
        input.setText("好啊");
        chat.findViewById(R.id.btn_send).performClick();
        TestApp.idle();
        assertEquals(R.id.tv_right, text(layout(chat), "好啊").getId());
        assertEquals("", input.getText().toString());
        // The list activity behind the chat updates its row's latest message without being
        // reopened.
        assertEquals("好啊", content(a, "10002"));
        // Whitespace-only input; the two items counted after reopening below show that nothing was
        // sent.
        input.setText("  ");
        chat.findViewById(R.id.btn_send).performClick();
        TestApp.idle();

        // Rebuilding the chat from the same intent reloads its history from IM: the received
        // message plus "好啊" makes 2.
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        TestApp.idle();
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // As 10002, the C2C conversation with 10001 must end with the sent message, and isSelf
        // must be false on the receiving side.
        TIMManager.getInstance().login("10002", "sig", NONE);
        TIMMessage received = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "10001").getLastMsg();
        assertEquals("好啊", new Message(received).getSummary());
        assertFalse(received.isSelf());
    }

    /** A chat is deleted only after the confirm dialog's yes, in the list and in the IM stand-in, even if the rows change before; system rows can't be long-pressed. */
    @Test
    public void deleteChat() {
        StandInServer server = TestApp.server();
        TestApp.login("10001");
        chat("10002", "周末一起看黑镜？");
        ConversationActivity a = conversations();
        View root = layout(a);
        // performLongClick returns false for system rows, since no long-click listener handles
        // them; chat rows return true and open DeleteFootPrintDialog.
        assertFalse(row(root, "收到的赞").performLongClick());
        assertTrue(row(root, "10002").performLongClick());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DeleteFootPrintDialog);
        tap(dialog.getWindow().getDecorView(), "取消");
        assertFalse(dialog.isShowing());
        assertEquals(4, rows(a));

        // The second dialog stays open while a settings row turns likes off (msgType 0, open
        // false) and a MsgTypeNum event makes the list reload, so the rows change under the
        // pending delete. Confirming must still remove the 10002 chat, not whatever row now sits
        // at its old position.
        row(layout(a), "10002").performLongClick();
        JsonObject likesOff = new JsonObject();
        likesOff.addProperty("userId", "10001");
        likesOff.addProperty("msgType", 0);
        likesOff.addProperty("open", false);
        server.table("settings").add(likesOff);
        EventBus.getDefault().post(new MsgTypeNum());
        TestApp.idle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        // 2 rows remain: the likes row is dropped by the new setting and the chat is deleted.
        assertEquals(2, rows(a));
        assertNull(content(a, "10002"));
        // The conversation is gone from IM too, not just from the adapter.
        assertTrue(TIMManager.getInstance().getConversationList().isEmpty());
    }

    /** Notice settings show the stored switches; turning likes off is kept by the stand-in and drops the like row from the list. */
    @Test
    public void noticeSettings() {
        StandInServer server = TestApp.server();
        TestApp.login("10001");
        chat("10002", "在吗");
        NoticeCenterSettingActivity s = open(NoticeCenterSettingActivity.class, IntentJump::goNoticeCenterSettingActivity).get();
        SwitchCompat like = s.findViewById(R.id.switch_like);
        // Both switches start on when the settings table has no rows for 10001.
        assertTrue(like.isChecked());
        assertTrue(s.<SwitchCompat>findViewById(R.id.switch_reply).isChecked());
        like.performClick();
        TestApp.idle();
        assertEquals("已关闭通知", TestApp.lastToast());
        boolean kept = false;
        // Scans the whole settings table and ORs the matches, so any row of 10001 with msgType 0
        // and open false passes, duplicates included.
        for (JsonElement e : server.table("settings")) {
            JsonObject row = e.getAsJsonObject();
            kept |= row.get("userId").getAsString().equals("10001") && row.get("msgType").getAsInt() == 0 && !row.get("open").getAsBoolean();
        }
        assertTrue(kept);
        // A reopened settings screen reads the stored value, so its like switch is off.
        assertFalse(open(NoticeCenterSettingActivity.class, IntentJump::goNoticeCenterSettingActivity).get()
                .<SwitchCompat>findViewById(R.id.switch_like).isChecked());
        ConversationActivity a = conversations();
        assertNull(content(a, "收到的赞"));
        assertNotNull(content(a, "回复我的"));
    }

    /** The picture viewer starts at the index, counts as it swipes, and a tap closes it. */
    @Test
    public void bigPicture() {
        TestApp.server();
        // Opens on index 1 of three paths.
        BigPicActivity a = open(BigPicActivity.class, c -> IntentJump.goBigPicActivity(c, new ArrayList<>(Arrays.asList("a.png", "b.png", "c.png")), 1)).get();
        ViewPager pager = a.findViewById(R.id.big_pic_pager);
        assertEquals(1, pager.getCurrentItem());
        // tv_index shows position + 1 over the count: index 1 of 3 gives "2/3".
        assertEquals("2/3", a.<TextView>findViewById(R.id.tv_index).getText().toString());
        // The label changes before the next assertion with no idle in between, so the page
        // listener updates it during setCurrentItem.
        pager.setCurrentItem(2);
        assertEquals("3/3", a.<TextView>findViewById(R.id.tv_index).getText().toString());
        // Layout gives the pager a child to click; a click on the page finishes the activity.
        layout(a);
        pager.getChildAt(0).performClick();
        assertTrue(a.isFinishing());
    }

    /** Closing the message list logs out of IM and stops listening for messages. */
    @Test
    public void logoutOnClose() {
        TestApp.server();
        TestApp.login("10001");
        chat("10002", "在吗");
        ActivityController<ConversationActivity> c = open(ConversationActivity.class, IntentJump::goConversationActivity);
        assertEquals("10001", TIMManager.getInstance().getLoginUser());
        // Only the open list can have registered observers here, since chat removed all earlier
        // ones.
        assertTrue(MessageEvent.getInstance().countObservers() > 0);
        // Running the lifecycle to destroy, then idling, must log out of IM and remove every
        // MessageEvent observer.
        c.pause().stop().destroy();
        TestApp.idle();
        assertEquals("", TIMManager.getInstance().getLoginUser());
        assertEquals(0, MessageEvent.getInstance().countObservers());
    }
}
