package com.velvenia.neets.module.inventory;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvenia.neets.R;

/**
 * The drama-lists tab: my lists and recommended lists.
 */
public class InventoryFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inventory, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.inventory_pager);
        Fragment[] pages = {new MyInventoryFragment(), new RecommendInventoryFragment()};
        String[] titles = {"我的清单", "推荐清单"};
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) view.findViewById(R.id.inventory_tabs)).setupWithViewPager(pager);
        return view;
    }
}
