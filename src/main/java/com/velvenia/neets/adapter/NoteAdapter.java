/*
 * Fills search_item rows with a note's avatar, title and a line of author, likes and replies, and
 * opens a tapped note through openNote, which other lists can call too.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.view.View;

import com.velvenia.neets.model.communitybean.NoteBean;
import com.velvenia.neets.module.mvp.helper.IntentJump;

/** Notes; a tap opens the note (a video note in its own screen). */
public class NoteAdapter extends RowAdapter<NoteBean> {
    public NoteAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(View row, NoteBean item) {
        // A note by Ann with 3 likes and 2 replies reads "Ann · 3赞 · 2回复".
        fill(row, item.getAvatar(), item.getTitle(), item.getNickName() + " · " + item.getLikeCount() + "赞 · " + item.getReplyCount() + "回复");
    }

    @Override
    protected void open(NoteBean item, int position) {
        openNote(mContext, item, position);
    }

    /** Opens the note of a list row; a video note in its own screen. */
    public static void openNote(Context context, NoteBean note, int position) {
        NoteBean.NoteVideo video = note.getNoteVideo();
        // Only note type 2 that carries video data opens the video screen with its width and
        // height; anything else opens the plain note screen.
        if (note.getNoteType() == 2 && video != null) {
            IntentJump.goVideoNoteActivity(context, note.getId(), position, video.getWidth(), video.getHeight());
        } else {
            IntentJump.goNoteActivity(context, note.getId(), position);
        }
    }
}
