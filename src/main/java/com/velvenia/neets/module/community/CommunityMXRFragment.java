/*
 * Fetches the topic home once through lazyLoad and rebuilds one vertical LinearLayout of rows from
 * the answer. Every row comes from row, which inflates search_item, fills it through
 * RowAdapter.fill and appends it, so rows appear in the order they are made. Custom entries come
 * first, then for each module a title row followed by its topics and its videos. Each row opens
 * its own screen on tap.
 */
package com.velvenia.neets.module.community;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.velvenia.neets.R;
import com.velvenia.neets.adapter.RowAdapter;
import com.velvenia.neets.model.communitybean.SearchTopicBean;
import com.velvenia.neets.model.communitybean.TopicHomeBean;
import com.velvenia.neets.module.community.contract.TopicHomeContract;
import com.velvenia.neets.module.community.model.TopicHomeModel;
import com.velvenia.neets.module.community.presenter.TopicHomePresenter;
import com.velvenia.neets.module.mvp.base.BaseMvpFragment;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.util.ToastUitl;

import butterknife.BindView;

/** The topic home: the custom entries, then each module's first topics or dramas under its title, which opens more. */
public class CommunityMXRFragment extends BaseMvpFragment<TopicHomePresenter, TopicHomeModel> implements TopicHomeContract.View {
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    @Override
    protected int getContentView() {
        return R.layout.fragment_community_mxr;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void lazyLoad() {
        mPresenter.getTopicHome();
    }

    @Override
    public void returnTopicHome(TopicHomeBean bean) {
        // Old rows are cleared so a repeated answer replaces the list rather than appending to it.
        llContent.removeAllViews();
        TopicHomeBean.CustomModules customs = bean.getCustomModules();
        if (customs != null) {
            // A non-null CustomModules must carry a customs list, because the list is read without
            // a check.
            for (int i = 0; i < customs.customs.size(); i++) {
                // A copy of the index, because the lambda can capture only an effectively final
                // value.
                int tag = i;
                TopicHomeBean.CustomsBean custom = customs.customs.get(i);
                row(custom.imageUrl, custom.title, "精选").setOnClickListener(v -> IntentJump.goToCustomActivity(getActivity(), customs, tag, tag));
            }
        }
        for (TopicHomeBean.ModulesBean module : bean.getModules()) {
            View title = row(module.getImageUrl(), module.getTitle(), "查看更多 >");
            // The color string must be in a form Color.parseColor accepts, such as "#RRGGBB"; an
            // empty or null value keeps the default background.
            if (StringUtil.isNotEmpty(module.getBgColor())) {
                title.setBackgroundColor(Color.parseColor(module.getBgColor()));
            }
            title.setOnClickListener(v -> {
                // Module type 1 opens the full topic list; every other type opens the videos
                // module screen, which also gets the module's color, image and the tapped title
                // view.
                if (module.getModuleType() == 1) {
                    IntentJump.goLookMoreTopicActivity(getActivity(), module.getId(), module.getTitle());
                } else {
                    IntentJump.goVideosModuleActivity(getActivity(), module.getModuleType(), module.getId(), module.getBgColor(), module.getImageUrl(), v);
                }
            });
            // Topic rows show the join count and video rows the rating; both loops run for every
            // module, so a module with both lists its topics before its videos.
            for (SearchTopicBean.ListBean topic : module.getTopics()) {
                row(topic.getImageUrl(), topic.getTopicName(), topic.getJoinCount() + "人参与")
                        .setOnClickListener(v -> IntentJump.goTopicDetailsActivity(getActivity(), topic.getId()));
            }
            for (TopicHomeBean.VideosBean video : module.getVideos()) {
                row(video.getPhoto(), video.getTitle(), video.getRating() + "分")
                        .setOnClickListener(v -> IntentJump.goVideoDetailActivity(getActivity(), video.getId(), video.getTitle()));
            }
        }
    }

    /**
     * Inflates with llContent as parent so the row gets its layout parameters, then attaches it
     * explicitly; the row is returned so callers can add a click listener or background.
     */
    private View row(String url, String title, String line) {
        View row = LayoutInflater.from(mContext).inflate(R.layout.search_item, llContent, false);
        RowAdapter.fill(row, url, title, line);
        llContent.addView(row);
        return row;
    }

    @Override
    public void returnFail(String msg) {
        ToastUitl.showShort(msg);
    }
}
