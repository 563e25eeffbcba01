/*
 * Shows a video's episodes in pages of 25, using a ViewPager with one MoreVideoSeriesFragment per
 * page and a SlidingTabLayout for the labels. setupTabs reads the extras, builds the titles with
 * getTitleList and creates one fragment per title with its index. When recentlyNum is set, it
 * jumps to the page holding that episode. Page 0 is a separate recent group whose highlight lives
 * on the newTab view, updated by the page listener and by clicks on it. A fragment interaction
 * sets the activity result with the chosen position and watched state.
 */
package com.velvenia.neets.module.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多分集列表Activity
 */

public class MoreVideoSeriesActivity extends AppCompatActivity implements MoreVideoSeriesFragment.OnListFragmentInteractionListener {

    @BindView(R.id.image_back)
    LinearLayout imageBack;
    @BindView(R.id.detail_title)
    TextView detailTitle;
    @BindView(R.id.new_tab)
    TextView newTab;
    @BindView(R.id.relative_new_tab)
    RelativeLayout relativeNewTab;
    @BindView(R.id.navigation_tab)
    SlidingTabLayout navigationTab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_video_series);
        ButterKnife.bind(this);
        setupTabs();
    }

    private void setupTabs() {
        int total = getIntent().getIntExtra("Total", 0);
        String videoId = getIntent().getStringExtra("VideoId");
        String videoName = getIntent().getStringExtra("VideoName");
        boolean isAudit = getIntent().getBooleanExtra("isAudit", false);
        //用于定位最近收录的分集
        double recentlyNum = getIntent().getDoubleExtra("recentlyNum", 0);
        String subtype = getIntent().getStringExtra("subType");

        detailTitle.setText(String.valueOf(videoName));
        // Titles and fragments are built in the same loop, so tab labels and pages line up by
        // index.
        List<String> titles = getTitleList(total);
        String[] tabList = new String[titles.size()];
        //初始化各fragment
        for (int i = 0; i < titles.size(); i++) {
            tabList[i] = titles.get(i);
            // Each fragment gets its page index: index 0 is the recent group, and index n covers
            // episodes 25n-24 to 25n.
            fragments.add(MoreVideoSeriesFragment.newInstance(i, videoId, isAudit, subtype));
        }
        //设置适配器
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(pagerAdapter);
        //将tablayout与viewpager相关联
        navigationTab.setViewPager(viewpager, tabList);
        //将最近tab加粗
        newTab.getPaint().setFakeBoldText(true);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    newTab.setTextColor(getResources().getColor(R.color.colorPrimary));
                    newTab.setBackground(getResources().getDrawable(R.drawable.new_tag_select_bg_shape));
                    newTab.getPaint().setFakeBoldText(true);
                } else {
                    newTab.setTextColor(getResources().getColor(R.color.new_tag_bg));
                    newTab.setBackground(getResources().getDrawable(R.drawable.new_tag_unselect_bg_shape));
                    newTab.getPaint().setFakeBoldText(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //点击最近收录，定位到最近收入分集
        if (recentlyNum != 0) {
            // Example: recentlyNum 30 gives (30-1)/25 = 1.16, floored to 1, and the +1 for the
            // recent group selects page 2, labelled 26-50. recentlyNum 25 gives 0.96, floored to
            // 0, and selects page 1.
            double defaultSelect = (recentlyNum - 1) / 25;
            int floorDefaultSelect = new Double(Math.floor(defaultSelect)).intValue();
            //因为有了最近收录分组，所以要往下加一
            // Selected after the listener is set, so newTab loses its highlight on a later tab.
            viewpager.setCurrentItem(floorDefaultSelect + 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public List<String> getTitleList(int totalNum) {
        List<String> titles = new ArrayList<>();
        // totalNum / 25 is integer division, so groupNum is already whole and the floor calls
        // leave it unchanged.
        double groupNum = totalNum / 25;
        double surplusNum = totalNum % 25;
        if (surplusNum == 0) {
            groupNum = Math.floor(groupNum);
        } else {
            groupNum = Math.floor(groupNum);
            // A remainder adds one partial group. 60 gives 2 full groups plus 1, so the titles are
            // the recent group, 1-25, 26-50 and 51-60. 50 gives exactly 2 and ends at 26-50. 0
            // gives only the recent group.
            ++groupNum;
        }
        int groupCount = new Double(groupNum).intValue();
        for (int i = 0; i <= groupCount; ++i) {
            if (i == 0) {
                //插入最近收录数据
                titles.add("最近收录");
            } else if (i == groupCount) {
                // The last group ends at totalNum rather than i*25, so a partial group shows its
                // real last episode.
                titles.add(String.valueOf(i * 25 - 24) + "-" + totalNum);
            } else {
                titles.add(String.valueOf(i * 25 - 24) + "-" + String.valueOf(i * 25));
            }

        }
        return titles;
    }

    @OnClick({R.id.image_back, R.id.new_tab})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.new_tab:
                // Does nothing when page 0 is already shown. Otherwise it styles the tab and
                // switches to page 0, and the page listener then applies its own page-0 colour.
                if (viewpager.getCurrentItem() != 0) {
                    newTab.setTextColor(getResources().getColor(R.color.footprint_textcolor));
                    newTab.setBackground(getResources().getDrawable(R.drawable.new_tag_select_bg_shape));
                    newTab.getPaint().setFakeBoldText(true);
                    viewpager.setCurrentItem(0);
                }
                break;
        }
    }

    @Override
    public void onListFragmentInteraction(int position, boolean watched) {
        Intent intent = new Intent();
        intent.putExtra("State", position);
        intent.putExtra("WatchState", watched);
        // Result code 2 carries the position and watched flag under "State" and "WatchState". Each
        // interaction overwrites the previous result, so the caller gets the last one when this
        // screen closes.
        setResult(2, intent);
    }
}
