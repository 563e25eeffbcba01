/*
 * Fills search_item rows with each user's avatar, nickname and signature.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.view.View;

import com.velvenia.neets.model.LikedUsersBean;
import com.velvenia.neets.module.mvp.helper.IntentJump;

/** Users; a tap opens the user's page. */
public class LikedUsersAdapter extends RowAdapter<LikedUsersBean.ListBean> {
    public LikedUsersAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(View row, LikedUsersBean.ListBean item) {
        fill(row, item.getAvatar(), item.getNickName(), item.getSign());
    }

    @Override
    protected void open(LikedUsersBean.ListBean item, int position) {
        // Opens the user's page, passing the avatar and nickname along with the id so the page has
        // them at hand.
        IntentJump.goOthersInfoActivity(mContext, item.getUserId(), item.getAvatar(), item.getNickName());
    }
}
