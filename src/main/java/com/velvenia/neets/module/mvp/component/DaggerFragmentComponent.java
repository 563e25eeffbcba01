/*
 * Connects fragment screens to their data models. A builder collects a FragmentModule and an
 * AppComponent, and build checks both before constructing the component. Its initialize step
 * creates one model provider per screen, feeds each into a per-fragment MembersInjector and keeps
 * that injector in a field. Callers get a builder from builder(), set both dependencies, call
 * build(), then pass each fragment to the matching inject overload. The Activity from getActivity
 * is produced once and reused for the life of the component, while the RetrofitHelper is fetched
 * from the AppComponent each time a model provider asks for it.
 */
package com.velvenia.neets.module.mvp.component;

import android.app.Activity;

import com.velvenia.neets.module.Discovery.ArticleFragment;
import com.velvenia.neets.module.Discovery.ArticleFragment_MembersInjector;
import com.velvenia.neets.module.Discovery.DiscoveryFragment;
import com.velvenia.neets.module.Discovery.DiscoveryFragment_MembersInjector;
import com.velvenia.neets.module.Discovery.model.ArticleFragmentModel;
import com.velvenia.neets.module.Discovery.model.ArticleFragmentModel_Factory;
import com.velvenia.neets.module.Discovery.model.DiscoveryModel;
import com.velvenia.neets.module.Discovery.model.DiscoveryModel_Factory;
import com.velvenia.neets.module.Discovery.model.HomePageModel2;
import com.velvenia.neets.module.Discovery.model.HomePageModel2_Factory;
import com.velvenia.neets.module.Discovery.model.NewDiscoveryModel;
import com.velvenia.neets.module.Discovery.model.NewDiscoveryModel_Factory;
import com.velvenia.neets.module.Discovery.ui.HomePageFragment;
import com.velvenia.neets.module.Discovery.ui.HomePageFragment2;
import com.velvenia.neets.module.Discovery.ui.HomePageFragment2_MembersInjector;
import com.velvenia.neets.module.Discovery.ui.HomePageFragment_MembersInjector;
import com.velvenia.neets.module.Discovery.ui.NewDiscoveryFragment;
import com.velvenia.neets.module.Discovery.ui.NewDiscoveryFragment_MembersInjector;
import com.velvenia.neets.module.community.CommunityMXRFragment;
import com.velvenia.neets.module.community.CommunityMXRFragment_MembersInjector;
import com.velvenia.neets.module.community.CommunityRecommendFragment;
import com.velvenia.neets.module.community.CommunityRecommendFragment_MembersInjector;
import com.velvenia.neets.module.community.model.TopicHomeModel;
import com.velvenia.neets.module.community.model.TopicHomeModel_Factory;
import com.velvenia.neets.module.detail.ItemSourceCommentFragment;
import com.velvenia.neets.module.detail.ItemSourceCommentFragment_MembersInjector;
import com.velvenia.neets.module.detail.ItemWebSourceFragment;
import com.velvenia.neets.module.detail.ItemWebSourceFragment_MembersInjector;
import com.velvenia.neets.module.detail.NewCategoryFragment;
import com.velvenia.neets.module.detail.NewCategoryFragment_MembersInjector;
import com.velvenia.neets.module.detail.model.CategorySearchModel;
import com.velvenia.neets.module.detail.model.CategorySearchModel_Factory;
import com.velvenia.neets.module.detail.model.ItemCommentModel;
import com.velvenia.neets.module.detail.model.ItemCommentModel_Factory;
import com.velvenia.neets.module.detail.model.SourceModel;
import com.velvenia.neets.module.detail.model.SourceModel_Factory;
import com.velvenia.neets.module.detail.widget.BeforePlayerDialogFragment;
import com.velvenia.neets.module.detail.widget.BeforePlayerDialogFragment_MembersInjector;
import com.velvenia.neets.module.inventory.MyInventoryFragment;
import com.velvenia.neets.module.inventory.MyInventoryFragment_MembersInjector;
import com.velvenia.neets.module.inventory.RecommendInventoryFragment;
import com.velvenia.neets.module.inventory.RecommendInventoryFragment_MembersInjector;
import com.velvenia.neets.module.inventory.model.MyInventoryModel;
import com.velvenia.neets.module.inventory.model.MyInventoryModel_Factory;
import com.velvenia.neets.module.inventory.model.RecommendInventoryModel;
import com.velvenia.neets.module.inventory.model.RecommendInventoryModel_Factory;
import com.velvenia.neets.module.mvp.helper.RetrofitHelper;
import com.velvenia.neets.module.mvp.module.FragmentModule;
import com.velvenia.neets.module.mvp.module.FragmentModule_ProvideActivityFactory;
import com.velvenia.neets.module.my.advertisement.model.AdvertisementModel;
import com.velvenia.neets.module.my.advertisement.model.AdvertisementModel_Factory;
import com.velvenia.neets.module.personal.PersonalListFragment;
import com.velvenia.neets.module.personal.PersonalListFragment_MembersInjector;
import com.velvenia.neets.module.personal.PersonalNoteFragment;
import com.velvenia.neets.module.personal.PersonalNoteFragment_MembersInjector;
import com.velvenia.neets.module.personal.Personal_AttentionTopicFragment;
import com.velvenia.neets.module.personal.Personal_AttentionTopicFragment_MembersInjector;
import com.velvenia.neets.module.personal.model.PersonalAttentionTopicModel;
import com.velvenia.neets.module.personal.model.PersonalAttentionTopicModel_Factory;
import com.velvenia.neets.module.personal.model.PersonalListModel;
import com.velvenia.neets.module.personal.model.PersonalListModel_Factory;
import com.velvenia.neets.module.personal.model.PersonalNoteModel;
import com.velvenia.neets.module.personal.model.PersonalNoteModel_Factory;
import com.velvenia.neets.module.search.TopicFragment;
import com.velvenia.neets.module.search.TopicFragment_MembersInjector;
import com.velvenia.neets.module.search.model.SearchCommunityResultModel;
import com.velvenia.neets.module.search.model.SearchCommunityResultModel_Factory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds one Activity provider and one MembersInjector per supported fragment type; all are
 * assigned once in initialize and only read afterwards, so the inject overloads hold no other
 * state.
 */
