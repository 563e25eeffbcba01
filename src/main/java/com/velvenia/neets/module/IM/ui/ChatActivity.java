/*
 * Opens one IM conversation from the intent's peer and type, loads its recent messages into a
 * simple two-sided list, and sends typed text through the SDK. Sent messages are appended locally
 * and published on MessageEvent, so the message list and the notification counter hear of them
 * too.
 */
package com.velvenia.neets.module.IM.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.velvenia.neets.R;
import com.velvenia.neets.module.IM.event.MessageEvent;
import com.velvenia.neets.module.IM.model.MessageFactory;
import com.velvenia.neets.module.mvp.base.BaseRvAdapter;
import com.velvenia.neets.module.mvp.base.BaseRvHolder;
import com.velvenia.neets.util.ToastUitl;

import java.util.Collections;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/** A chat ("identify": the peer, "type": the conversation type): its messages, oldest first, and a box to send a text. */
public class ChatActivity extends AppCompatActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.et_input)
    EditText etInput;
    private TIMConversation conversation;
    private BaseRvAdapter<BaseRvHolder, TIMMessage> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        // The peer id doubles as the screen title and, together with the type extra, selects the
        // conversation.
        String identify = getIntent().getStringExtra("identify");
        tvTitle.setText(identify);
        conversation = TIMManager.getInstance().getConversation((TIMConversationType) getIntent().getSerializableExtra("type"), identify);
        adapter = new BaseRvAdapter<BaseRvHolder, TIMMessage>(this) {
            @NonNull
            @Override
            public BaseRvHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new BaseRvHolder(mInflater.inflate(R.layout.item_chat_message, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull BaseRvHolder holder, int position) {
                TIMMessage message = mList.get(position);
                // The user's own messages go right and others' go left; both views are set on
                // every bind because recycled holders keep the visibility left by their previous
                // message.
                TextView shown = holder.getTextViewById(message.isSelf() ? R.id.tv_right : R.id.tv_left);
                TextView hidden = holder.getTextViewById(message.isSelf() ? R.id.tv_left : R.id.tv_right);
                // Only text parts appear, so a message without text shows an empty line.
                shown.setText(MessageFactory.getMessage(message).getSummary());
                shown.setVisibility(View.VISIBLE);
                hidden.setVisibility(View.GONE);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Asks for at most 50 messages; the callback reverses them so the newest ends at the
        // bottom, where the scroll then goes.
        conversation.getMessage(50, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                // On failure the list stays empty and the SDK's description is shown in a toast.
                ToastUitl.showShort(desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                Collections.reverse(messages);
                adapter.refresh(messages);
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        });
    }

    @OnClick(R.id.btn_send)
    public void send() {
        // Surrounding spaces are trimmed: "  hi  " sends "hi", and text of only spaces sends
        // nothing.
        String text = etInput.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        // The input is cleared only on success, so after an error the text stays for another try.
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                ToastUitl.showShort(desc);
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                etInput.setText("");
                adapter.getList().add(sent);
                // getItemCount is read after the add, so with 3 rows the new one is at index 3 and
                // the count is 4.
                adapter.notifyItemInserted(adapter.getItemCount() - 1);
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                // Publishing the sent message lets observers such as ConversationPresenter pass it
                // to their views; PushUtil skips it because isSelf is true.
                MessageEvent.getInstance().onNewMessage(sent);
            }
        });
    }

    @OnClick(R.id.img_back)
    public void onBack() {
        finish();
    }
}
