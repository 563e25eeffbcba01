/*
 * Static helpers that open the app's screens, each building an explicit Intent for one target
 * activity, attaching arguments as extras under fixed string keys and starting it from the given
 * Context, Activity or Fragment. No state is kept between calls, so each helper can be used alone
 * and in any order. Some helpers delegate to others: goChatActivity fills in a default
 * conversation type, and goToCustomActivity picks a helper from a module entry's type. The key
 * strings here are the contract with each receiving activity, so a key changed on one side must be
 * changed on the other. The ForResult variants need an Activity or Fragment, since only those can
 * receive the result in onActivityResult.
 */
package com.velvenia.neets.module.mvp.helper;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvenia.neets.model.communitybean.TopicHomeBean;
import com.velvenia.neets.module.Discovery.ArticleCategoryActivity;
import com.velvenia.neets.module.Discovery.ArticleDetailActivity;
import com.velvenia.neets.module.IM.ui.BigPicActivity;
import com.velvenia.neets.module.IM.ui.ChatActivity;
import com.velvenia.neets.module.IM.ui.ConversationActivity;
import com.velvenia.neets.module.MainFrameActivity;
import com.velvenia.neets.module.community.AddTopicActivity;
import com.velvenia.neets.module.community.LikedUsersActivity;
import com.velvenia.neets.module.community.LookMoreTopicActivity;
import com.velvenia.neets.module.community.MoreTopicActivity;
import com.velvenia.neets.module.community.NoteActivity;
import com.velvenia.neets.module.community.NoticeActivity;
import com.velvenia.neets.module.community.NoticeCenterSettingActivity;
import com.velvenia.neets.module.community.ReplyNoticeActivity;
import com.velvenia.neets.module.community.SubscribesActivity;
import com.velvenia.neets.module.community.TopicDetailsActivity;
import com.velvenia.neets.module.community.VideoNoteActivity;
import com.velvenia.neets.module.community.VideosModule2Activity;
import com.velvenia.neets.module.community.VideosModuleActivity;
import com.velvenia.neets.module.detail.DramaShareResonActivity;
import com.velvenia.neets.module.detail.NewVideoDetailActivity;
import com.velvenia.neets.module.detail.ProblemWebviewActivity;
import com.velvenia.neets.module.detail.ReportActivity;
import com.velvenia.neets.module.detail.SeriesListActivity;
import com.velvenia.neets.module.detail.VideoPlayActivity;
import com.velvenia.neets.module.inventory.AllInventoryActivity;
import com.velvenia.neets.module.inventory.AllSubscribeActivity;
import com.velvenia.neets.module.inventory.AllWatchedActivity;
import com.velvenia.neets.module.inventory.CreateNewDramaActivity;
import com.velvenia.neets.module.inventory.NewDramaDetailActivity;
import com.velvenia.neets.module.login.model.LoginFlow;
import com.velvenia.neets.module.login.ui.BindPhoneActivity;
import com.velvenia.neets.module.login.ui.ConfirmPhoneActivity;
import com.velvenia.neets.module.login.ui.InputPasswordActivity;
import com.velvenia.neets.module.login.ui.InputPhoneActivity;
import com.velvenia.neets.module.login.ui.InputSmsCodeActivity;
import com.velvenia.neets.module.login.ui.MergeAccountActivity;
import com.velvenia.neets.module.login.ui.NewLoginActivity;
import com.velvenia.neets.module.login.ui.PwdLoginActivity;
import com.velvenia.neets.module.login.ui.UnitePhoneActivity;
import com.velvenia.neets.module.my.NewFootPrintActivity;
import com.velvenia.neets.module.my.PrivacySetActivity;
import com.velvenia.neets.module.personal.MyFansActivity;
import com.velvenia.neets.module.personal.MyFollowActivity;
import com.velvenia.neets.module.personal.MyZanNoteActivity;
import com.velvenia.neets.module.personal.OthersHomePageActivity;
import com.velvenia.neets.module.personal.PersonalHomePageActivity;
import com.velvenia.neets.module.search.SearchCommunityActivity;
import com.velvenia.neets.module.search.SearchCommunityResultActivity;
import com.velvenia.neets.module.search.SearchThemeActivity;
import com.velvenia.neets.module.search.SearchThemeAllActivity;
import com.velvenia.neets.module.search.SearchVideoActivity;
import com.velvenia.neets.module.search.ShortVideoPlayActivity;
import com.velvenia.neets.util.DoubleClickUtil;
import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;

