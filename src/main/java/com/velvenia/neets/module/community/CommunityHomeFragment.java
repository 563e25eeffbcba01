/*
 * Hosts two child fragments in one container and switches between them with show and hide, so each
 * keeps its own state while hidden. Both children are created once per fragment instance, and
 * select keeps the visible child and the two tab colors in step.
 */
package com.velvenia.neets.module.community;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.module.mvp.helper.IntentJump;

/** The community tab: recommended notes and the topic home, and the way to topic search. */
public class CommunityHomeFragment extends Fragment {
    private final Fragment recommend = new CommunityRecommendFragment();
    private final Fragment topics = new CommunityMXRFragment();
    private TextView tvRecommend;
    private TextView tvTopic;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_home, container, false);
        tvRecommend = view.findViewById(R.id.tv_recommend);
        tvTopic = view.findViewById(R.id.tv_topic);
        tvRecommend.setOnClickListener(v -> select(true));
        tvTopic.setOnClickListener(v -> select(false));
        view.findViewById(R.id.img_search).setOnClickListener(v -> IntentJump.goSearchCommunityActivity(getActivity()));
        // When the view is rebuilt while this fragment instance lives on, the children are already
        // added; this check keeps them from being added a second time.
        if (!recommend.isAdded()) {
            getChildFragmentManager().beginTransaction().add(R.id.fl_community, recommend).add(R.id.fl_community, topics).commit();
        }
        select(true);
        return view;
    }

    /**
     * true shows recommend and hides topics, false does the reverse; the chosen tab gets the
     * accent color and the other gets grey.
     */
    private void select(boolean showRecommend) {
        getChildFragmentManager().beginTransaction().show(showRecommend ? recommend : topics)
                .hide(showRecommend ? topics : recommend).commit();
        tvRecommend.setTextColor(showRecommend ? 0xFFFF5A5F : 0xFF666666);
        tvTopic.setTextColor(showRecommend ? 0xFF666666 : 0xFFFF5A5F);
    }
}
