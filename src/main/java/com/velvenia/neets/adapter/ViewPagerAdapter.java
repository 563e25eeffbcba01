/*
 * Adds nothing to SeriesPagerAdapter: the same fragment list gives the same pages and the same
 * count.
 */
package com.velvenia.neets.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/** Pages of the given fragments, in order (the episode tabs). */
public class ViewPagerAdapter extends SeriesPagerAdapter {
    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
