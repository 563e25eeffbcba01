/*
 * Declares the inject overloads and the Activity accessor of the object that
 * BaseMvpFragment.getFragmentComponent builds from AppComponent and a FragmentModule wrapping the
 * fragment. A fragment calls inject(this) in initInject, before its presenter is built, so it must
 * appear here by its exact class, or the call does not compile.
 */
package com.velvenia.neets.module.mvp.component;

import android.app.Activity;

import com.velvenia.neets.module.Discovery.ArticleFragment;
import com.velvenia.neets.module.Discovery.DiscoveryFragment;
import com.velvenia.neets.module.Discovery.ui.HomePageFragment;
import com.velvenia.neets.module.Discovery.ui.HomePageFragment2;
import com.velvenia.neets.module.Discovery.ui.NewDiscoveryFragment;
import com.velvenia.neets.module.community.CommunityMXRFragment;
import com.velvenia.neets.module.community.CommunityRecommendFragment;
import com.velvenia.neets.module.detail.ItemSourceCommentFragment;
import com.velvenia.neets.module.detail.ItemWebSourceFragment;
import com.velvenia.neets.module.detail.NewCategoryFragment;
import com.velvenia.neets.module.detail.widget.BeforePlayerDialogFragment;
import com.velvenia.neets.module.inventory.MyInventoryFragment;
import com.velvenia.neets.module.inventory.RecommendInventoryFragment;
import com.velvenia.neets.module.personal.PersonalListFragment;
import com.velvenia.neets.module.personal.PersonalNoteFragment;
import com.velvenia.neets.module.personal.Personal_AttentionTopicFragment;
import com.velvenia.neets.module.search.TopicFragment;

/**
 * Implemented by the kept DaggerFragmentComponent.
 */
public interface FragmentComponent {
    Activity getActivity();

    /**
     * Detail, community and personal fragments; the order of the overloads has no effect on which
     * one a call picks.
     */
    void inject(NewCategoryFragment fragment);

    void inject(CommunityMXRFragment fragment);

    void inject(Personal_AttentionTopicFragment fragment);

    void inject(PersonalListFragment fragment);

    void inject(PersonalNoteFragment fragment);

    void inject(TopicFragment fragment);

    void inject(CommunityRecommendFragment fragment);

    /**
     * Discovery fragments, including both home page variants below.
     */
    void inject(DiscoveryFragment fragment);

    void inject(ArticleFragment fragment);

    /**
     * A dialog fragment is listed too, and is injected the same way as the plain fragments.
     */
    void inject(BeforePlayerDialogFragment fragment);

    void inject(NewDiscoveryFragment fragment);

    void inject(MyInventoryFragment fragment);

    void inject(RecommendInventoryFragment fragment);

    void inject(HomePageFragment fragment);

    void inject(HomePageFragment2 fragment);

    /**
     * Web source and comment fragments of the detail module.
     */
    void inject(ItemWebSourceFragment fragment);

    void inject(ItemSourceCommentFragment fragment);
}