public final class DaggerFragmentComponent implements FragmentComponent {
    /**
     * Wrapped in DoubleCheck, so the first getActivity call asks the FragmentModule factory for
     * the Activity and every later call returns that same object.
     */
    private Provider<Activity> getActivityProvider;

    /**
     * The field name does not reveal the model type; initialize pairs this injector with a
     * CategorySearchModel provider, so check there to see which factory feeds each injector.
     */
    private MembersInjector<NewCategoryFragment> newCategoryFragmentMembersInjector;

    /**
     * Shares topicHomeModelProvider with the CommunityRecommendFragment injector, so both
     * fragments draw TopicHomeModel from one provider.
     */
    private MembersInjector<CommunityMXRFragment> communityMXRFragmentMembersInjector;

    private MembersInjector<Personal_AttentionTopicFragment> personal_attentionTopicFragmentMembersInjector;

    private MembersInjector<PersonalListFragment> personalListFragmentMembersInjector;

    private MembersInjector<PersonalNoteFragment> personalNoteFragmentMembersInjector;

    private MembersInjector<TopicFragment> topicFragmentMembersInjector;

    private MembersInjector<CommunityRecommendFragment> communityRecommendFragmentMembersInjector;

    private MembersInjector<DiscoveryFragment> discoveryFragmentMembersInjector;

    private MembersInjector<ArticleFragment> articleFragmentMembersInjector;

    /**
     * Paired in initialize with AdvertisementModel, not with a model named after the dialog.
     */
    private MembersInjector<BeforePlayerDialogFragment> beforePlayerDialogFragmentMembersInjector;

    private MembersInjector<NewDiscoveryFragment> newDiscoveryFragmentMembersInjector;

    private MembersInjector<MyInventoryFragment> myInventoryFragmentMembersInjector;

    private MembersInjector<RecommendInventoryFragment> recommendInventoryFragmentMembersInjector;

    private MembersInjector<HomePageFragment> homePageFragmentMembersInjector;

    private MembersInjector<HomePageFragment2> homePageFragment2MembersInjector;

    private MembersInjector<ItemWebSourceFragment> itemWebSourceFragmentMembersInjector;

