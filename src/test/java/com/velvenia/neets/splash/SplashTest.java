/*
 * Tests the start-up chain. AdvertisementActivity, the cold splash, fetches the script, menu and
 * ad tables from TestApp.server() and stores the results in SPUtils and Realm. It gates on storage
 * and phone-state permission, shows an ad, and hands off to GuideActivity or MainFrameActivity.
 * AdvertisementCenterActivity, the warm splash, shows the same ad and then just finishes, and
 * GuideActivity passes on to the main frame. Each test edits the server's JSON tables before
 * opening a screen, since screens read them during setup. later() drives countdowns by advancing
 * the main looper clock, and next() skips permission-request intents so assertions see only real
 * navigation.
 */
package com.velvenia.neets.splash;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velvenia.neets.R;
import com.velvenia.neets.TestApp;
import com.velvenia.neets.model.white.ScriptBean;
import com.velvenia.neets.module.MainFrameActivity;
import com.velvenia.neets.module.detail.ProblemWebviewActivity;
import com.velvenia.neets.module.inventory.NewDramaDetailActivity;
import com.velvenia.neets.module.my.AdvertisementActivity;
import com.velvenia.neets.module.my.AdvertisementCenterActivity;
import com.velvenia.neets.module.my.GuideActivity;
import com.velvenia.neets.standin.StandInServer;
import com.velvenia.neets.util.AppManager;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.widget.dialog.PermissionConfirmDialog;
import com.velvenia.neets.widget.dialog.PermissionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash with its start-up config, permission gate and open-screen ad, the deep link, the warm splash and the guide. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Granting both permissions up front lets the splash skip its permission dialog;
     * permissionGate and centerAdPermissionRequest leave this out on purpose.
     */
    private static void grant() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * setup() runs create, start and resume, and the idle afterwards lets the screen's start-up
     * work finish before the caller inspects it.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        TestApp.idle();
        return a;
    }

    private static AdvertisementActivity splash() {
        grant();
        return open(AdvertisementActivity.class, null);
    }

    /**
     * Runs every main-looper task due within ms, including delayed ones, so countdowns and minimum
     * wait times advance in test time.
     */
    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The next screen started, past the system's permission request. */
    private static Intent next(Activity a) {
        // Robolectric records a permission request as a started intent with
        // ACTION_REQUEST_PERMISSIONS; those are dropped recursively. For example, a queue of
        // [permission request, guide] returns the guide intent, and each call consumes what it
        // reads.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction()) ? next(a) : i;
    }

    private static void assertStarted(Class<?> screen, Activity from) {
        Intent i = next(from);
        assertEquals(screen.getName(), i == null ? null : i.getComponent().getClassName());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        TestApp.idle();
    }

    /** The open-screen ad of every channel becomes the one of this source (2, 4 or 6). */
    private static void adSource(StandInServer server, int source) {
        // Only the first row whose adSource matches is changed; when no row matches, the table is
        // left as it is.
        for (JsonElement e : server.table("ads")) {
            if (e.getAsJsonObject().get("adSource").getAsInt() == source) {
                e.getAsJsonObject().remove("channel");
                return;
            }
        }
    }

    private static void answerPermissions(Activity a, int result) {
        // Replays the last request's own code and permission names and gives both permissions the
        // same result; the two-entry array matches the two permissions these screens ask for.
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
        TestApp.idle();
    }

    /** A cold start stores the server's start-up script and the menu state that the main frame's tabs follow. */
    @Test
    public void coldStartStoresTheScriptAndTheMenuState() {
        StandInServer server = TestApp.server();
        JsonObject script = server.table("script").get(0).getAsJsonObject();
        // sniffingFlag false is expected to be stored as isSniffing false.
        script.getAsJsonObject("sniffing").addProperty("sniffingFlag", false);
        script.addProperty("appIconFlag", 1);
        script.addProperty("adBreakdownTriggerPercent", 30);
        // Removing menu entry 1 is what clears isCategoryTabShow, which the wait below polls for
        // before anything else is checked.
        server.table("menu").remove(1);
        splash();
        TestApp.waitFor(() -> !SPUtils.readBoolean(app(), "isCategoryTabShow"));
        assertFalse(SPUtils.readBoolean(app(), "AuditState"));
        assertFalse(SPUtils.readBoolean(app(), "isSniffing"));
        assertEquals(1, SPUtils.get(app(), "app_icon_flag", 0));
        assertEquals(30, SPUtils.get(app(), "adBreakdownTriggerPercent", 0));
        assertEquals("0", SPUtils.readString(app(), "StoreState"));
        assertTrue(SPUtils.readBoolean(app(), "isTopicTabShow"));
        // The script is persisted to Realm too, and appIconFlag is read back from the first
        // ScriptBean there.
        assertEquals(1, Realm.getDefaultInstance().where(ScriptBean.class).findFirst().getAppIconFlag());

        // The main frame opened afterwards follows the stored menu state: the category tab is gone
        // and community stays.
        MainFrameActivity main = open(MainFrameActivity.class, null);
        assertEquals(View.GONE, shown(main, R.id.activity_main_category));
        assertEquals(View.VISIBLE, shown(main, R.id.activity_main_community));
    }

    /** Review status 1 sets AuditState and an unknown one keeps it; a missing percent is stored as 0; a menu entry without text hides its tab. */
    @Test
    public void scriptAndMenuRules() {
        StandInServer server = TestApp.server();
        JsonObject script = server.table("script").get(0).getAsJsonObject();
        // reviewStatus 1 sets AuditState, which was cleared just below before the splash ran.
        script.getAsJsonObject("sniffing").addProperty("reviewStatus", 1);
        // The percent is pre-set to 50 so the test can tell that a missing field is written as 0
        // and not skipped.
        script.remove("adBreakdownTriggerPercent");
        // An empty desc on menu entry 2 clears isTopicTabShow, while entry 1 is still there, so
        // isCategoryTabShow stays true.
        server.table("menu").get(2).getAsJsonObject().addProperty("desc", "");
        SPUtils.saveBoolean(app(), "AuditState", false);
        SPUtils.put(app(), "adBreakdownTriggerPercent", 50);
        splash();
        TestApp.waitFor(() -> !SPUtils.readBoolean(app(), "isTopicTabShow"));
        assertTrue(SPUtils.readBoolean(app(), "AuditState"));
        assertEquals(0, SPUtils.get(app(), "adBreakdownTriggerPercent", -1));
        assertTrue(SPUtils.readBoolean(app(), "isCategoryTabShow"));

        // The second run uses the same server; AuditState remains true from the first run, so an
        // unknown status leaves it unchanged.
        script.getAsJsonObject("sniffing").addProperty("reviewStatus", 2);
        script.addProperty("appIconFlag", 1);
        splash();
        assertEquals(1, SPUtils.get(app(), "app_icon_flag", 0));
        assertTrue(SPUtils.readBoolean(app(), "AuditState"));
    }

    /** Without storage and phone permission the permission dialog comes first: refused, its confirm dialog goes back to it or closes the app; granted, the ad follows. */
    @Test
    public void permissionGate() {
        TestApp.server();
        // Permissions are not granted, so a PermissionDialog is shown first.
        AdvertisementActivity a = open(AdvertisementActivity.class, null);
        PermissionDialog permission = (PermissionDialog) ShadowDialog.getLatestDialog();
        click(permission, R.id.permission_confirm);
        answerPermissions(a, PackageManager.PERMISSION_DENIED);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof PermissionConfirmDialog && confirm.isShowing());
        // Back from the confirm dialog returns to the permission dialog, which is still showing.
        click(confirm, R.id.permission_back);
        assertTrue(permission.isShowing());
        click(permission, R.id.permission_close);
        confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof PermissionConfirmDialog && confirm.isShowing());
        // Exit finishes the splash with nothing started and no countdown shown.
        click(confirm, R.id.permission_exit);
        assertTrue(a.isFinishing());
        assertNull(next(a));
        assertEquals(View.GONE, shown(a, R.id.tv_time));

        a = open(AdvertisementActivity.class, null);
        click(ShadowDialog.getLatestDialog(), R.id.permission_confirm);
        // Granted before the result is delivered, so any permission check the screen makes
        // afterwards finds them granted.
        grant();
        answerPermissions(a, PackageManager.PERMISSION_GRANTED);
        assertEquals(View.VISIBLE, shown(a, R.id.tv_time));
        // adParam is static and holds the last value a splash set: 101 for the self-run ad.
        assertEquals("101", AdvertisementActivity.adParam);
    }

    /** The self-run ad counts its seconds down in tv_time and opens the guide when they run out. */
    @Test
    public void selfRunAdCountsDownToTheGuide() {
        TestApp.server();
        AdvertisementActivity a = splash();
        // Example timeline: 3s at start, 2s after 1000 ms, still no navigation at 2900 ms, and the
        // guide by 4100 ms, so the hand-off falls between three and a little over four seconds.
        assertEquals("3s", text(a, R.id.tv_time));
        later(1000);
        assertEquals("2s", text(a, R.id.tv_time));
        later(1900);
        assertNull(next(a));
        later(1200);
        assertStarted(GuideActivity.class, a);
        assertTrue(a.isFinishing());
    }

    /** Tapping tv_time skips to the guide at once; tapping the image opens its link and returns to the guide, the countdown stopped. */
    @Test
    public void skipAndAdLink() {
        TestApp.server();
        AdvertisementActivity a = splash();
        a.findViewById(R.id.tv_time).performClick();
        assertStarted(GuideActivity.class, a);
        assertTrue(a.isFinishing());
        // Five more seconds with nothing started shows that the skip stopped the countdown and the
        // guide is not opened a second time.
        later(5000);
        assertNull(next(a));

        a = splash();
        a.findViewById(R.id.ad_image).performClick();
        // Results and plain starts are read from separate queues, so the web intent is seen both
        // here and by assertStarted below.
        ShadowActivity.IntentForResult web = shadowOf(a).getNextStartedActivityForResult();
        assertStarted(ProblemWebviewActivity.class, a);
        assertEquals("https://www.neets.example/activity/summer", web.intent.getStringExtra("URL"));
        assertEquals(5, web.requestCode);
        later(5000);
        assertNull(next(a));
        // Even a cancelled result from the link leads on to the guide.
        shadowOf(a).receiveResult(web.intent, Activity.RESULT_CANCELED, null);
        assertStarted(GuideActivity.class, a);
    }

    /** Sources 2, 4 and 6 go through the ad stand-ins, which have no ad, and the app's fallback opens the guide once (6 after its 4 s minimum). */
    @Test
    public void thirdPartySourcesFallBackToTheGuide() {
        // adParam is expected as source#id for sources 2, 4 and 6 in turn.
        String[] params = {"2#10001234", "4#887000001", "6#4000000001"};
        int[] layouts = {R.id.thirdAdLayout, R.id.csjAdLayout, R.id.gdtAdLayout};
        for (int i = 0; i < 3; i++) {
            // 2 + 2 * i gives sources 2, 4 and 6, each on a freshly built server.
            adSource(TestApp.server(), 2 + 2 * i);
            AdvertisementActivity a = splash();
            assertEquals(params[i], AdvertisementActivity.adParam);
            assertEquals(View.VISIBLE, shown(a, layouts[i]));
            // Source 6 has a minimum wait: nothing is started at 3000 ms, and the guide starts by
            // 4100 ms; the other sources go to the guide at once.
            if (i == 2) {
                later(3000);
                assertNull(next(a));
                later(1100);
            }
            assertStarted(GuideActivity.class, a);
            // Three more seconds with nothing started shows that the fallback fires only once.
            later(3000);
            assertNull(next(a));
        }
    }

    /** Config of source 2, 4 or 6 without its ids goes to the guide and closes the warm splash; a self-run ad without a duration counts its default 3 s. */
    @Test
    public void configWithoutIdsOrDuration() {
        for (int source = 2; source <= 6; source += 2) {
            StandInServer server = TestApp.server();
            adSource(server, source);
            for (JsonElement e : server.table("ads")) {
                // Every ads row gets an empty thirdPartyAd object, so no ad ids are available
                // whichever row applies.
                e.getAsJsonObject().addProperty("thirdPartyAd", "{}");
            }
            assertStarted(GuideActivity.class, splash());
            // The warm splash with the same config finishes during setup.
            assertTrue(open(AdvertisementCenterActivity.class, null).isFinishing());
        }
        // Row 3 carries the selfRunAd; without its adDuration both splashes show 3s and neither
        // moves on at once.
        TestApp.server().table("ads").get(3).getAsJsonObject().getAsJsonObject("selfRunAd").remove("adDuration");
        AdvertisementActivity a = splash();
        assertEquals("3s", text(a, R.id.tv_time));
        assertNull(next(a));
        AdvertisementCenterActivity center = open(AdvertisementCenterActivity.class, null);
        assertEquals("3s", text(center, R.id.tv_time));
        assertFalse(center.isFinishing());
    }

    /** A failed ad request, or no ad for the place, goes to the guide. */
    @Test
    public void noAdGoesToTheGuide() {
        StandInServer server = TestApp.server();
        // An empty row is added to the ads table, which is expected to make the ad request fail.
        server.table("ads").add(new JsonObject());
        assertStarted(GuideActivity.class, splash());
        server.table("ads").remove(server.table("ads").size() - 1);
        // With the extra row gone, removing row 3 leaves no ad for the place.
        server.table("ads").remove(3);
        assertStarted(GuideActivity.class, splash());
    }

    /** A deep link with page and id opens that native page through the main frame; without them, the main frame. */
    @Test
    public void deepLinkOpensTheNativePage() {
        TestApp.server();
        TestApp.login("10001");
        // The deep link goes through the splash to the main frame, and the splash finishes.
        Activity a = open(AdvertisementActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("neets://app/open?page=list&id=3002")));
        Intent main = next(a);
        assertEquals(MainFrameActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The main frame routes the forwarded intent on with FLG 1, and that intent opens
        // NewDramaDetailActivity showing the title of drama 3002.
        Intent page = next(open(MainFrameActivity.class, main));
        assertEquals("1", page.getStringExtra("FLG"));
        assertEquals("烧脑科幻", text(open(NewDramaDetailActivity.class, page), R.id.tv_title));

        a = open(AdvertisementActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("neets://app/open?page=list")));
        main = next(a);
        assertEquals(MainFrameActivity.class.getName(), main.getComponent().getClassName());
        // Without an id the main frame gets no isH5 extra and so opens no page.
        assertFalse(main.hasExtra("isH5"));
        assertTrue(a.isFinishing());
    }

    /** The warm splash shows the same ad over the current screen and just closes, at its end or back from its link. */
    @Test
    public void centerAdShowsAndCloses() {
        TestApp.server();
        grant();
        AdvertisementCenterActivity a = open(AdvertisementCenterActivity.class, null);
        assertEquals("3s", text(a, R.id.tv_time));
        // After the 3 s countdown the warm splash finishes and, unlike the cold one, starts
        // nothing.
        later(4100);
        assertTrue(a.isFinishing());
        assertNull(next(a));

        a = open(AdvertisementCenterActivity.class, null);
        a.findViewById(R.id.ad_image).performClick();
        ShadowActivity.IntentForResult web = shadowOf(a).getNextStartedActivityForResult();
        assertStarted(ProblemWebviewActivity.class, a);
        assertEquals("https://www.neets.example/activity/summer", web.intent.getStringExtra("URL"));
        assertFalse(a.isFinishing());
        // Back from its link, the warm splash only closes.
        shadowOf(a).receiveResult(web.intent, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
        assertNull(next(a));
    }

    /** Back from the background, the main frame gets the warm splash over it; the cold start's splash does not. */
    @Test
    public void warmSplashOnReturnToTheForeground() throws ReflectiveOperationException {
        TestApp.server();
        grant();
        // Screens that earlier tests left started would keep the app in the foreground.
        Field started = AppManager.class.getDeclaredField("startedCount");
        started.setAccessible(true);
        started.setInt(AppManager.getAppManager(), 0);
        ActivityController<MainFrameActivity> main = Robolectric.buildActivity(MainFrameActivity.class).setup();
        TestApp.idle();
        // Drains every intent started during setup, so the next assertion sees only what the
        // return to the foreground starts.
        while (next(main.get()) != null) {
        }
        // Going through the background and back to the foreground is what starts the warm splash
        // over the main frame.
        main.pause().stop().restart().resume();
        assertStarted(AdvertisementCenterActivity.class, main.get());

        // The main frame is stopped first, so the splash's own background-and-back cycle is the
        // only one running.
        main.pause().stop();
        ActivityController<AdvertisementActivity> splash = Robolectric.buildActivity(AdvertisementActivity.class).setup();
        splash.pause().stop().restart().resume();
        for (Intent i = next(splash.get()); i != null; i = next(splash.get())) {
            assertNotEquals(AdvertisementCenterActivity.class.getName(), i.getComponent().getClassName());
        }
    }

    /** The warm splash's GDT source asks for the permissions first: granted, the ad (none) loads and the splash closes; refused, it sends the user to the app's settings. */
    @Test
    public void centerAdPermissionRequest() {
        adSource(TestApp.server(), 6);
        AdvertisementCenterActivity a = open(AdvertisementCenterActivity.class, null);
        // The warm splash asks for permission with request code 1024 before loading the source 6
        // ad.
        assertEquals(1024, shadowOf(a).getLastRequestedPermission().requestCode);
        grant();
        answerPermissions(a, PackageManager.PERMISSION_GRANTED);
        assertTrue(a.isFinishing());
        assertNull(next(a));

        // Permissions granted earlier in this test persist in the application, so they are denied
        // explicitly here.
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        a = open(AdvertisementCenterActivity.class, null);
        answerPermissions(a, PackageManager.PERMISSION_DENIED);
        assertTrue(TestApp.lastToast().startsWith("应用缺少必要的权限"));
        // A refusal sends the user to this package's details page in the system settings and
        // finishes the splash.
        Intent settings = next(a);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app().getPackageName(), settings.getDataString());
        assertTrue(a.isFinishing());
    }

    /** On the first launch the guide waits for its button, which leads to the main frame; once the main frame has opened, later launches pass straight on. */
    @Test
    public void guideLeadsToTheMainFrame() {
        TestApp.server();
        // AuditState false is set first, before the guide and the main frame it leads to are
        // opened.
        SPUtils.saveBoolean(app(), "AuditState", false);
        GuideActivity guide = open(GuideActivity.class, null);
        // The first launch waits for its button instead of moving on.
        assertNull(next(guide));
        guide.findViewById(R.id.guide_start).performClick();
        Intent main = next(guide);
        assertEquals(MainFrameActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // Opening the main frame is what lets the next guide launch pass straight on.
        open(MainFrameActivity.class, main);

        guide = open(GuideActivity.class, null);
        assertStarted(MainFrameActivity.class, guide);
        assertTrue(guide.isFinishing());
    }
}
