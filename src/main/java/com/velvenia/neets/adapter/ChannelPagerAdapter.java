/*
 * Titles each fragment page by the channel at the same index.
 */
package com.velvenia.neets.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.velvenia.neets.model.Channel;

import java.util.List;

/** Pages of fragments titled by their channels. */
public class ChannelPagerAdapter extends SeriesPagerAdapter {
    private final List<Channel> channels;

    public ChannelPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<Channel> channels) {
        super(fm, fragments);
        this.channels = channels;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // channels must line up index for index with the fragments, at least as long as the
        // fragment list.
        return channels.get(position).getTitle();
    }
}