/**
 * Holds only static methods and no fields; callers use the methods directly and never need an
 * instance.
 */
public class IntentJump {
    /**
     * Extras use the capitalised keys "VideoId" and "VideoName"; goToCustomActivity also reaches
     * this helper for module type 2. A plain startActivity, so no result comes back.
     */
    public static void goVideoDetailActivity(Context context, String videoId, String videoName) {
        Intent intent = new Intent(context, NewVideoDetailActivity.class);
        intent.putExtra("VideoId", videoId);
        intent.putExtra("VideoName", videoName);
        context.startActivity(intent);
    }

    /**
     * Same extras as goVideoDetailActivity, but typed as Activity because startActivityForResult
     * is an Activity method; the result returns to the caller's onActivityResult with requestCode.
     */
    public static void goToVideoDetailActivityForResult(Activity context, String videoId, String videoName, int requestCode) {
        Intent intent = new Intent(context, NewVideoDetailActivity.class);
        intent.putExtra("VideoId", videoId);
        intent.putExtra("VideoName", videoName);
        context.startActivityForResult(intent, requestCode);
    }

    //社区搜索界面
    public static void goSearchCommunityActivity(Context context) {
        // Starts the search screen with no extras.
        context.startActivity(new Intent(context, SearchCommunityActivity.class));
    }

    /**
     * The search text travels under "key", the same key name goMoreTopicActivity and the search
     * theme helpers use.
     */
    public static void goSearchCommunityResultActivity(Context context, String key) {
        context.startActivity(new Intent(context, SearchCommunityResultActivity.class).putExtra("key", key));
    }

    public static void goMoreTopicActivity(Context context, String key) {
        context.startActivity(new Intent(context, MoreTopicActivity.class).putExtra("key", key));
    }

    /**
     * Returns at once when DoubleClickUtil.isDouble() reports true, so no activity starts for that
     * call.
     */
    public static void goTopicDetailsActivity(Context context, int TopicId) {
        if(DoubleClickUtil.isDouble())return;
        // TopicId goes as an int extra, so the receiver must read it with an int getter.
        context.startActivity(new Intent(context, TopicDetailsActivity.class).putExtra("TopicId", TopicId));
    }

    /**
     * Shares the DoubleClickUtil guard; when the guard returns early, nothing is started and no
     * result will arrive for requestCode.
     */
    public static void goTopicDetailActivityForResult(Activity context, int TopicId, int requestCode) {
        if(DoubleClickUtil.isDouble())return;
        context.startActivityForResult(new Intent(context, TopicDetailsActivity.class).putExtra("TopicId", TopicId), requestCode);
    }

    public static void goNoteActivity(Context context, int noteId, int position) {
        // noteId is turned into a String by concatenation, e.g. 42 becomes "42", while position
        // stays an int, so the receiver reads the two with different getters.
        context.startActivity(new Intent(context, NoteActivity.class).putExtra("noteId", "" + noteId).putExtra("position", position));
    }

    //跳转笔记页
    @Deprecated
    public static void goVideoNoteActivity(Context context, int noteId, int position) {
        // Sends only noteId and position; the non-deprecated overload below adds width and height.
        context.startActivity(new Intent(context, VideoNoteActivity.class).putExtra("noteId", "" + noteId).putExtra("position", position));
    }

    /**
     * Same String noteId and int position, plus "width" and "height" as int extras.
     */
    public static void goVideoNoteActivity(Context context, int noteId, int position, int width, int height) {
        context.startActivity(new Intent(context, VideoNoteActivity.class).putExtra("noteId", "" + noteId).putExtra("position", position).putExtra("width", width).putExtra("height", height));
    }

    //跳转笔记页
    @Deprecated
    public static void goVideoNoteActivityForResult(Activity context, int noteId, int position, int requestCode) {
        // ForResult form of the deprecated overload, with no width or height extras.
        context.startActivityForResult(new Intent(context, VideoNoteActivity.class).putExtra("noteId", "" + noteId).putExtra("position", position), requestCode);
    }

    /**
     * ForResult form with all four extras; the result returns to the Activity's onActivityResult
     * with requestCode.
     */
    public static void goVideoNoteActivityForResult(Activity context, int noteId, int position, int requestCode, int width, int height) {
        context.startActivityForResult(new Intent(context, VideoNoteActivity.class).putExtra("noteId", "" + noteId).putExtra("position", position).putExtra("width", width).putExtra("height", height), requestCode);
    }