    private MembersInjector<ItemSourceCommentFragment> itemSourceCommentFragmentMembersInjector;


    /**
     * Private so that instances come only from Builder.build, which has already rejected a missing
     * module or AppComponent.
     */
    private DaggerFragmentComponent(Builder builder) {
        // Only checked when the JVM runs with assertions enabled; build always passes its own
        // non-null builder, so on the normal path this never fires.
        assert builder != null;
        initialize(builder);
    }

    /**
     * Returns a fresh, empty Builder; both fragmentModule and appComponent must be set on it
     * before build succeeds.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds every provider chain from the builder's two dependencies. getRetrofitHelperProvider
     * must exist before any model provider, and each model provider must exist before the injector
     * that takes it; the order of the local variables enforces this. Changing the builder after
     * build has no effect on this component, because the values are captured here.
     */
    private void initialize(final Builder builder) {

        // DoubleCheck caches the Activity after the first get, making it single per component
        // rather than per call.
        this.getActivityProvider =
                DoubleCheck.provider(
                        FragmentModule_ProvideActivityFactory.create(builder.fragmentModule));

        // Bridges the AppComponent into this component: it holds no RetrofitHelper itself and
        // calls appComponent on every get, so any reuse of the helper is up to the AppComponent.
        Provider<RetrofitHelper> getRetrofitHelperProvider =
                new Provider<RetrofitHelper>() {
                    // Captured when the provider is created, so a later appComponent(...) call on
                    // the same builder does not change what this component uses.
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public RetrofitHelper get() {
                        // If getRetrofitHelper returns null, this throws NullPointerException with
                        // the message below instead of passing null into a model.
                        return Preconditions.checkNotNull(
                                appComponent.getRetrofitHelper(),
                                "Cannot return null from a non-@Nullable component method");
                    }
                };

        // Not wrapped in DoubleCheck, so this component adds no caching of its own for models; the
        // same holds for every model provider below.
        Provider<CategorySearchModel> newCategoryFragmentModelProvider =
                CategorySearchModel_Factory.create(getRetrofitHelperProvider);

        this.newCategoryFragmentMembersInjector =
                NewCategoryFragment_MembersInjector.create(newCategoryFragmentModelProvider);

        // Reused for two fragments: CommunityMXRFragment just below and CommunityRecommendFragment
        // further down.
        Provider<TopicHomeModel> topicHomeModelProvider =
                TopicHomeModel_Factory.create(getRetrofitHelperProvider);

        this.communityMXRFragmentMembersInjector =
                CommunityMXRFragment_MembersInjector.create(topicHomeModelProvider);

        Provider<PersonalAttentionTopicModel> personalAttentionTopicModelProvider =
                PersonalAttentionTopicModel_Factory.create(getRetrofitHelperProvider);

        this.personal_attentionTopicFragmentMembersInjector =
                Personal_AttentionTopicFragment_MembersInjector.create(
                        personalAttentionTopicModelProvider);

        Provider<PersonalListModel> personalListFragmentModelProvider =
                PersonalListModel_Factory.create(getRetrofitHelperProvider);

        this.personalListFragmentMembersInjector =
                PersonalListFragment_MembersInjector.create(personalListFragmentModelProvider);

        Provider<PersonalNoteModel> personalNoteFragmentModelProvider =
                PersonalNoteModel_Factory.create(getRetrofitHelperProvider);

        this.personalNoteFragmentMembersInjector =
                PersonalNoteFragment_MembersInjector.create(personalNoteFragmentModelProvider);

        Provider<SearchCommunityResultModel> topicFragmentModelProvider =
                SearchCommunityResultModel_Factory.create(getRetrofitHelperProvider);

        this.topicFragmentMembersInjector =
                TopicFragment_MembersInjector.create(topicFragmentModelProvider);

        // Reuses topicHomeModelProvider from above instead of creating a second TopicHomeModel
        // factory.
        this.communityRecommendFragmentMembersInjector =
                CommunityRecommendFragment_MembersInjector.create(topicHomeModelProvider);

        Provider<DiscoveryModel> discoveryFragmentModelProvider =
                DiscoveryModel_Factory.create(getRetrofitHelperProvider);

        this.discoveryFragmentMembersInjector =
                DiscoveryFragment_MembersInjector.create(discoveryFragmentModelProvider);

        Provider<ArticleFragmentModel> articleFragmentModelProvider =
                ArticleFragmentModel_Factory.create(getRetrofitHelperProvider);

        this.articleFragmentMembersInjector =
                ArticleFragment_MembersInjector.create(articleFragmentModelProvider);

        // The dialog shown before playback is given AdvertisementModel, built from the same
        // RetrofitHelper provider as every other model.
        Provider<AdvertisementModel> beforePlayerDialogModelProvider =
                AdvertisementModel_Factory.create(getRetrofitHelperProvider);

        this.beforePlayerDialogFragmentMembersInjector =
                BeforePlayerDialogFragment_MembersInjector.create(beforePlayerDialogModelProvider);

        // Both NewDiscoveryFragment and HomePageFragment are injected from this provider.
        Provider<NewDiscoveryModel> newDiscoveryModelProvider =
                NewDiscoveryModel_Factory.create(getRetrofitHelperProvider);

        this.newDiscoveryFragmentMembersInjector =
                NewDiscoveryFragment_MembersInjector.create(newDiscoveryModelProvider);

        // The two inventory fragments get separate factories, MyInventoryModel here and
        // RecommendInventoryModel below, unlike the shared community provider.
        Provider<MyInventoryModel> myInventoryFragmentModelProvider =
                MyInventoryModel_Factory.create(getRetrofitHelperProvider);

        this.myInventoryFragmentMembersInjector =
                MyInventoryFragment_MembersInjector.create(myInventoryFragmentModelProvider);

        Provider<RecommendInventoryModel> recommendInventoryFragmentModelProvider =
                RecommendInventoryModel_Factory.create(getRetrofitHelperProvider);

        this.recommendInventoryFragmentMembersInjector =
                RecommendInventoryFragment_MembersInjector.create(
                        recommendInventoryFragmentModelProvider);

        // HomePageFragment2 below gets its own HomePageModel2 provider instead of this
        // NewDiscoveryModel one.
        this.homePageFragmentMembersInjector =
                HomePageFragment_MembersInjector.create(newDiscoveryModelProvider);

        Provider<HomePageModel2> homePageModel2Provider =
                HomePageModel2_Factory.create(getRetrofitHelperProvider);

        this.homePageFragment2MembersInjector =
                HomePageFragment2_MembersInjector.create(homePageModel2Provider);

        // ItemWebSourceFragment takes SourceModel; the comment fragment below uses a separate
        // ItemCommentModel provider.
        Provider<SourceModel> itemWebSourceModelProvider =
                SourceModel_Factory.create(getRetrofitHelperProvider);

        this.itemWebSourceFragmentMembersInjector =
                ItemWebSourceFragment_MembersInjector.create(itemWebSourceModelProvider);

        // ItemCommentModel is used only by ItemSourceCommentFragment.
        Provider<ItemCommentModel> itemCommentModelProvider =
                ItemCommentModel_Factory.create(getRetrofitHelperProvider);

        this.itemSourceCommentFragmentMembersInjector =
                ItemSourceCommentFragment_MembersInjector.create(itemCommentModelProvider);
    }
    /**
     * On the first call the FragmentModule factory runs and its Activity is cached; every later
     * call returns that same instance for this component.
     */
    @Override
    public Activity getActivity() {
        return this.getActivityProvider.get();
    }

