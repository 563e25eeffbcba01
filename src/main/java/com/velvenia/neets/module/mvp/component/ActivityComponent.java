/*
 * Dagger component for screens. Each BaseMvpActivity.getActivityComponent call builds a new one
 * from the app's AppComponent and an ActivityModule that wraps that screen. Each inject overload
 * fills the @Inject members of one screen class, mainly mModel. Dagger picks the overload by the
 * declared parameter type, so a screen that calls inject(this) must be listed by its own class, or
 * the call does not compile.
 */
package com.velvenia.neets.module.mvp.component;

import android.app.Activity;

import com.velvenia.neets.module.Discovery.ArticleCategoryActivity;
import com.velvenia.neets.module.Discovery.ArticleDetailActivity;
import com.velvenia.neets.module.IM.ui.ConversationActivity;
import com.velvenia.neets.module.community.AddTopicActivity;
import com.velvenia.neets.module.community.LikedUsersActivity;
import com.velvenia.neets.module.community.LookMoreTopicActivity;
import com.velvenia.neets.module.community.MoreTopicActivity;
import com.velvenia.neets.module.community.NoteActivity;
import com.velvenia.neets.module.community.NoticeActivity;
import com.velvenia.neets.module.community.NoticeCenterSettingActivity;
import com.velvenia.neets.module.community.TopicDetailsActivity;
import com.velvenia.neets.module.community.VideosModuleActivity;
import com.velvenia.neets.module.detail.DramaShareResonActivity;
import com.velvenia.neets.module.detail.NewVideoDetailActivity;
import com.velvenia.neets.module.detail.ReportActivity;
import com.velvenia.neets.module.detail.VideoPlayActivity;
import com.velvenia.neets.module.inventory.AllInventoryActivity;
import com.velvenia.neets.module.inventory.AllSubscribeActivity;
import com.velvenia.neets.module.inventory.AllWatchedActivity;
import com.velvenia.neets.module.inventory.CreateNewDramaActivity;
import com.velvenia.neets.module.inventory.EditDramaSheetActivity;
import com.velvenia.neets.module.inventory.NewDramaDetailActivity;
import com.velvenia.neets.module.login.ui.BindAccountActivity;
import com.velvenia.neets.module.login.ui.ConfirmPhoneActivity;
import com.velvenia.neets.module.login.ui.InputPasswordActivity;
import com.velvenia.neets.module.login.ui.InputPhoneActivity;
import com.velvenia.neets.module.login.ui.InputSmsCodeActivity;
import com.velvenia.neets.module.login.ui.MergeAccountActivity;
import com.velvenia.neets.module.login.ui.NewLoginActivity;
import com.velvenia.neets.module.login.ui.PwdLoginActivity;
import com.velvenia.neets.module.my.AdvertisementActivity;
import com.velvenia.neets.module.my.AdvertisementCenterActivity;
import com.velvenia.neets.module.my.NewFootPrintActivity;
import com.velvenia.neets.module.my.SettingActivity;
import com.velvenia.neets.module.my.UserInfoEditActivity;
import com.velvenia.neets.module.personal.AllOthersSubscribeActivity;
import com.velvenia.neets.module.personal.MyFansActivity;
import com.velvenia.neets.module.personal.MyFollowActivity;
import com.velvenia.neets.module.personal.MyZanNoteActivity;
import com.velvenia.neets.module.personal.PersonalHomePageActivity;
import com.velvenia.neets.module.search.SearchCommunityActivity;
import com.velvenia.neets.module.search.SearchCommunityResultActivity;
import com.velvenia.neets.module.search.SearchThemeActivity;
import com.velvenia.neets.module.mvp.module.ActivityModule;

import dagger.Component;

/**
 * Fills the injected members (the model) of each screen that asks for it.
 */
@ActivityScope
@Component(dependencies = AppComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    /**
     * Returns the Activity that this component's graph supplies; ActivityModule, its only module,
     * is built with the screen.
     */
    Activity getActivity();

    /**
     * Discovery screens: article categories and article detail. Passing a subclass of a listed
     * screen compiles, but fills only the members declared in the listed class.
     */
    void inject(ArticleCategoryActivity activity);

    void inject(ArticleDetailActivity activity);

    /**
     * The conversation screen of the IM module.
     */
    void inject(ConversationActivity activity);

    /**
     * Community screens, from adding a topic to the videos module; each has its model filled
     * before its presenter is built.
     */
    void inject(AddTopicActivity activity);

    void inject(LikedUsersActivity activity);

    void inject(LookMoreTopicActivity activity);

    void inject(MoreTopicActivity activity);

    void inject(NoteActivity activity);

    void inject(NoticeActivity activity);

    void inject(NoticeCenterSettingActivity activity);

    void inject(TopicDetailsActivity activity);

    void inject(VideosModuleActivity activity);

    /**
     * Detail-module screens, including reporting and playing.
     */
    void inject(DramaShareResonActivity activity);

    void inject(NewVideoDetailActivity activity);

    void inject(ReportActivity activity);

    void inject(VideoPlayActivity activity);

    /**
     * Inventory screens for all lists, subscriptions, watched dramas, creating and editing drama
     * sheets, and drama detail.
     */
    void inject(AllInventoryActivity activity);

    void inject(AllSubscribeActivity activity);

    void inject(AllWatchedActivity activity);

    void inject(CreateNewDramaActivity activity);

    void inject(EditDramaSheetActivity activity);

    void inject(NewDramaDetailActivity activity);

    /**
     * Login-flow screens; ConfirmPhoneActivity and InputPasswordActivity call these from
     * initInject, before initComponent gives their presenters the model.
     */
    void inject(BindAccountActivity activity);

    void inject(ConfirmPhoneActivity activity);

    void inject(InputPasswordActivity activity);

    void inject(InputPhoneActivity activity);

    void inject(InputSmsCodeActivity activity);

    void inject(MergeAccountActivity activity);

    void inject(NewLoginActivity activity);

    void inject(PwdLoginActivity activity);

    /**
     * My-area screens: ads, footprints, settings and profile editing.
     */
    void inject(AdvertisementActivity activity);

    void inject(AdvertisementCenterActivity activity);

    void inject(NewFootPrintActivity activity);

    void inject(SettingActivity activity);

    void inject(UserInfoEditActivity activity);

    /**
     * Personal-page screens, including fans, follows and the personal home page.
     */
    void inject(AllOthersSubscribeActivity activity);

    void inject(MyFansActivity activity);

    void inject(MyFollowActivity activity);

    void inject(MyZanNoteActivity activity);

    void inject(PersonalHomePageActivity activity);

    /**
     * Search screens for the community and for themes. A new screen needs a new overload here,
     * since an overload for a supertype would leave the subclass's own members unfilled.
     */
    void inject(SearchCommunityActivity activity);

    void inject(SearchCommunityResultActivity activity);

    void inject(SearchThemeActivity activity);
}