    public static void goVideosModuleActivity(Activity activity, int moduleType, String moduleId, String bgColor, String imageUrl, View view) {

        Intent intent;
        // A moduleType of 4 selects VideosModuleActivity; every other value, e.g. 0 or 5, selects
        // VideosModule2Activity.
        if (moduleType == 4) {
            intent = new Intent(activity, VideosModuleActivity.class);
        } else {
            intent = new Intent(activity, VideosModule2Activity.class);
        }

        // Both targets get the same three String extras, so either screen must read the keys
        // "moduleId", "bgColor" and "imageUrl".
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("bgColor", bgColor);
        intent.putExtra("imageUrl", imageUrl);
        activity.startActivity(intent);
    }

    public static void goLikedUsersActivity(Context context, String noteId) {
        // Here noteId arrives as a String and is passed unchanged, unlike goNoteActivity, which
        // converts an int.
        context.startActivity(new Intent(context, LikedUsersActivity.class).putExtra("noteId", noteId));
    }

    public static void goAddTopicActivity(Context context, String name) {
        // The topic name goes under "name".
        context.startActivity(new Intent(context, AddTopicActivity.class).putExtra("name", name));
    }

    public static void goLoginActivity(Context context) {
        // Starts NewLoginActivity with no extras; goNewLoginActivity starts the same activity the
        // same way.
        context.startActivity(new Intent(context, NewLoginActivity.class));
    }

    public static void goPersonalActivity(Context context) {
        // No extras, unlike goOthersInfoActivity.
        context.startActivity(new Intent(context, PersonalHomePageActivity.class));
    }

    //跳转到别人的主页
    public static void goOthersInfoActivity(Context context, String updateUserId, String avatar, String updateUserName) {

        // Arguments are packed into a Bundle, then copied into the intent with putExtras.
        Intent infoIntent = new Intent(context, OthersHomePageActivity.class);

        Bundle mBundle = new Bundle();
        mBundle.putString("updateUserId", updateUserId);
        // The avatar value is stored under "avter", so the receiving screen must read that exact
        // key.
        mBundle.putString("avter", avatar);
        mBundle.putString("updateUserName", updateUserName);
        infoIntent.putExtras(mBundle);
        context.startActivity(infoIntent);
    }

    //聊天列表
    public static void goConversationActivity(Context context) {
        // Starts the conversation list with no extras.
        context.startActivity(new Intent(context, ConversationActivity.class));
    }

    //聊天
    public static void goChatActivity(Context context, String identify, TIMConversationType myType) {
        // The conversation type enum goes under "type" as a Serializable extra, since every Java
        // enum is Serializable; the target's id goes under "identify".
        context.startActivity(new Intent(context, ChatActivity.class).putExtra("identify", identify).putExtra("type", myType));
    }

    public static void goChatActivity(Context context, String identify) {
        // Delegates with TIMConversationType.C2C as the default type.
        goChatActivity(context, identify, TIMConversationType.C2C);
    }

    //消息设置界面
    public static void goNoticeCenterSettingActivity(Context context) {
        // No extras.
        context.startActivity(new Intent(context, NoticeCenterSettingActivity.class));
    }

    //通知界面
    public static void goNoticeActivity(Context context) {
        // No extras.
        context.startActivity(new Intent(context, NoticeActivity.class));
    }

    public static void goReplyNoticeActivity(Context context) {
        // No extras.
        context.startActivity(new Intent(context, ReplyNoticeActivity.class));
    }

    //订阅界面
    public static void goSubscribesActivity(Context context) {
        // No extras.
        context.startActivity(new Intent(context, SubscribesActivity.class));
    }

    /**
     * 查看大图
     */
    public static void goBigPicActivity(Context context, ArrayList<String> list, int index) {
        // The picture list travels as a String ArrayList under "list", with the int "index" sent
        // beside it.
        context.startActivity(new Intent(context, BigPicActivity.class).putStringArrayListExtra("list", list).putExtra("index", index));
    }