    /**
     * Overloads are chosen by the argument's static type, so a fragment must be passed as its
     * concrete class to reach its injector. Each overload hands the fragment to its stored
     * MembersInjector, which fills the fragment's injected members from the paired model provider.
     */
    @Override
    public void inject(NewCategoryFragment newCategoryFragment) {
        this.newCategoryFragmentMembersInjector.injectMembers(newCategoryFragment);
    }
    /**
     * Gets its model from the provider shared with CommunityRecommendFragment, so both screens
     * draw TopicHomeModel from one source.
     */
    @Override
    public void inject(CommunityMXRFragment communityMXRFragment) {
        this.communityMXRFragmentMembersInjector.injectMembers(communityMXRFragment);
    }

    @Override
    public void inject(Personal_AttentionTopicFragment attentionTopicFragment) {
        this.personal_attentionTopicFragmentMembersInjector.injectMembers(attentionTopicFragment);
    }

    @Override
    public void inject(PersonalListFragment personalListFragment) {
        this.personalListFragmentMembersInjector.injectMembers(personalListFragment);
    }

    @Override
    public void inject(PersonalNoteFragment personalNoteFragment) {
        this.personalNoteFragmentMembersInjector.injectMembers(personalNoteFragment);
    }

    @Override
    public void inject(TopicFragment topicFragment) {
        // TopicFragment is paired with SearchCommunityResultModel, not with a model named after
        // topics.
        this.topicFragmentMembersInjector.injectMembers(topicFragment);
    }
    @Override
    public void inject(CommunityRecommendFragment recommendFragment) {
        this.communityRecommendFragmentMembersInjector.injectMembers(recommendFragment);
    }

