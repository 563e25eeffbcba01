/*
 * Keeps the message list's rows in mList, system rows (NeetsConversation) and chats
 * (NomalConversation), and binds each to item_conversation. Rows are changed in place: addSys
 * swaps the system rows and redraws, clearList drops the chats, and refresh reorders and redraws.
 */
package com.velvenia.neets.module.IM.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.velvenia.neets.R;
import com.velvenia.neets.module.IM.model.Conversation;
import com.velvenia.neets.module.IM.model.NeetsConversation;
import com.velvenia.neets.module.IM.model.NomalConversation;
import com.velvenia.neets.module.mvp.base.BaseRvAdapter;
import com.velvenia.neets.module.mvp.base.BaseRvHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/** The message list: the system rows first, then the chats, the latest first. Only a chat can be long-pressed. */
public class ConversationAdapter extends BaseRvAdapter<BaseRvHolder, Conversation> {
    private OnItemLongClickListener onItemLongClickListener;

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    public ConversationAdapter(Context context) {
        super(context);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @NonNull
    @Override
    public BaseRvHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseRvHolder(mInflater.inflate(R.layout.item_conversation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRvHolder holder, int position) {
        Conversation conversation = mList.get(position);
        holder.getImageViewById(R.id.iv_icon).setImageResource(conversation.getIcon());
        holder.setText(R.id.tv_name, conversation.getName());
        holder.setText(R.id.tv_content, conversation.getLastMessageSummary());
        holder.setText(R.id.tv_time, conversation.getLastMessageTime());
        // Reset on every bind, to null for system rows, because a recycled chat holder would
        // otherwise keep its listener; getAdapterPosition gives the row's place at click time, not
        // at bind time.
        holder.itemView.setOnLongClickListener(conversation instanceof NomalConversation && onItemLongClickListener != null ? v -> {
            onItemLongClickListener.onItemLongClick(holder.getAdapterPosition());
            return true;
        } : null);
    }

    /** Sorts and redraws. */
    public void refresh() {
        // The arguments are swapped for descending time: chats at 200 and 100 seconds plus a
        // system row sort as system row, 200, 100, and a chat without messages, at 0, goes last.
        // System rows all get Long.MAX_VALUE, so they stay on top, and the stable sort keeps their
        // own order.
        Collections.sort(mList, (a, b) -> Long.compare(time(b), time(a)));
        notifyDataSetChanged();
    }

    private static long time(Conversation c) {
        return c instanceof NomalConversation ? ((NomalConversation) c).getLastTime() : Long.MAX_VALUE;
    }

    /** Drops the chats, keeping the system rows. */
    public void clearList() {
        // The view is not told here; the rows leave the screen on the next refresh or addSys.
        removeAll(NomalConversation.class);
    }

    /** Puts these system rows in place of the ones shown. */
    public void addSys(ArrayList<Conversation> sys) {
        removeAll(NeetsConversation.class);
        mList.addAll(0, sys);
        notifyDataSetChanged();
    }

    private void removeAll(Class<? extends Conversation> type) {
        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // from mList inside a for-each would throw.
        for (Iterator<Conversation> it = mList.iterator(); it.hasNext(); ) {
            if (type.isInstance(it.next())) {
                it.remove();
            }
        }
    }
}
