/*
 * Adds tab titles to SeriesPagerAdapter, which receives the fragments. The title at each position
 * names the fragment at that position.
 */
package com.velvenia.neets.module.Discovery.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.velvenia.neets.adapter.SeriesPagerAdapter;

import java.util.List;

/** One page a fragment, titled for the tab strip. */
public class ViewPagerAdapter extends SeriesPagerAdapter {
    private final List<String> titles;

    public ViewPagerAdapter(FragmentManager manager, List<String> titles, List<Fragment> fragments) {
        super(manager, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles and fragments must line up, and a title list shorter than the pages throws
        // IndexOutOfBoundsException.
        return titles.get(position);
    }
}
