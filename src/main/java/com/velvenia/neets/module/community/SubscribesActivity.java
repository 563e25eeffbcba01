/*
 * Reuses the notice list screen, changing only the title and requesting subscription notices for
 * each page.
 */
package com.velvenia.neets.module.community;

import com.velvenia.neets.R;

/** New episodes of the dramas the user follows; a tap opens the drama. */
public class SubscribesActivity extends NoticeActivity {
    @Override
    protected String title() {
        return getString(R.string.notice_subscribe);
    }

    @Override
    protected void load(int page) {
        mPresenter.getSubscribes(page, PAGE_SIZE);
    }
}
