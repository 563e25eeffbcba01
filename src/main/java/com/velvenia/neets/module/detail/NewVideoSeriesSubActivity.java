/*
 * Hosts a two-page series screen: a ViewPager shows the recommend fragment at index 0 and the all
 * fragment at index 1, with two text tabs styled to mark the current page. initComponent reads the
 * intent extras, builds the fragments and registers this activity as their listener and as the
 * static SeriesChildPresenter callback, then builds the pager adapter over that list. Tapping the
 * state icon asks the presenter to change the watched mark, and setState flips the label, icon and
 * watchState and publishes them as result code 2. Item clicks in either fragment also set result
 * code 2 with the current watchState.
 */
package com.velvenia.neets.module.detail;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.velvenia.neets.R;
import com.velvenia.neets.adapter.SeriesPagerAdapter;
import com.velvenia.neets.model.SeriesChildBean;
import com.velvenia.neets.module.detail.fragment.AllFragment;
import com.velvenia.neets.module.detail.fragment.RecommendFragment;
import com.velvenia.neets.module.detail.presenter.SeriesChildPresenter;
import com.velvenia.neets.module.mvp.base.BaseActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.CacheManagerUtil;

import java.util.ArrayList;
import java.util.List;

public class NewVideoSeriesSubActivity extends BaseActivity implements AllFragment.allItemClickListener, RecommendFragment.eventListener,SeriesChildPresenter.Presenter {

    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.image_state)
    ImageView imageState;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.layout_watched)
    LinearLayout layoutWatched;
    @BindView(R.id.recomentTextView)
    TextView recommendTextView;
    @BindView(R.id.allTextView)
    TextView allTextView;
    @BindView(R.id.seriesViewPager)
    ViewPager seriesViewPager;
    private AllFragment allFragment;
    private RecommendFragment recommendFragment;
    /**
     * Page order matters: index 0 is recommendFragment and index 1 is allFragment, and both the
     * adapter and the tab styling code rely on that order.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private SeriesPagerAdapter pagerAdapter;
    private String videoId;
    private String videoSeriesId;
    /**
     * 0 means not watched and 1 means watched; it is sent back in the result intent under the
     * State extra.
     */
    private int watchState;
    private String subType;
    /**
     * Sent as the WatchState extra by setState, whereas the item-click results always send true.
     */
    private boolean watched = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_new_video_series_sub;
    }

    @Override
    protected int getTintColor() {
        return 0;
    }

    @Override
    protected void initComponent() {
        // Extras are read first so videoSeriesId is set before any watch-state request, and
        // initData must run before initView because the pager adapter is created over
        // fragmentList.
        getIntentData();
        initData();
        initView();
    }

    public void initData() {
        // Registers this activity as the static callback target before any request is made through
        // SeriesChildPresenter.getInstance().
        SeriesChildPresenter.setPresenter(this);
        allFragment = new AllFragment();
        recommendFragment = new RecommendFragment();
        // Adding recommend first makes it page 0, which matches the bold default tab set in
        // initView.
        fragmentList.add(recommendFragment);
        fragmentList.add(allFragment);
        allFragment.setAllItemClickListener(this);
        recommendFragment.setItemClickListener(this);
    }

    public void getIntentData() {
        // videoId and videoSeriesId keep any earlier value when their extra is missing, while
        // subType becomes null in that case.
        if(getIntent().hasExtra("videoId")){
            videoId = getIntent().getStringExtra("videoId");
        }
        if(getIntent().hasExtra("videoSeriesId")){
            videoSeriesId = getIntent().getStringExtra("videoSeriesId");
        }
        subType = getIntent().getStringExtra("subType");
    }

    public void initView() {
        // Starting styles match the onPageSelected(0) branch because the pager opens on page 0.
        recommendTextView.setTextColor(Color.parseColor("#111111"));
        recommendTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));  //加粗
        allTextView.setTextColor(Color.parseColor("#7C6C2D"));
        allTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        pagerAdapter = new SeriesPagerAdapter(getSupportFragmentManager(),fragmentList);
        seriesViewPager.setAdapter(pagerAdapter);
        seriesViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected tab gets dark bold text and the other tab the lighter normal style.
                if(position == 0){
                    recommendTextView.setTextColor(Color.parseColor("#111111"));
                    recommendTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));  //加粗
                    allTextView.setTextColor(Color.parseColor("#7C6C2D"));
                    allTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }else if(position == 1){
                    recommendTextView.setTextColor(Color.parseColor("#7C6C2D"));
                    recommendTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    allTextView.setTextColor(Color.parseColor("#111111"));
                    allTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));  //加粗
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Values other than 0 and 1 are stored in watchState but leave the label and icon unchanged.
     */
    public void setWatchBtnState(int watchState) {
        this.watchState = watchState;
        if(watchState == 0){
            tvState.setText("未看");
            imageState.setBackgroundResource(R.mipmap.img_series_normal);
        }else if(watchState == 1){
            tvState.setText("已看");
            imageState.setBackgroundResource(R.mipmap.img_series_selected);
        }
    }

    @OnClick(R.id.image_back)
    @Optional
    public void backImageClick() {
        finish();
    }

    @OnClick(R.id.image_state)
    @Optional
    public void watchStateImageClick() {
        // The current state is read from the label text rather than from watchState: '未看' sends 0
        // and '已看' sends 1 with videoSeriesId, and any other label sends nothing. Users who are
        // not logged in go to the login screen instead.
        if(CacheManagerUtil.getinstance().isLogin()){
            if(tvState.getText().toString().equals("未看")){
                SeriesChildPresenter.getInstance().setWatched(this,videoSeriesId,0);
            }else if(tvState.getText().toString().equals("已看")){
                SeriesChildPresenter.getInstance().setWatched(this,videoSeriesId,1);
            }
        }else{
            IntentJump.goLoginActivity(this);
        }
    }

    @OnClick(R.id.recomentTextView)
    @Optional
    public void recommendTextViewClick() {
        // Only the colors are set here; the bold or normal typeface comes from onPageSelected when
        // the page actually changes.
        seriesViewPager.setCurrentItem(0);
        recommendTextView.setTextColor(Color.parseColor("#111111"));
        allTextView.setTextColor(Color.parseColor("#7C6C2D"));
    }

    @OnClick(R.id.allTextView)
    @Optional
    public void allTextViewClick() {
        seriesViewPager.setCurrentItem(1);
        recommendTextView.setTextColor(Color.parseColor("#7C6C2D"));
        allTextView.setTextColor(Color.parseColor("#111111"));
    }

    @Override
    public void ItemClick() {
        // Result code 2 reports the current watchState with WatchState set to true; allItemClick
        // builds the same result.
        Intent intent = new Intent();
        intent.putExtra("State",watchState);
        intent.putExtra("WatchState",true);
        setResult(2,intent);
    }

    @Override
    public void callBackTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void dataCallBack(List<SeriesChildBean> childBeans) {

    }

    @Override
    public void allItemClick() {
        Intent intent = new Intent();
        intent.putExtra("State",watchState);
        intent.putExtra("WatchState",true);
        setResult(2,intent);
    }

    @Override
    public void setState(int state) {
        // The incoming state is inverted: setState(0) leaves watchState 1 with the '已看' label and
        // selected icon, and setState(1) or any other nonzero value leaves watchState 0 with '未看'.
        if(state == 0){
            watchState = 1;
            imageState.setBackgroundResource(R.mipmap.img_series_selected);
            tvState.setText("已看");
        }else{
            watchState = 0;
            imageState.setBackgroundResource(R.mipmap.img_series_normal);
            tvState.setText("未看");
        }
        // The result is reset on every change, so the caller sees the latest watchState together
        // with the watched field.
        Intent intent = new Intent();
        intent.putExtra("State",watchState);
        intent.putExtra("WatchState",watched);
        setResult(2,intent);
    }

    @Override
    public void MarkSign(boolean mark,int watchState,int position) {

    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoSeriesId() {
        return videoSeriesId;
    }

    public void setVideoSeriesId(String videoSeriesId) {
        this.videoSeriesId = videoSeriesId;
    }

    public String getSubType() {
        return subType;
    }

    /**
     * Returns the list itself, not a copy, so changes to it affect the same list the adapter was
     * given.
     */
    public List<Fragment> getFragmentList() {
        return fragmentList;
    }

    public void setFragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
    }
}
