/*
 * Binds found notes with name, content and like count. A like tap reports the wanted new state to
 * ClickLikeListener. The adapter changes its own data only when the screen calls clickLike or
 * cancelLike. Those go through change, which updates one row only if it still holds the same note
 * and its state actually differs.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.velvenia.neets.R;
import com.velvenia.neets.model.communitybean.SearchNoteBean;
import com.velvenia.neets.module.mvp.base.BaseRvAdapter;
import com.velvenia.neets.module.mvp.base.BaseRvHolder;

/** Notes found by a search, each with its like button; the screen sends the like and then calls clickLike / cancelLike. */
public class SearchNoteAdapter extends BaseRvAdapter<BaseRvHolder, SearchNoteBean.ListBean> {
    private ClickLikeListener clickLikeListener;

    public interface ClickLikeListener {
        void clickLike(boolean isLike, Object item, int position);
    }

    public SearchNoteAdapter(Context context) {
        super(context);
    }

    public void setClickLikeListener(ClickLikeListener listener) {
        clickLikeListener = listener;
    }

    @NonNull
    @Override
    public BaseRvHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseRvHolder(mInflater.inflate(R.layout.item_search_note, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRvHolder holder, final int position) {
        final SearchNoteBean.ListBean note = mList.get(position);
        holder.setText(R.id.tv_name, note.getNickName());
        // Video notes (type 2) get the search_video_note prefix before their content.
        holder.setText(R.id.tv_content, (note.getNoteType() == 2 ? mContext.getString(R.string.search_video_note) : "") + note.getContent());
        holder.setText(R.id.tv_like, String.valueOf(note.getLikeCount()));
        // The button is selected only when liked is 1.
        holder.getViewById(R.id.tv_like).setSelected(note.getLiked() == 1);
        holder.getViewById(R.id.tv_like).setOnClickListener(v -> {
            if (clickLikeListener != null) {
                // Sends the wanted state: a note not yet liked asks for true.
                clickLikeListener.clickLike(note.getLiked() != 1, note, position);
            }
        });
    }

    public void clickLike(String noteId, int position) {
        change(noteId, position, 1);
    }

    public void cancelLike(String noteId, int position) {
        change(noteId, position, 0);
    }

    /**
     * Needs the position in range, the same id at that position and a different state. A note with
     * 7 likes and liked 0 becomes 1 and 8; a second clickLike then changes nothing.
     */
    private void change(String noteId, int position, int liked) {
        if (position < mList.size() && noteId.equals("" + mList.get(position).getId())
                && mList.get(position).getLiked() != liked) {
            SearchNoteBean.ListBean note = mList.get(position);
            note.setLiked(liked);
            note.setLikeCount(note.getLikeCount() + (liked == 1 ? 1 : -1));
            notifyItemChanged(position);
        }
    }
}
