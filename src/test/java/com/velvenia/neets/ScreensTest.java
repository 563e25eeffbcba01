/*
 * A Robolectric smoke test for the app's screens. It sets up the test server and user 10001,
 * builds one host activity, then runs a list of launchers from it. Each launcher calls an
 * IntentJump helper or starts an activity with hand-built extras. The test takes the recorded
 * intent, drives that screen through its full lifecycle, lets queued work run, and finally checks
 * the stored user id. Any exception from a launcher or a lifecycle step fails the test.
 */
package com.velvenia.neets;

import android.app.Activity;
import android.content.Intent;

import com.velvenia.neets.module.detail.MoreVideoSeriesActivity;
import com.velvenia.neets.module.detail.NewVideoSeriesSubActivity;
import com.velvenia.neets.module.detail.ProblemWebviewActivity;
import com.velvenia.neets.module.detail.ShareVideoActivity;
import com.velvenia.neets.module.detail.bean.ItemDetailBean;
import com.velvenia.neets.module.login.model.LoginFlow;
import com.velvenia.neets.module.login.model.User;
import com.velvenia.neets.module.login.ui.BindAccountActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.module.my.AdvertisementActivity;
import com.velvenia.neets.module.my.AdvertisementCenterActivity;
import com.velvenia.neets.module.my.ContactDeveloperActivity;
import com.velvenia.neets.module.my.GuideActivity;
import com.velvenia.neets.module.my.InviteFriendActivity;
import com.velvenia.neets.module.my.MarketActivity;
import com.velvenia.neets.module.my.SettingActivity;
import com.velvenia.neets.module.my.UserInfoDetailActivity;
import com.velvenia.neets.module.my.UserInfoEditActivity;
import com.velvenia.neets.module.search.SearchResultActivity;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.util.GsonUtil;
import com.velvenia.neets.wxapi.WXEntryActivity;
import com.tencent.imsdk.TIMConversationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every screen of the manifest opens, with the extras its launcher gives, and closes without a crash.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void everyScreenOpensFromItsLauncher() {
        // Server and login come before any activity, so every screen below starts with them in
        // place. 10001 is the id the final assertion expects.
        TestApp.server();
        TestApp.login("10001");
        // Only the host: setup runs create, start and resume so it can start others. Under
        // Robolectric, its startActivity just records the intent.
        Activity host = Robolectric.buildActivity(ContactDeveloperActivity.class).setup().get();
        // One Consumer per screen, each given the host as its context. Most go through IntentJump,
        // so the extras match what the app sends. Screens without a helper get an explicit Intent
        // with extras written inline, such as a new User or an ItemDetailBean parsed from JSON.
        // Some screens appear more than once with different arguments, like the two
        // goVideosModuleActivity calls and the LoginFlow variants.
        List<Consumer<Activity>> launchers = Arrays.asList(
                c -> IntentJump.goVideoDetailActivity(c, "2001", "黑镜"),
                c -> IntentJump.goSearchCommunityActivity(c),
                c -> IntentJump.goSearchCommunityResultActivity(c, "黑镜"),
                c -> IntentJump.goMoreTopicActivity(c, "黑镜"),
                c -> IntentJump.goTopicDetailsActivity(c, 1),
                c -> IntentJump.goNoteActivity(c, 101, 0),
                c -> IntentJump.goVideoNoteActivity(c, 105, 0, 320, 180),
                c -> IntentJump.goVideosModuleActivity(c, 4, "m2", "#333333", "", null),
                c -> IntentJump.goVideosModuleActivity(c, 3, "m3", "#333333", "", null),
                c -> IntentJump.goLikedUsersActivity(c, "101"),
                c -> IntentJump.goAddTopicActivity(c, "新话题"),
                c -> IntentJump.goLoginActivity(c),
                c -> IntentJump.goPersonalActivity(c),
                c -> IntentJump.goOthersInfoActivity(c, "10002", "", "美剧迷"),
                c -> IntentJump.goConversationActivity(c),
                c -> IntentJump.goChatActivity(c, "10002", TIMConversationType.C2C),
                c -> IntentJump.goNoticeCenterSettingActivity(c),
                c -> IntentJump.goNoticeActivity(c),
                c -> IntentJump.goReplyNoticeActivity(c),
                c -> IntentJump.goSubscribesActivity(c),
                c -> IntentJump.goBigPicActivity(c, new ArrayList<>(Arrays.asList("a.png", "b.png")), 1),
                c -> IntentJump.goLookMoreTopicActivity(c, "m1", "热门话题"),
                c -> IntentJump.goSearchVideo(c),
                c -> IntentJump.goFollowActivity(c, "10001"),
                c -> IntentJump.goFansActivity(c, "10001"),
                c -> IntentJump.goZanNoteActivity(c, "10001"),
                c -> IntentJump.goPwdLoginActivity(c, LoginFlow.Pwd_Login),
                c -> IntentJump.goInputPhoneActivity(c, LoginFlow.Sms_Login),
                c -> IntentJump.goInputSmsCodeActivity(c, LoginFlow.Register, "13800000009", "e10adc3949ba59abbe56e057f20f883e", 60000, "k"),
                c -> IntentJump.goInputPasswordActivity(c, LoginFlow.Sms_Login),
                c -> IntentJump.goBindPhoneActivity(c, LoginFlow.Bind_Phone),
                c -> IntentJump.goUnitePhoneActivity(c),
                c -> IntentJump.goConfirmPhoneActivity(c),
                c -> IntentJump.goMergeAccountActivity(c, new ArrayList<>(Arrays.asList("10004", "10005"))),
                c -> IntentJump.goMainActivity(c),
                c -> IntentJump.goArticleCategory(c, 1),
                c -> IntentJump.goArticleDetail(c, 1),
                c -> IntentJump.goInventoryDetail(c, "3001", "Create"),
                c -> IntentJump.goFootPrint(c),
                c -> IntentJump.goCreateInventory(c),
                c -> IntentJump.goInventoryShareReson(c, "3001", "2003"),
                c -> IntentJump.goVideoPlay(c, "https://v.qq.example/heijing/1.html", "2001", "1", "黑镜"),
                c -> IntentJump.goAllInventory(c, "Create"),
                c -> IntentJump.goAllWatched(c, "Watched"),
                c -> IntentJump.goReportActivity(c, "2001", "l1", "1", "v.qq.example", 1),
                c -> IntentJump.goPrivacySetActivity(c),
                c -> IntentJump.goAllSubscribeActivity(c),
                c -> IntentJump.goSearchThemeActivity(c, "黑镜", "2001", "黑镜 第一季", "t1"),
                c -> IntentJump.goSearchThemeAllActivity(c, "黑镜"),
                c -> IntentJump.goShortVideoPlay(c, "https://m.video.example/a"),
                c -> IntentJump.goSeriesListActivity(c, "2001", "2001-1", "tv"),
                c -> c.startActivity(new Intent(c, AdvertisementCenterActivity.class)),
                c -> c.startActivity(new Intent(c, GuideActivity.class)),
                c -> c.startActivity(new Intent(c, InviteFriendActivity.class)),
                c -> c.startActivity(new Intent(c, MarketActivity.class).putExtra("goodsId", "7")),
                c -> c.startActivity(new Intent(c, SettingActivity.class).putExtra("isShow", true)),
                c -> c.startActivity(new Intent(c, UserInfoDetailActivity.class).putExtra("user", new User())),
                c -> c.startActivity(new Intent(c, UserInfoEditActivity.class).putExtra("user", new User()).putExtra("tag", "sign")),
                c -> c.startActivity(new Intent(c, ShareVideoActivity.class).putExtra("Item", GsonUtil.getInstance().fromJson("{\"item\":{\"id\":\"2001\",\"title\":\"黑镜\"}}", ItemDetailBean.class))),
                c -> c.startActivity(new Intent(c, BindAccountActivity.class)),
                c -> c.startActivity(new Intent(c, ProblemWebviewActivity.class).putExtra("URL", "https://neets.example/q").putExtra("Title", "")),
                c -> c.startActivity(new Intent(c, MoreVideoSeriesActivity.class).putExtra("VideoId", "2001").putExtra("VideoName", "黑镜").putExtra("Total", 30).putExtra("subType", "tv")),
                c -> c.startActivity(new Intent(c, NewVideoSeriesSubActivity.class).putExtra("videoId", "2001").putExtra("videoSeriesId", "2001-1").putExtra("subType", "tv")),
                c -> c.startActivity(new Intent(c, SearchResultActivity.class).putExtra("KeyWord", "黑镜")),
                c -> c.startActivity(new Intent(c, WXEntryActivity.class)),
                c -> c.startActivity(new Intent(c, AdvertisementActivity.class)));
        // Launchers run in list order, and a crash stops the test there, so the failing screen
        // belongs to the last launcher run.
        for (Consumer<Activity> launcher : launchers) {
            // Only records an Intent in the host's shadow; the target screen is not created yet.
            launcher.accept(host);
            // getNextStartedActivity pops the oldest recorded intent, or null if none, so each
            // launcher must start exactly one screen. A launcher that started two would shift
            // every later pairing. The controller then drives create, start and resume through
            // pause, stop and destroy.
            TestApp.build(shadowOf(host).getNextStartedActivity()).setup().pause().stop().destroy();
            // Runs after each screen is destroyed, so work it left queued runs before the next
            // launcher.
            TestApp.idle();
        }
        // No screen, including the login and account ones, may have cleared or changed the stored
        // user id 10001.
        assertEquals(CacheManagerUtil.getinstance().getUserId(), "10001");
    }
}
