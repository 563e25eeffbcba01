/*
 * Reuses the notice list screen, changing only the title and requesting reply notices for each
 * page.
 */
package com.velvenia.neets.module.community;

import com.velvenia.neets.R;

/** The replies to the user's notes; a tap opens the note. */
public class ReplyNoticeActivity extends NoticeActivity {
    @Override
    protected String title() {
        return getString(R.string.notice_reply);
    }

    @Override
    protected void load(int page) {
        mPresenter.getReplies(page, PAGE_SIZE);
    }
}