    @Override
    public void inject(DiscoveryFragment discoveryFragment) {
        this.discoveryFragmentMembersInjector.injectMembers(discoveryFragment);
    }

    @Override
    public void inject(ArticleFragment articleFragment) {
        this.articleFragmentMembersInjector.injectMembers(articleFragment);
    }

    /**
     * Fills the dialog's injected members with AdvertisementModel.
     */
    @Override
    public void inject(BeforePlayerDialogFragment beforePlayerDialogFragment) {
        this.beforePlayerDialogFragmentMembersInjector.injectMembers(beforePlayerDialogFragment);
    }

    @Override
    public void inject(NewDiscoveryFragment newDiscoveryFragment) {
        this.newDiscoveryFragmentMembersInjector.injectMembers(newDiscoveryFragment);
    }

    @Override
    public void inject(MyInventoryFragment myInventoryFragment) {
        this.myInventoryFragmentMembersInjector.injectMembers(myInventoryFragment);
    }

    @Override
    public void inject(RecommendInventoryFragment recommendInventoryFragment) {
        this.recommendInventoryFragmentMembersInjector.injectMembers(recommendInventoryFragment);
    }

    /**
     * This overload takes a HomePageFragment and uses the HomePageFragment injector.
     */
    @Override
    public void inject(HomePageFragment homePageFragment) {
        this.homePageFragmentMembersInjector.injectMembers(homePageFragment);
    }

    @Override
    public void inject(HomePageFragment2 homePageFragment2) {
        // Uses the HomePageModel2 provider, kept apart from the NewDiscoveryModel provider that
        // HomePageFragment uses.
        this.homePageFragment2MembersInjector.injectMembers(homePageFragment2);
    }

    @Override
    public void inject(ItemWebSourceFragment itemWebSourceFragment) {
        this.itemWebSourceFragmentMembersInjector.injectMembers(itemWebSourceFragment);
    }

    @Override
    public void inject(ItemSourceCommentFragment itemSourceCommentFragment) {
        this.itemSourceCommentFragmentMembersInjector.injectMembers(itemSourceCommentFragment);
    }

    /**
     * Collects the two required dependencies. Setters may be called in any order and more than
     * once, with the last value kept; build checks that both were set.
     */
    public static final class Builder {
        /**
         * Source of the Activity provider; once set it is never null, since the setter rejects
         * null.
         */
        private FragmentModule fragmentModule;

        /**
         * Supplies RetrofitHelper to every model provider through the bridge provider in
         * initialize.
         */
        private AppComponent appComponent;

        /**
         * Private so instances come only from DaggerFragmentComponent.builder().
         */
        private Builder() {}

        /**
         * Each call constructs a new component with its own providers and injectors. Building
         * twice from one builder therefore gives two components, each caching its own Activity.
         */
        public FragmentComponent build() {
            // Checked first, so when both are missing the message names FragmentModule.
            if (fragmentModule == null) {
                throw new IllegalStateException(
                        FragmentModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            // initialize reads both fields during this constructor call, so later setter calls do
            // not reach the returned component.
            return new DaggerFragmentComponent(this);
        }

        public Builder fragmentModule(FragmentModule fragmentModule) {
            // A null argument throws NullPointerException here, so build's null check only catches
            // a setter that was never called.
            this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            // Same null rule as fragmentModule: null is rejected at once rather than at build.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }


}
