/*
 * Puts two child fragments, my lists and recommended lists, behind a tab bar. A ViewPager gets a
 * ViewPagerAdapter built from parallel lists of titles and fragments, and the TabLayout takes its
 * tabs from the pager.
 */
package com.velvenia.neets.module.inventory;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvenia.neets.R;
import com.velvenia.neets.module.Discovery.adapter.ViewPagerAdapter;

import java.util.Arrays;

/**
 * The drama-lists tab: my lists and recommended lists.
 */
public class InventoryFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inventory, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.inventory_pager);
        // Titles and fragments pair up by position, so the two lists must keep the same order and
        // length.
        pager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), Arrays.asList("我的清单", "推荐清单"),
                Arrays.asList(new MyInventoryFragment(), new RecommendInventoryFragment())));
        ((TabLayout) view.findViewById(R.id.inventory_tabs)).setupWithViewPager(pager);
        return view;
    }
}