    /**
     * Chooses a screen from the entry customModules.customs.get(tag), using its moduleType (and
     * noteType for notes); i is forwarded as the position. In the non-video note branch, context
     * is cast to Activity, so the caller must pass an Activity there or the cast throws
     * ClassCastException.
     */
    public static void goToCustomActivity(Context context, TopicHomeBean.CustomModules customModules, int tag, int i) {
        // A null customModules starts nothing and returns quietly.
        if (customModules != null) {
            // Each branch fetches customs.get(tag) again; tag must be a valid index into customs.
            if (customModules.customs.get(tag).moduleType == 0) {//话题
                IntentJump.goTopicDetailsActivity(context, customModules.customs.get(tag).resourceId);

            } else if (customModules.customs.get(tag).moduleType == 1) {//笔记
                if (customModules.customs.get(tag).noteType == 2) {//视频
                    // Video notes (noteType 2) use the deprecated overload, so no width or height
                    // extras are sent.
                    IntentJump.goVideoNoteActivity(context, customModules.customs.get(tag).resourceId, i);
                } else {
                    // Other notes pass the whole custom entry as a Serializable "customBean"
                    // instead of a noteId, so NoteActivity gets two kinds of input depending on
                    // the caller.
                    Intent activityIntent = new Intent(context, NoteActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("customBean", customModules.customs.get(tag));
                    // Position goes as an int, matching the key goNoteActivity uses.
                    mBundle.putInt("position", i);
                    activityIntent.putExtras(mBundle);
                    ((Activity) context).startActivityForResult(activityIntent, 150);
                }
            } else if (customModules.customs.get(tag).moduleType == 2) {//影视链接
                // itemId becomes the "VideoId" extra and srcUrl becomes the "VideoName" extra of
                // goVideoDetailActivity.
                IntentJump.goVideoDetailActivity(context, customModules.customs.get(tag).itemId, customModules.customs.get(tag).srcUrl);

            } else if (customModules.customs.get(tag).moduleType == 3) {//问题链接
                // Question links open the web view with srcUrl under "URL"; a moduleType outside 0
                // to 3 matches no branch and starts nothing.
                Intent question = new Intent(context, ProblemWebviewActivity.class);
                question.putExtra("URL", customModules.customs.get(tag).srcUrl);
                question.putExtra("Title", "");
                context.startActivity(question);
            }

        }

    }

    public static void goLookMoreTopicActivity(Context context, String id, String title) {
        // The id travels under "modulesId" and the title under "subTitle".
        context.startActivity(new Intent(context, LookMoreTopicActivity.class).putExtra("modulesId", id).putExtra("subTitle", title));
    }

    //搜索视频页
    public static void goSearchVideo(Context context) {
        // No extras.
        Intent activityIntent = new Intent(context, SearchVideoActivity.class);
        context.startActivity(activityIntent);
    }

    //关注
    public static void goFollowActivity(Context context, String updateUserId) {

        // context is cast to Activity for startActivityForResult, so a non-Activity context throws
        // ClassCastException; the request code is fixed at 1.
        Intent infoIntent = new Intent(context, MyFollowActivity.class);

        Bundle mBundle = new Bundle();
        mBundle.putString("updateUserId", updateUserId);
        infoIntent.putExtras(mBundle);
        ((Activity) context).startActivityForResult(infoIntent, 1);
    }

    //粉丝
    public static void goFansActivity(Context context, String updateUserId) {
        // Same shape as goFollowActivity: updateUserId in a Bundle, the Activity cast, and request
        // code 1, so the caller can't tell these results apart by code alone.
        Intent infoIntent = new Intent(context, MyFansActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("updateUserId", updateUserId);
        infoIntent.putExtras(mBundle);
        ((Activity) context).startActivityForResult(infoIntent, 1);
    }

    //赞过
    public static void goZanNoteActivity(Context context, String updateUserId) {
        // Third screen sharing request code 1 and the Activity cast.
        Intent infoIntent = new Intent(context, MyZanNoteActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("updateUserId", updateUserId);
        infoIntent.putExtras(mBundle);
        ((Activity) context).startActivityForResult(infoIntent, 1);
    }

    public static void goNewLoginActivity(Context context) {
        // Starts NewLoginActivity with no extras, the same as goLoginActivity.
        context.startActivity(new Intent(context, NewLoginActivity.class));
    }

    public static void goPwdLoginActivity(Context context, LoginFlow flow) {
        // The flow object goes under "LoginFlow", the key every login helper here uses.
        context.startActivity(new Intent(context, PwdLoginActivity.class).putExtra("LoginFlow", flow));
    }

    public static void goPwdLoginActivity(Context context, LoginFlow flow, String phone) {
        // Adds the phone number under "phone"; the SMS code helpers use "phoneNum" for the same
        // kind of value.
        context.startActivity(new Intent(context, PwdLoginActivity.class).putExtra("LoginFlow", flow).putExtra("phone", phone));
    }

    public static void goInputPhoneActivity(Context context, LoginFlow flow) {
        context.startActivity(new Intent(context, InputPhoneActivity.class).putExtra("LoginFlow", flow));
    }

    public static void goInputSmsCodeActivity(Context context, LoginFlow flow, String phone, String password,
                                              long timeLeft,String randomKey) {
        // Keys mix case: "phoneNum", "passWord" and an all-lowercase "randomkey"; timeLeft goes as
        // a long, so the receiver must use a long getter.
        context.startActivity(new Intent(context, InputSmsCodeActivity.class).putExtra("LoginFlow", flow)
                .putExtra("phoneNum",phone)
                .putExtra("passWord",password).putExtra("timeLeft",timeLeft).putExtra("randomkey",randomKey));
    }
    public static void goInputSmsCodeActivity(Context context, LoginFlow flow, String phone,
                                              long timeLeft,String randomKey) {
        // Same extras as the overload above minus "passWord", so the receiver must handle a
        // missing password.
        context.startActivity(new Intent(context, InputSmsCodeActivity.class).putExtra("LoginFlow", flow)
                .putExtra("phoneNum",phone).putExtra("timeLeft",timeLeft).putExtra("randomkey",randomKey));
    }

    public static void goInputPasswordActivity(Context context, LoginFlow flow) {
        // Only the LoginFlow extra.
        context.startActivity(new Intent(context, InputPasswordActivity.class).putExtra("LoginFlow", flow));
    }

    public static void goBindPhoneActivity(Context context, LoginFlow flow) {
        // Only the LoginFlow extra.
        context.startActivity(new Intent(context, BindPhoneActivity.class).putExtra("LoginFlow", flow));
    }

    public static void goUnitePhoneActivity(Context context) {
        // No extras.
        context.startActivity(new Intent(context, UnitePhoneActivity.class));
    }

    public static void goConfirmPhoneActivity(Context context) {
        // No extras.
        context.startActivity(new Intent(context, ConfirmPhoneActivity.class));
    }

    public static void goMergeAccountActivity(Context context, ArrayList<String> list) {
        // The list goes under a capitalised "List", unlike goBigPicActivity's "list".
        context.startActivity(new Intent(context, MergeAccountActivity.class).putStringArrayListExtra("List", list));
    }

    public static void goMainActivity(Context context) {
        // Starts the main frame with no extras.
        context.startActivity(new Intent(context, MainFrameActivity.class));
    }

    public static void goArticleCategory(Context context, int textId) {
        // textId is sent under the key "position", not under an id key.
        context.startActivity(new Intent(context, ArticleCategoryActivity.class).putExtra("position", textId));
    }

    public static void goArticleCategory(Context context) {
        // Same target without the "position" extra.
        context.startActivity(new Intent(context, ArticleCategoryActivity.class));
    }

    public static void goArticleDetail(Context context, int id) {
        // id goes as an int under "id", the form goArticleDetailForResult also sends.
        context.startActivity(new Intent(context, ArticleDetailActivity.class).putExtra("id", id));
    }

    /**
     * Launched through the Fragment, so the result goes to that fragment's onActivityResult. The
     * id goes as an int, as goArticleDetail puts it and ArticleDetailActivity reads it.
     */
    public static void goArticleDetailForResult(Fragment fragment, long id, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ArticleDetailActivity.class).putExtra("id", (int) id), requestCode);
    }

    public static void goInventoryDetail(Context context, String id, String isGift) {
        // The id travels under "ID" and the isGift String under "FLG"; FLG is a String, not a
        // boolean.
        context.startActivity(new Intent(context, NewDramaDetailActivity.class).putExtra("ID", id).putExtra("FLG", isGift));
    }

    public static void goInventoryDetailForResult(Activity context, String id, String isGift, int requestCode) {
        // Same two extras as goInventoryDetail, with the result returned to the Activity under
        // requestCode.
        context.startActivityForResult(new Intent(context, NewDramaDetailActivity.class).putExtra("ID", id).putExtra("FLG", isGift), requestCode);
    }

    public static void goFootPrint(Context context) {
        // No extras.
        context.startActivity(new Intent(context, NewFootPrintActivity.class));
    }

    public static void goCreateInventory(Context context) {
        // No extras and no result.
        context.startActivity(new Intent(context, CreateNewDramaActivity.class));

    }

    public static void goCreateInventory(Activity context, int requestCode) {
        // ForResult form with no extras; requestCode comes back in onActivityResult.
        context.startActivityForResult(new Intent(context, CreateNewDramaActivity.class), requestCode);

    }

    public static void goInventoryShareReson(Context context, String colId, String videoId) {
        // Two String extras, "colId" and "videoId".
        context.startActivity(new Intent(context, DramaShareResonActivity.class).putExtra("colId", colId).putExtra("videoId", videoId));
    }

    public static void goVideoPlay(Context context, String url, String Id, String seasonNumber, String videoName) {
        // fromPage is fixed at 1 for every call made through this launcher.
        context.startActivity(new Intent(context, VideoPlayActivity.class).putExtra("URL", url).putExtra("videoId", Id).putExtra("fromPage", 1).putExtra("seriesNum", seasonNumber).putExtra("videoName", videoName));

    }

    public static void goAllInventory(Context context, String isGift) {
        // Passes only the String "FLG" flag.
        context.startActivity(new Intent(context, AllInventoryActivity.class).putExtra("FLG", isGift));
    }

    public static void goAllWatched(Context context, String isGift) {
        // Same single "FLG" extra as goAllInventory.
        context.startActivity(new Intent(context, AllWatchedActivity.class).putExtra("FLG", isGift));
    }

    public static void goAllWatchedForResult(Activity context, String isGift, int requestCode) {
        // ForResult form with the same "FLG" extra.
        context.startActivityForResult(new Intent(context, AllWatchedActivity.class).putExtra("FLG", isGift), requestCode);
    }

    public static void goReportActivity(Context context, String itemId, String resourceId, String linkType,
                                        String domainName, int fromPage) {
        // Every extra is a String except fromPage, which goes as an int, so the receiver must read
        // it with an int getter.
        context.startActivity(new Intent(context, ReportActivity.class).putExtra("itemId", itemId)
                .putExtra("resourceId", resourceId).putExtra("linkType", linkType).putExtra("fromPage", fromPage)
                .putExtra("domainName", domainName));
    }

    public static void goPrivacySetActivity(Context context) {
        // No extras.
        context.startActivity(new Intent(context, PrivacySetActivity.class));
    }

    public static void goAllSubscribeActivity(Context context) {
        // No extras.
        context.startActivity(new Intent(context, AllSubscribeActivity.class));
    }

    //搜索主题页
    public static void goSearchThemeActivity(Context context, String keyText, String itemId, String title, String topicId) {
        // An empty Intent plus setClass aims at the same explicit component as the two-argument
        // constructor used elsewhere.
        Intent intent = new Intent();
        intent.setClass(context, SearchThemeActivity.class);
        intent.putExtra("key", keyText);
        intent.putExtra("itemId", itemId);
        // title is sent as "itemName" and topicId as "themeId", so the keys don't follow the
        // parameter names.
        intent.putExtra("itemName", title);
        intent.putExtra("themeId", topicId);
        context.startActivity(intent);
    }

    //搜索主题页
    public static void goSearchThemeAllActivity(Context context, String keyText) {
        Intent intent = new Intent();
        // Only the search text, under "key".
        intent.setClass(context, SearchThemeAllActivity.class);
        intent.putExtra("key", keyText);
        context.startActivity(intent);
    }

    //播放小视频
    public static void goShortVideoPlay(Context context, String url) {
        Intent intent = new Intent(context, ShortVideoPlayActivity.class);
        // The address goes under a lowercase "url", unlike goVideoPlay's "URL".
        intent.putExtra("url", url);
        context.startActivity(intent);

    }
    public static void goSeriesListActivity(Context context, String videoId, String videoSeriesId,
                                        String subType) {
        // Three String extras whose keys match the parameter names.
        context.startActivity(new Intent(context, SeriesListActivity.class)
                .putExtra("videoId", videoId)
                .putExtra("videoSeriesId", videoSeriesId)
                .putExtra("subType", subType));
    }
}
